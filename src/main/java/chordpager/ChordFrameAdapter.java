/*
 * Binds a list of ChordFrame objects to ViewPager2 pages, each showing a chord name and its
 * fingering for the current tab type. The fonts are loaded from assets once in the constructor and
 * reused by every bind. The list and the tab type can be swapped later, and the pager's own height
 * sizes the fingering text.
 */
package chordpager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.rendavio.evsadex.R;

import java.util.ArrayList;

/**
 * Pages of the beat screen's instrument pager, one per chord: the chord's name and its fingering
 * for the chosen instrument (tab type 1 guitar, 2 ukulele, 3 banjo, 4 mandolin), drawn in the
 * tablature fonts: EvsaDex.ttf for the six guitar strings, EvsaDex_4str.ttf for the four-string
 * instruments.
 */
public class ChordFrameAdapter extends RecyclerView.Adapter<ChordFrameAdapter.FrameViewHolder> {
    private final ViewPager2 viewPager;
    private final Typeface chordTypeface;
    private final Typeface guitarTypeface;
    private final Typeface fourStringTypeface;
    /**
     * Not final, so setChordFrames can replace it; a null list counts as empty in getItemCount.
     */
    private ArrayList<ChordFrame> chordFrames;
    private int tabType;

    public ChordFrameAdapter(Context context, ArrayList<ChordFrame> chordFrames, ViewPager2 viewPager, int tabType) {
        this.chordFrames = chordFrames;
        this.viewPager = viewPager;
        this.tabType = tabType;
        chordTypeface = Typeface.createFromAsset(context.getAssets(), "Chord Symbols.ttf");
        guitarTypeface = Typeface.createFromAsset(context.getAssets(), "EvsaDex.ttf");
        fourStringTypeface = Typeface.createFromAsset(context.getAssets(), "EvsaDex_4str.ttf");
    }

    /**
     * Only swaps the reference; pages already drawn keep the old data until the caller notifies
     * the adapter of the change.
     */
    public void setChordFrames(ArrayList<ChordFrame> chordFrames) {
        this.chordFrames = chordFrames;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chord_frame, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        ChordFrame frame = chordFrames.get(position);
        holder.chordText.setTypeface(chordTypeface);
        holder.chordText.setText(frame.getChord());
        // Set on every bind because a recycled holder may still carry the other font from an
        // earlier tab type; every type except 1 gets the four-string font, and types 5 and 6 bind
        // an empty fingering anyway.
        holder.fingeringText.setTypeface(tabType == 1 ? guitarTypeface : fourStringTypeface);
        // The diagram fills half the pager's height once the pager is laid out (a tablet's pager
        // is taller); before that the layout's size stands.
        if (viewPager.getHeight() > 0) {
            // Height in pixels times 0.5, so a 480 px pager gives 240 px text; COMPLEX_UNIT_PX
            // keeps the size from being scaled by density again.
            holder.fingeringText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewPager.getHeight() * 0.5f);
        }
        holder.fingeringText.setText(frame.getFingering(tabType));
    }

    @Override
    public int getItemCount() {
        return chordFrames == null ? 0 : chordFrames.size();
    }

    static class FrameViewHolder extends RecyclerView.ViewHolder {
        final TextView chordText;
        final TextView fingeringText;

        FrameViewHolder(View itemView) {
            super(itemView);
            chordText = itemView.findViewById(R.id.tv_frame_chord);
            fingeringText = itemView.findViewById(R.id.tv_frame_fingering);
        }
    }
}
