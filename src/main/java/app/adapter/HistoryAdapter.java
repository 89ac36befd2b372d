/*
 * Displays a list of HistoryGroup entries as song rows, each drawn from the group's first item:
 * its art, title, artist and a one-based row number. Binding picks artwork in a fixed order. A
 * selected item shows the selection icon; otherwise an album id of -1 shows the mic drawable, and
 * any other id shows media-store album art with overrides for demo and YouTube items. The holder
 * binds its views through SongItemBinding and sends a tap to both the click and play listeners,
 * and a long press to the long-click listener. setItems replaces the list given to the
 * constructor.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rendavio.evsadex.R;

import java.util.ArrayList;

import app.binding.SongItemBinding;
import history.HistoryGroup;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    private ArrayList<HistoryGroup> items;
    private int number;
    private ItemClickListener itemClickListener = null;
    private ItemLongClickListener itemLongClickListener = null;
    private ItemPlayListener itemPlayListener = null;

    public HistoryAdapter(Context context, ArrayList<HistoryGroup> items) {
        this.context = context;
        this.items = items;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // Every group must hold at least one item, since only getItems().get(0) is read; an album
        // id of -1 leads to the mic branch below.
        if (items.get(position).getItems().get(0).getAlbumId() != -1) {
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), items.get(position).getItems().get(0).getAlbumId());
            Handler handler = new Handler();
            // Selection wins over any art, so the select icon and the border are shown. Each
            // branch sets the border's visibility explicitly so that a recycled holder does not
            // keep a border from its previous row.
            if (items.get(position).getItems().get(0).isSelected()) {
                Glide.with(context).load(R.drawable.ic_history_select).into(holder.binding.albumArt);
                holder.binding.albumBorder.setVisibility(View.VISIBLE);
            }else {
                Glide.with(context).load(uri).placeholder(R.drawable.ic_album_art_default).into(holder.binding.albumArt);
                holder.binding.albumBorder.setVisibility(View.GONE);
                try {
                    // The path is checked before the source, so an item whose path is "Demo_Song"
                    // keeps album art with the demo placeholder even if its source is YouTube. A
                    // null path, or a null source reached after the path check, throws into the
                    // catch, which loads the plain album art again.
                    if (items.get(position).getItems().get(0).getPath().equals("Demo_Song")) {
                        Glide.with(context).load(uri).placeholder(R.drawable.evsadex_albumart).into(holder.binding.albumArt);
                    }else if (items.get(position).getItems().get(0).getSource().equals("YouTube")) {
                        Glide.with(context).load(R.drawable.ic_album_youtube).into(holder.binding.albumArt);
                    }
                } catch (NullPointerException e) {
                    Glide.with(context).load(uri).placeholder(R.drawable.ic_album_art_default).into(holder.binding.albumArt);
                }
            }
        } else {
            if (items.get(position).getItems().get(0).isSelected()) {
                Glide.with(context).load(R.drawable.ic_history_select).into(holder.binding.albumArt);
                holder.binding.albumBorder.setVisibility(View.VISIBLE);
            } else {
                Glide.with(context).load(R.drawable.ic_album_art_mic).into(holder.binding.albumArt);
                holder.binding.albumBorder.setVisibility(View.GONE);
            }
        }
        number = position + 1;
        holder.binding.title.setText(items.get(position).getItems().get(0).getTitle());
        holder.binding.artist.setText(items.get(position).getItems().get(0).getArtist());
        // Position 0 shows "1"; the field keeps only the last bound number.
        holder.binding.trackNumber.setText(number + "");
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public void setItemPlayListener(ItemPlayListener itemPlayListener) {
        this.itemPlayListener = itemPlayListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the reference changes; getItemCount and onBindViewHolder read the new list from then
     * on.
     */
    public void setItems(ArrayList<HistoryGroup> items) {
        this.items = items;
    }

    public interface ItemPlayListener {
        void onItemPlay(View v, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        SongItemBinding binding;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            bindListeners(itemView);
        }

        private void bindListeners(View v) {
            v.setOnClickListener(view -> onItemClick(view));
            v.setOnLongClickListener(view -> onItemLongClick(view));
        }

        private void onItemClick(View v) {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Both listeners are called without a null check, so setItemClickListener and
            // setItemPlayListener must both be called before the first tap; the click listener
            // runs first.
            itemClickListener.onItemClick(v, pos);
            itemPlayListener.onItemPlay(v, pos);
        }

        private boolean onItemLongClick(View v) {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return false;
            }
            // Returning true marks the long press as consumed, so Android does not also deliver a
            // click for it. A NO_POSITION press returns false and is left unhandled, and the
            // long-click listener must be set before the first long press.
            itemLongClickListener.onItemLongClick(v, pos);
            return true;
        }

        private void bindViews(View v) {
            binding = SongItemBinding.bind(v);
        }
    }
}
