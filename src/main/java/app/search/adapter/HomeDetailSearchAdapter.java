/*
 * Lists the tracks of one Folder as numbered rows of name and artist, for searching within that
 * folder. getItemCount reports the caller's itemCount. Binding picks each track by its row
 * position when the filter is empty, or by the matching entry of filteredIndices when it is not.
 * Row taps reach the listener from setItemClickListener with the tapped row's position.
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

public class HomeDetailSearchAdapter extends RecyclerView.Adapter<HomeDetailSearchAdapter.HomeMusicViewHolder> {

    private Context context;
    private Folder album;
    private int rowNumber = 0;
    /**
     * Supplied by the caller; binding fails if it is larger than the track list, or than
     * filteredIndices when a filter is set.
     */
    private int itemCount;
    private ArrayList<Integer> filteredIndices;
    private String filter;
    private OnItemClickListener itemClickListener = null;

    /**
     * This form never sets filteredIndices, so pair it with an empty, non-null filter.
     */
    public HomeDetailSearchAdapter(Context context, Folder albums, String filter, int itemCount) {
        this.context = context;
        this.album = albums;
        this.filter = filter;
        this.itemCount = itemCount;
    }

    public HomeDetailSearchAdapter(Context context, Folder albums, String filter, int itemCount, ArrayList<Integer> filteredIndices) {
        this.context = context;
        this.album = albums;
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
    public void onBindViewHolder(HomeMusicViewHolder holder, int position) {
        // Both branches number rows from 1; only the track lookup differs.
        if (filter.equals("")) {
            rowNumber = position + 1;
            holder.numView.setText(rowNumber + "");
            holder.titleView.setText(album.getTracks().get(position).getName());
            holder.artistView.setText(album.getTracks().get(position).getArtist());
        } else {
            // With a filter, rows map to track positions through filteredIndices
            rowNumber = position + 1;
            holder.numView.setText(rowNumber + "");
            // Example: with filteredIndices [2, 5], row 0 shows track 2 as "1" and row 1 shows
            // track 5 as "2".
            holder.titleView.setText(album.getTracks().get(filteredIndices.get(position)).getName());
            holder.artistView.setText(album.getTracks().get(filteredIndices.get(position)).getArtist());
        }
    }

    @Override
    public HomeMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_home_detail_search_music_list, parent, false);

        return new HomeMusicViewHolder(view);
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public class HomeMusicViewHolder extends RecyclerView.ViewHolder {

        private TextView numView;
        private TextView titleView;
        private TextView artistView;


        public HomeMusicViewHolder(View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tv_num);
            titleView = itemView.findViewById(R.id.tv_title);
            artistView = itemView.findViewById(R.id.tv_artist);

            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            int position = getAdapterPosition();

            // A tap on a row being removed or not yet laid out gives NO_POSITION and is dropped;
            // otherwise the row position goes out unchanged.
            if (position != RecyclerView.NO_POSITION) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v, position);
                }
            }
        }
    }
}
