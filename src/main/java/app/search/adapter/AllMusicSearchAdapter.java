/*
 * Shows search results as numbered rows of track name, artist and title, all taken from the first
 * Folder in the list. The row count is whatever the caller passes. Each bound row is read straight
 * at its position when the filter is empty, or looked up through filteredIndices otherwise. Taps
 * on a row are forwarded, with the row's adapter position, to the listener set through
 * setItemClickListener.
 */
package app.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import app.album.Folder;

import java.util.ArrayList;

public class AllMusicSearchAdapter extends RecyclerView.Adapter<AllMusicSearchAdapter.MusicViewHolder> {

    private Context context;
    private ArrayList<Folder> albums;
    private int rowNumber = 0;
    /**
     * Not derived from the data; it must not exceed the track count, or the filtered index count
     * when filtering, or binding will go out of range.
     */
    private int itemCount;
    private ArrayList<Integer> filteredIndices;
    private String filter;
    private OnItemClickListener itemClickListener = null;

    /**
     * Leaves filteredIndices null, so it only suits an empty filter; filter itself must be
     * non-null because binding calls equals on it.
     */
    public AllMusicSearchAdapter(Context context, ArrayList<Folder> albums, String filter, int itemCount) {
        this.context = context;
        this.albums = albums;
        this.filter = filter;
        this.itemCount = itemCount;
    }

    public AllMusicSearchAdapter(Context context, ArrayList<Folder> albums, String filter, int itemCount, ArrayList<Integer> filteredIndices) {
        this.context = context;
        this.albums = albums;
        this.filter = filter;
        this.itemCount = itemCount;
        this.filteredIndices = filteredIndices;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        // Row numbers are one-based: position 0 shows "1".
        if (filter.equals("")) {
            rowNumber = position + 1;
            holder.numView.setText(rowNumber + "");
            holder.titleView.setText(albums.get(0).getTracks().get(position).getName());
            holder.artistView.setText(albums.get(0).getTracks().get(position).getArtist());
            holder.albumTitleView.setText(albums.get(0).getTracks().get(position).getTitle());
        } else {
            // With a filter, rows map to track positions through filteredIndices
            rowNumber = position + 1;
            holder.numView.setText(rowNumber + "");
            // Example: filteredIndices [4, 7] at position 1 shows track 7 numbered "2".
            holder.titleView.setText(albums.get(0).getTracks().get(filteredIndices.get(position)).getName());
            holder.artistView.setText(albums.get(0).getTracks().get(filteredIndices.get(position)).getArtist());
            holder.albumTitleView.setText(albums.get(0).getTracks().get(filteredIndices.get(position)).getTitle());
        }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_all_music_search_list, parent, false);

        return new MusicViewHolder(view);
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {

        private TextView numView;
        private TextView titleView;
        private TextView artistView;
        private TextView albumTitleView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tv_num);
            titleView = itemView.findViewById(R.id.tv_title);
            artistView = itemView.findViewById(R.id.tv_artist);
            albumTitleView = itemView.findViewById(R.id.tv_album_title);

            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            int position = getAdapterPosition();

            // Skips taps while the row has no adapter position, such as during removal; the
            // listener receives the row position, not the track index, so filtered callers must
            // map it through their own indices.
            if (position != RecyclerView.NO_POSITION) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v, position);
                }
            }
        }
    }
}
