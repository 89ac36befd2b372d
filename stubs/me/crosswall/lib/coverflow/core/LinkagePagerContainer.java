/*
 * Stand-in for the crosswall Android-Coverflow library's LinkagePagerContainer (served only by
 * JitPack, not here): a plain frame around a LinkagePager that is narrower than the frame, so the
 * neighbouring pages show beside the current one. Swipes anywhere on the frame move the pager,
 * and a tap reports the page under it.
 */
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.view.LinkagePager;

public class LinkagePagerContainer extends FrameLayout {
    private LinkagePager pager;
    private PageItemClickListener pageItemClickListener;
    private final GestureDetector tapDetector;

    public LinkagePagerContainer(Context context) {
        this(context, null);
    }

    public LinkagePagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                reportTap(e.getX());
                return false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && pager == null; i++) {
            if (getChildAt(i) instanceof LinkagePager) {
                pager = (LinkagePager) getChildAt(i);
            }
        }
        if (pager == null) {
            pager = new LinkagePager(getContext());
            addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public LinkagePager getViewPager() {
        return pager;
    }

    /** With overlap on, the side pages may draw over one another and outside the pager's bounds. */
    public void setOverlapEnabled(boolean enabled) {
        setClipChildren(!enabled);
        pager.setClipChildren(!enabled);
    }

    public void setPageItemClickListener(PageItemClickListener listener) {
        pageItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Touches beside the pager, where the side pages show, are handed to the pager. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent forwarded = MotionEvent.obtain(ev);
        forwarded.offsetLocation(-pager.getLeft(), -pager.getTop());
        boolean handled = pager.dispatchTouchEvent(forwarded);
        forwarded.recycle();
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void reportTap(float x) {
        if (pageItemClickListener == null || pager.getAdapter() == null) {
            return;
        }
        int stride = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
        if (stride <= 0) {
            return;
        }
        // x in the pager's scrolled content, where page i starts at i * stride.
        float contentX = x - pager.getLeft() - pager.getPaddingLeft() + pager.getScrollX();
        int position = (int) Math.floor(contentX / stride);
        if (position >= 0 && position < pager.getAdapter().getCount()) {
            pageItemClickListener.onItemClick(pager, position);
        }
    }
}
