/*
 * Lists the tracks of one Folder in a RecyclerView, showing a one-based row number, the track name
 * and artist, and a delete button on some rows. Binding reads album.tracks by position. The holder
 * forwards taps on the row and on the delete button, with the current adapter position, to
 * separate listeners set through setClickListener and setDeleteListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rendavio.evsadex.R;

import app.album.Folder;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {

    private Context context;
    private Folder album;
    private int number;
    private int albumIndex;
    private DetailClickListener clickListener = null;
    private DeleteListener deleteListener = null;

    public DetailAdapter(Context context, Folder album, int albumIndex) {
        this.context = context;
        this.album = album;
        this.albumIndex = albumIndex;
    }

    @Override
    public int getItemCount() {
        return album.tracks.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // Rows are numbered from one, so position 0 shows "1" and position 4 shows "5"; the field
        // keeps only the last bound value.
        number = position + 1;
        holder.numberView.setText(number + "");
        // The title view shows getName(), while the delete check below compares getTitle().
        holder.titleView.setText(album.tracks.get(position).getName());
        holder.artistView.setText(album.tracks.get(position).getArtist());
        // The delete button is hidden first and shown only for matching tracks. The NullPointerException
        // catch reports tracks with a null title or artist to Crashlytics instead of failing the
        // bind.
        holder.deleteButton.setVisibility(View.GONE);
        // Because holders are recycled, the reset to GONE above stops a button shown for an
        // earlier matching track from staying on a row that does not match.
        try {
            // Only tracks whose title and artist are both "EvsaDex" get a delete button.
            if ((album.tracks.get(position).getTitle().equals("EvsaDex") && album.tracks.get(position).getArtist().equals("EvsaDex"))) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            // The exception is recorded as a non-fatal report, and the button stays hidden for
            // that row.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_home_detail, parent, false);
        return new DetailViewHolder(view);
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setClickListener(DetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DeleteListener {
        void onDeleteClick(View v, int position);
    }

    public interface DetailClickListener {
        void onItemClick(View v, int position);
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        private TextView numberView;
        private TextView titleView;
        private TextView artistView;
        private ImageButton deleteButton;

        public DetailViewHolder(View itemView) {
            super(itemView);

            numberView = itemView.findViewById(R.id.tv_num);
            titleView = itemView.findViewById(R.id.tv_title);
            artistView = itemView.findViewById(R.id.tv_artist);
            deleteButton = itemView.findViewById(R.id.i_btn_delete);

            itemView.setOnClickListener(view -> onItemClick(view));
            deleteButton.setOnClickListener(view -> onDeleteClick(view));
        }

        private void onItemClick(View view) {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (clickListener != null) {
                clickListener.onItemClick(view, pos);
            }
        }

        private void onDeleteClick(View view) {
            // The position is read at click time rather than captured at bind time, so the
            // listener gets the row's current index even after items above it have moved; taps
            // that return NO_POSITION are dropped.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // With no delete listener set, the delete tap does nothing.
            if (deleteListener != null) {
                deleteListener.onDeleteClick(view, pos);
            }
        }
    }
}
