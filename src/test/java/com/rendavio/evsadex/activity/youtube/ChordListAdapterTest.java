/*
 * Checks how ChordListAdapter binds six chords placed 1.5 s apart in a RecyclerView. A tap reports
 * the chord's time through the callback, but only after clicks are enabled, and it moves the
 * selection. Cell colours follow the selection and a loop range that may run backwards. Each case
 * is measured and laid out by hand, so that every position has a bound holder whose background
 * colour can be read.
 */
package com.rendavio.evsadex.activity.youtube;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.youtube.data.ChordAndTimeForBeat;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChordListAdapterTest {

    /**
     * The three backgrounds a chord cell is expected to take: plain, selected and in the loop
     * range.
     */
    private static final int PLAIN = Color.parseColor("#f8f8fa");
    private static final int SELECTED = Color.parseColor("#dbdbdb");
    private static final int IN_RANGE = Color.parseColor("#cce2e2");

    /**
     * The app theme is applied, so the item layouts find their theme attributes when they are
     * inflated.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * Collects every time the adapter reports, in order; the adapter is given times::add as its
     * callback.
     */
    private final ArrayList<Double> times = new ArrayList<>();

    private ChordListAdapter adapter() {
        ArrayList<ChordAndTimeForBeat> chords = new ArrayList<>();
        String[] names = {"C", "Am", "F", "G", "Em", "Dm"};
        for (int i = 0; i < names.length; i++) {
            // The times are 0, 1.5, 3.0, 4.5, 6.0 and 7.5 s, so position 2 ("F") is at 3.0.
            chords.add(new ChordAndTimeForBeat(i * 1.5, names[i]));
        }
        return new ChordListAdapter(context, chords, times::add);
    }

    private RecyclerView show(ChordListAdapter adapter) {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new LinearLayoutManager(context));
        grid.setAdapter(adapter);
        // Without a measure and layout pass no holders are bound, and
        // findViewHolderForAdapterPosition would return null.
        relayout(grid);
        return grid;
    }

    private static void relayout(RecyclerView grid) {
        // The 1600-pixel height is meant to lay out all six rows at once, because colours() reads
        // a holder for every position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
    }

    private static View chordCell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_chord);
    }

    private static int[] colours(RecyclerView grid) {
        int[] colours = new int[grid.getAdapter().getItemCount()];
        for (int i = 0; i < colours.length; i++) {
            // The cast expects each cell's background to be a plain ColorDrawable.
            colours[i] = ((ColorDrawable) chordCell(grid, i).getBackground()).getColor();
        }
        return colours;
    }

    @Test
    public void aTappedCellReportsItsTimeAndBecomesTheSelectedOne() {
        ChordListAdapter adapter = adapter();
        RecyclerView grid = show(adapter);

        chordCell(grid, 2).performClick();
        assertEquals("taps are ignored until clicks are enabled", 0, times.size());

        adapter.setClickEnabled(true);
        chordCell(grid, 2).performClick();
        // A second layout pass rebinds the cells, so the new selection colour can be read.
        relayout(grid);

        // Position 2 at 1.5 s apart gives 2 * 1.5 = 3.0.
        assertEquals("[3.0]", times.toString());
        assertEquals(2, adapter.selectedPosition);
        assertEquals("F", ((android.widget.TextView) chordCell(grid, 2)).getText().toString());
        int[] expected = {PLAIN, PLAIN, SELECTED, PLAIN, PLAIN, PLAIN};
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(colours(grid)));
    }

    @Test
    public void theLoopRangeIsHighlightedAroundTheSelectedCell() {
        ChordListAdapter adapter = adapter();
        // The selection and range are set before the first bind, so the first layout already draws
        // them.
        adapter.setSelectedPosition(2);
        adapter.setRangeStart(1);
        adapter.setRangeEnd(3);
        RecyclerView grid = show(adapter);
        // both ends count; the selected cell keeps its own colour
        int[] both = {PLAIN, IN_RANGE, SELECTED, IN_RANGE, PLAIN, PLAIN};
        assertEquals(java.util.Arrays.toString(both), java.util.Arrays.toString(colours(grid)));

        // with only a start, the range runs from it to the selected cell, here backwards
        adapter.setSelectedPosition(1);
        adapter.setRangeStart(4);
        adapter.setRangeEnd(-1);
        // The setters are followed by a data change and a new layout, so the holders are bound
        // again with the new values.
        adapter.notifyDataSetChanged();
        relayout(grid);
        int[] startOnly = {PLAIN, SELECTED, IN_RANGE, IN_RANGE, IN_RANGE, PLAIN};
        assertEquals(java.util.Arrays.toString(startOnly), java.util.Arrays.toString(colours(grid)));
    }
}
