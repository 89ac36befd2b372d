/*
 * Adds a fixed inset, read from a dimension resource, on every side of each RecyclerView item.
 */
package chordpager;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

/**
 * Leaves the same gap around every cell of the beat screen's chord grid, so the cells read as
 * separate beats.
 */
public class ChordItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ChordItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.beat_chord_cell_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring insets add up: with a spacing of 6 px, two cells sit 12 px apart, while the
        // grid's outer edge gets only 6 px.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
