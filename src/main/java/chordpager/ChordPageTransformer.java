/*
 * Places, scales and fades each ViewPager2 page according to its position relative to the current
 * page, where 0 is the current page and ±1 are its neighbours.
 */
package chordpager;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.rendavio.evsadex.R;

/**
 * Lays the instrument pager out as a row of chords: the current chord full size in the middle,
 * the coming and past chords pulled in beside it, smaller and fainter the farther they are.
 */
public class ChordPageTransformer implements ViewPager2.PageTransformer {
    private final float step;

    public ChordPageTransformer(Context context) {
        step = context.getResources().getDimension(R.dimen.beat_chord_page_step);
    }

    /**
     * Runs for every attached page on each scroll step; with a page width of 300 px and a step of
     * 80 px, the page at position 1 is shifted back 220 px and so sits 80 px to the right of the
     * current one.
     */
    @Override
    public void transformPage(View page, float position) {
        // The distance is capped at 3, so farther pages stop shrinking at scale 0.4 and stop
        // fading at alpha 0.25.
        float distance = Math.min(Math.abs(position), 3f);
        // Each neighbour sits one step from the one before it instead of a whole page away.
        page.setTranslationX(-position * (page.getWidth() - step));
        page.setScaleX(1f - 0.2f * distance);
        page.setScaleY(1f - 0.2f * distance);
        page.setAlpha(1f - 0.25f * distance);
        // The current chord is drawn over its neighbours.
        page.setTranslationZ(-Math.abs(position));
    }
}
