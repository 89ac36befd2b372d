/*
 * Stand-in for the LinkagePager of the crosswall Android-Coverflow library (served only by JitPack,
 * not here; the screen imports it under androidx.core.view): a ViewPager that takes a second pager
 * along with it, so the album-art cover flow and the list pages below it stay on the same album.
 */
package androidx.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LinkagePager extends ViewPager {
    private LinkagePager linkagePager;
    /** True from the moment the user starts dragging this pager until it has settled again. */
    private boolean driving;

    public LinkagePager(Context context) {
        this(context, null);
    }

    public LinkagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // While the user moves this pager, the linked one follows page for page.
                if (driving && linkagePager != null) {
                    linkagePager.scrollTo((int) ((position + offset) * linkagePager.pageStride()), 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A page set from code (a tap on a cover, a new recording) moves the linked pager too.
                if (!driving && linkagePager != null && linkagePager.getCurrentItem() != position) {
                    linkagePager.setCurrentItem(position, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    driving = true;
                } else if (state == SCROLL_STATE_IDLE && driving) {
                    driving = false;
                    if (linkagePager != null) {
                        linkagePager.settleOn(getCurrentItem());
                    }
                }
            }
        });
    }

    /** The pager that shows the same page index as this one. */
    public void setLinkagePager(LinkagePager linkagePager) {
        this.linkagePager = linkagePager;
    }

    /** Pixels between the starts of two neighbouring pages. */
    private int pageStride() {
        return getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
    }

    private void settleOn(int position) {
        if (getCurrentItem() != position) {
            setCurrentItem(position, false);
        } else {
            scrollTo(position * pageStride(), 0);
        }
    }
}
