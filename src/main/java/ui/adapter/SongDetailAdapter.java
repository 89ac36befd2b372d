/*
 * Row taps and delete-button taps go from each SongViewHolder to two separate listeners. Each
 * listener gets the holder's current adapter position, and a tap is skipped while its listener is
 * null. Binding looks up album.tracks by index on every call, so the list the caller holds is the
 * adapter's data, and getItemCount follows its size.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.album.Folder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.R;

/**
 * Lists the tracks of one Folder, numbered from 1, with a delete button for tracks whose title and
 * artist are both "EvsaDex".
 */
public class SongDetailAdapter extends RecyclerView.Adapter<SongDetailAdapter.SongViewHolder> {

    private Context context;
    private Folder album;
    /**
     * Overwritten on every bind, so it holds the number of the most recently bound row, not of any
     * particular row.
     */
    private int number;
    private int index;
    private SongDetailAdapter.ItemClickListener itemClickListener = null;
    private SongDetailAdapter.DeleteClickListener deleteListener = null;

    public SongDetailAdapter(Context context, Folder album, int index) {
        this.context = context;
        this.album = album;
        this.index = index;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        // The position is raised to get the displayed number, then lowered back for the track
        // lookups; e.g. position 0 shows "1" and reads tracks.get(0).
        number = ++position;
        // Appending "" passes text; setText with a bare int would treat it as a string resource
        // id.
        SongViewHolder.getNumberView(holder).setText(number + "");
        // The row text comes from getName(), while the delete check below tests getTitle().
        SongViewHolder.getTitleView(holder).setText(album.tracks.get(--position).getName());
        SongViewHolder.getArtistView(holder).setText(album.tracks.get(position).getArtist());
        SongViewHolder.getDeleteButton(holder).setVisibility(View.GONE);
        try {
            // A track with a null title or artist throws here; the exception is sent to
            // Crashlytics and the button stays hidden.
            if(album.tracks.get(position).getTitle().equals("EvsaDex") && album.tracks.get(position).getArtist().equals("EvsaDex")){
                // The button is hidden above first, so a recycled holder does not keep a visible
                // button from an earlier row.
                SongViewHolder.getDeleteButton(holder).setVisibility(View.VISIBLE);
            }
        }catch(NullPointerException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @NonNull
    @Override
    public SongDetailAdapter.SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_album_detail, parent, false);
        return new SongDetailAdapter.SongViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Read from the folder on each call, so removing a track from album.tracks changes the
        // count at the next redraw.
        return album.tracks.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView;
        private TextView titleView;
        private TextView artistView;
        private ImageButton deleteButton;

        public SongViewHolder(@NonNull View itemView) {
            super(itemView);

            numberView = itemView.findViewById(R.id.tv_num);
            titleView = itemView.findViewById(R.id.tv_title);
            artistView = itemView.findViewById(R.id.tv_artist);
            deleteButton = itemView.findViewById(R.id.i_btn_delete);

            itemView.setOnClickListener(this::onItemClick);
            // The button has its own listener, so a tap on it goes to deleteListener instead of
            // the row's click handler.
            deleteButton.setOnClickListener(this::onDeleteClick);
        }

        private void onItemClick(View v) {
            // The position is looked up when the click happens rather than saved at bind time, so
            // it stays correct after rows move; NO_POSITION drops the click.
            int position = getAdapterPosition();
            if(position != RecyclerView.NO_POSITION && SongDetailAdapter.this.itemClickListener != null)
                SongDetailAdapter.this.itemClickListener.onItemClick(v, position);
        }

        private void onDeleteClick(View v) {
            // Follows the same position rule as the row click; since each row is one track, the
            // listener receives the index in album.tracks of the track to delete.
            int position = getAdapterPosition();
            if(position != RecyclerView.NO_POSITION && SongDetailAdapter.this.deleteListener != null)
                SongDetailAdapter.this.deleteListener.onDeleteClick(v, position);
        }

        public static TextView getNumberView(SongViewHolder songViewHolder){
            return songViewHolder.numberView;
        }

        public static TextView getTitleView(SongViewHolder songViewHolder){
            return songViewHolder.titleView;
        }

        public static TextView getArtistView(SongViewHolder songViewHolder){
            return songViewHolder.artistView;
        }

        public static ImageButton getDeleteButton(SongViewHolder songViewHolder){
            return songViewHolder.deleteButton;
        }


    }

    /**
     * Redraws the rows after the caller changed the folder's track list, e.g. removed a deleted
     * recording (AlbumDetailFragment).
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setDeleteListener(SongDetailAdapter.DeleteClickListener deleteListener){
        this.deleteListener = deleteListener;
    }

    public void setItemClickListener(SongDetailAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface DeleteClickListener {
        void onDeleteClick(View v, int position);
    }

}
