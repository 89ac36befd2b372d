/*
 * Lists recent search keywords, one string per row, using the caller's list directly. Each row has
 * two tap targets: the row itself goes to the keyword click listener and its delete button to the
 * delete listener. Both get the row's adapter position, so the caller can index the same list.
 * Either listener may stay unset, in which case its taps are ignored.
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

public class RecentKeywordAdapter extends RecyclerView.Adapter<RecentKeywordAdapter.KeywordViewHolder> {

    private Context context;
    /**
     * Held by reference, so a caller that removes a word must also notify the adapter for the row
     * count and views to match.
     */
    private ArrayList<String> words;
    private RecentKeywordAdapter.OnKeywordClickListener wordClickListener = null;
    private RecentKeywordAdapter.OnKeywordDeleteListener deleteListener = null;

    public RecentKeywordAdapter(Context context, ArrayList<String> words) {
        this.context = context;
        this.words = words;
    }

    public void setDeleteListener(RecentKeywordAdapter.OnKeywordDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setWordClickListener(RecentKeywordAdapter.OnKeywordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the same row layout as RecentWordAdapter, which must contain tv_recent_word and
        // i_btn_delete.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_album_search, parent, false);

        return new KeywordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeywordViewHolder holder, int position) {
        holder.wordView.setText(words.get(position));
    }

    public interface OnKeywordClickListener {
        void onClick(View v, int position);
    }

    public interface OnKeywordDeleteListener {
        void onDelete(View v, int position);
    }

    public class KeywordViewHolder extends RecyclerView.ViewHolder {

        private TextView wordView;
        private ImageButton deleteButton;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.tv_recent_word);
            deleteButton = itemView.findViewById(R.id.i_btn_delete);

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

            // A stale tap on a row already being removed reports NO_POSITION and is ignored, so
            // the delete listener never gets -1 from here.
            if (position != RecyclerView.NO_POSITION) {
                if (deleteListener != null) {
                    deleteListener.onDelete(v, position);
                }
            }
        }
    }
}
