/*
 * A vertical seek bar built by rotating a horizontal one. Measuring swaps the width and height
 * specs, and drawing rotates the canvas so the track runs from bottom to top. Touches are handled
 * here rather than by the base widget: the vertical touch position becomes the progress, with the
 * top as the maximum. Changes are reported to a listener kept in this class's own field. The
 * cached progress field means the listener hears a value only when it differs from the last one
 * reported.
 */
package com.rendavio.evsadex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Last progress reported to the listener, used to skip duplicate notifications. It starts at
     * 0, so a first move or set to 0 reports nothing.
     */
    private int progress = 0;
    private OnSeekBarChangeListener onChangeListener;


    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public synchronized int getMaximum() {
        return getMax();
    }

    @Override
    protected void onDraw(Canvas c) {
        // After the rotation, shifting by minus the height puts the track back inside the view.
        // Track position x lands at screen y = height - x, so 0 is at the bottom and the full
        // length is at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measures as if horizontal with the specs swapped, and the result is swapped
        // back to give a tall view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base gets the swapped sizes, so it lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while disabled.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onChangeListener != null) {
                    onChangeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                setSelected(true);
                break;
            case MotionEvent.ACTION_MOVE:
                super.onTouchEvent(event);

                // 터치한 세로 위치를 진행값으로 변환한다 (위쪽이 최대값).
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());

                // Clamps touches dragged outside the view. With max 100 and height 400, y = -20
                // gives 105 and is cut to 100, while y = 480 gives -20 and is raised to 0.
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > getMax()) {
                    progress = getMax();
                }
                setProgress(progress);

                // Notify the listener only when the progress actually changes
                if (progress != this.progress) {
                    this.progress = progress;
                    if (onChangeListener != null) {
                        onChangeListener.onProgressChanged(this, progress, true);
                    }
                }
                // Re-running the size handling with the current dimensions makes the base
                // recompute its layout for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                setPressed(true);
                setSelected(true);
                break;
            case MotionEvent.ACTION_UP:
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(this);
                }
                setPressed(false);
                setSelected(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                setPressed(false);
                setSelected(false);
                break;
        }
        // Every action is consumed while the bar is enabled, including ones no case handles.
        return true;
    }

    public synchronized void setMaximum(int maximum) {
        setMax(maximum);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Sets the progress from code, refreshes the layout and notifies the listener on a change,
     * still passing fromUser as true.
     */
    public synchronized void setProgressAndThumb(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (progress != this.progress) {
            this.progress = progress;
            if (onChangeListener != null) {
                onChangeListener.onProgressChanged(this, progress, true);
            }
        }
    }

}
