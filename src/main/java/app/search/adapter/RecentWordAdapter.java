/*
 * Shows recent search words from a caller-owned list, one per row. A tap on the row body calls the
 * word click listener, and a tap on the row's delete button calls the delete listener. Each gets
 * the row's current adapter position, which indexes the same words list, and nothing happens while
 * a listener is unset.
 */
package app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import java.util.ArrayList;

public class RecentWordAdapter extends RecyclerView.Adapter<RecentWordAdapter.WordViewHolder> {

    private Context context;
    /**
     * getItemCount reads this list's size live, so callers that add or remove words must notify
     * the adapter afterwards.
     */
    private ArrayList<String> words;
    private OnWordClickListener wordClickListener = null;
    private OnWordDeleteListener deleteListener = null;

    public RecentWordAdapter(Context context, ArrayList<String> words) {
        this.context = context;
        this.words = words;
    }

    public void setDeleteListener(OnWordDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setWordClickListener(OnWordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates recycler_album_search; binding needs its tv_recent_word view and construction
        // wires its i_btn_delete button.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_album_search, parent, false);

        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        holder.wordView.setText(words.get(position));
    }

    public interface OnWordClickListener {
        void onClick(View v, int position);
    }

    public interface OnWordDeleteListener {
        void onDelete(View v, int position);
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {

        private TextView wordView;
        private ImageButton deleteButton;

        public WordViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.tv_recent_word);
            deleteButton = itemView.findViewById(R.id.i_btn_delete);

            // Two separate handlers let a delete tap be told apart from a selection tap on the
            // same row.
            itemView.setOnClickListener(v -> onWordClicked(v));
            deleteButton.setOnClickListener(v -> onDeleteClicked(v));
        }

        private void onWordClicked(View v) {
            int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION) {
                if (wordClickListener != null) {
                    wordClickListener.onClick(v, position);
                }
            }
        }

        private void onDeleteClicked(View v) {
            int position = getAdapterPosition();

            // NO_POSITION means the row is mid-removal or unbound, so the tap is dropped rather
            // than passing an invalid index.
            if (position != RecyclerView.NO_POSITION) {
                if (deleteListener != null) {
                    deleteListener.onDelete(v, position);
                }
            }
        }
    }
}
