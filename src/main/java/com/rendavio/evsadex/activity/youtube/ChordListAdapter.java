/*
 * Shows a list of chord entries as RecyclerView rows, each drawn in a chord-symbol font and shaded
 * by whether it is the selected row or inside a chosen range. The owner sets the selected
 * position, the range ends and the click switch through setters. When clicks are enabled, tapping
 * a row moves the selection, passes that entry's time to the OnChordTimeSelectedListener and
 * redraws every row. selectedPosition is shared by the owner and the row holders. The setters only
 * change state, so rows show the change on their next bind.
 */
package com.rendavio.evsadex.activity.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ChordRepeatBinding;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTimeForBeat;

import java.util.ArrayList;

public class ChordListAdapter extends RecyclerView.Adapter<ChordListAdapter.ChordViewHolder> {

    public Context context;

    /**
     * Index of the row shaded as selected. It starts at the first row and is changed both by
     * setSelectedPosition and by row taps.
     */
    public int selectedPosition = 0;
    /**
     * These flags record whether each range end holds a real index. A value of -1 means the end is
     * unset.
     */
    private boolean hasRangeStart = false;
    private boolean hasRangeEnd = false;
    private int rangeStart = -1;
    private int rangeEnd = -1;
    ArrayList<ChordAndTimeForBeat> chordList;

    OnChordTimeSelectedListener listener;
    boolean clickEnabled = false;

    public ChordListAdapter(Context context, ArrayList<ChordAndTimeForBeat> chordList, OnChordTimeSelectedListener listener) {
        this.context = context;

        this.chordList = chordList;
        this.listener = listener;
    }

    /**
     * Applies range shading on top of the plain colours from onBindViewHolder. Rows other than the
     * selected one get the range colour on both views, while the selected row keeps its grey, so
     * the selection stays visible inside a range.
     */
    private void highlightRow(ChordViewHolder holder, int position) {
        if(position != selectedPosition) {
            holder.binding.chordText.setBackgroundColor(Color.parseColor("#cce2e2"));
            holder.binding.repeatBar.setBackgroundColor(Color.parseColor("#cce2e2"));
        }
        else {
            holder.binding.chordText.setBackgroundColor(Color.parseColor("#dbdbdb"));
        }
    }

    public void setClickEnabled(boolean clickEnabled) { this.clickEnabled = clickEnabled; }
    public void setSelectedPosition(int selectedPosition) { this.selectedPosition = selectedPosition; }

    /**
     * Any value other than -1, negatives included, marks the start as set.
     */
    public void setRangeStart(int rangeStart) {
        if(rangeStart == -1)
            this.hasRangeStart = false;
        else
            this.hasRangeStart = true;
        this.rangeStart = rangeStart;
    }
    public void setRangeEnd(int rangeEnd) {
        if(rangeEnd == -1)
            this.hasRangeEnd = false;
        else
            this.hasRangeEnd = true;
        this.rangeEnd = rangeEnd;
    }

    /**
     * Each position is its own view type, so a holder made for one row is never recycled for
     * another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Callback for row taps. It receives the tapped entry's time from getCv_time.
     */
    public interface OnChordTimeSelectedListener {
        void onTimeSelected(double time);
    }

    @Override
    public ChordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_grid_chord_row, parent, false);
        return new ChordViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ChordViewHolder holder, int position) {

        // Loads the chord-symbol font from the app's assets on every bind.
        Typeface mytype = Typeface.createFromAsset(context.getAssets(), "Chord Symbols.ttf");

        holder.binding.chordText.setText(chordList.get(position).getChord());
        holder.binding.chordText.setTypeface(mytype);

        // Plain colours are set first, so shading from an earlier bind is cleared before the range
        // pass below.
        if(position != selectedPosition) {
            holder.binding.chordText.setBackgroundColor(Color.parseColor("#f8f8fa"));
            holder.binding.repeatBar.setBackgroundColor(Color.parseColor("#f8f8fa"));
        }
        else {
            holder.binding.chordText.setBackgroundColor(Color.parseColor("#dbdbdb"));
            holder.binding.repeatBar.setBackgroundColor(Color.parseColor("#dbdbdb"));
        }
        // highlight the rows inside the chosen range; with only a start set, the range runs to the selected row
        if(this.hasRangeStart && this.hasRangeEnd) {
            // Both ends are inclusive. If rangeStart is greater than rangeEnd, no row is shaded.
            if(position >= rangeStart && position <= rangeEnd)
                this.highlightRow(holder, position);

        } else if(this.hasRangeStart) {
            // With rangeStart 2 and the selection at 5, this test shades rows 2 to 5. With
            // rangeStart 5 and the selection at 2, the next test shades the same rows.
            if(position >= rangeStart && position <= selectedPosition)
                this.highlightRow(holder, position);
            else if(position <= rangeStart && position >= selectedPosition) {
                this.highlightRow(holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return chordList.size();
    }

    public class ChordViewHolder extends RecyclerView.ViewHolder{

        private ChordRepeatBinding binding;

        @SuppressLint("NotifyDataSetChanged")
        public ChordViewHolder(View itemView){
            super(itemView);

            this.bindViews();
            this.binding.chordText.setOnClickListener(view -> onRowClicked(view));
        }

        private void bindViews() {
            binding = ChordRepeatBinding.bind(itemView);
        }

        private void onRowClicked(View view) {

            // Taps do nothing until the owner turns clicks on.
            if(!clickEnabled)
                return;

            int pos = getAdapterPosition();

            // NO_POSITION is returned while the holder is not tied to an adapter row, for example
            // during a pending update, and then the tap is dropped.
            if(pos != RecyclerView.NO_POSITION) {
                selectedPosition = pos;

                double cv_time = Double.valueOf(chordList.get(pos).getCv_time());
                listener.onTimeSelected(cv_time);
                // A full redraw is needed because the old and new selected rows change colour, and
                // so does any range that runs to the selection.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only swaps the list reference. Rows on screen change once the adapter is notified.
     */
    public void setChordList(final ArrayList<ChordAndTimeForBeat> chordList) {
        this.chordList = chordList;
    }
}
