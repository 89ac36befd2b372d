/*
 * Backs a RecyclerView of play-level choices, one row per level group. Each row is labeled with
 * the first item's name and shows the level icon in its selected or unselected form. Taps are
 * handed to the listener with the row's live position and nothing else. Whoever owns the list
 * flips the items' selected flags and notifies the adapter to rebind.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.PlayLevelItemBinding;

import com.rendavio.evsadex.R;

import item.LevelGroup;
import item.LevelItem;

import java.util.ArrayList;

/**
 * The level (one chosen at a time; the screen clears the others) list of the additional-information screen: one play_level_item row per group,
 * showing its entry's name and whether it is chosen. A tap is passed to the listener; the screen
 * changes the selection and refreshes the list.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Shared with the caller rather than copied, so edits show up once the adapter is notified.
     */
    private final ArrayList<LevelGroup> groups;
    private OnItemClickListener listener;

    public LevelAdapter(Context context, ArrayList<LevelGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.play_level_item, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads item 0 of the group; an empty group makes this throw.
        LevelItem item = groups.get(position).getItems().get(0);
        holder.binding.tvPlayLevel.setText(item.getName());
        holder.binding.ivLevel.setImageResource(item.isSelected() ? R.drawable.ic_level_selected : R.drawable.ic_level_unselected);
        // Set from the same flag as the icon, so for a bound row the container's selected state
        // and the icon always agree.
        holder.binding.consPlayLevel.setSelected(item.isSelected());
        holder.binding.consPlayLevel.setOnClickListener(v -> {
            // Looked up when tapped, because the bound position can go stale after inserts or
            // removals; without a listener, or with NO_POSITION, the tap does nothing.
            int clicked = holder.getAdapterPosition();
            if (listener != null && clicked != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PlayLevelItemBinding binding;

        ViewHolder(View row) {
            super(row);
            binding = PlayLevelItemBinding.bind(row);
        }
    }
}
