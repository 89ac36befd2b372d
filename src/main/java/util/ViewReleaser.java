/*
 * Recursive, stateless teardown: release walks depth-first from a root view. It detaches drawables
 * and listeners on each view and then clears a parent's children, so every descendant is visited
 * before it is removed.
 */
package util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of a screen's views when it is destroyed, so their drawables and listeners do not keep
 * the activity alive.
 */
public class ViewReleaser {

    /**
     * Walks the view tree from view: drops each view's background and image drawables (clearing
     * their callbacks), its click and touch listeners, and then the children of every ViewGroup
     * (an AdapterView's children belong to its adapter and are left in place).
     */
    public static void release(View view) {
        // A null view is accepted, so callers can pass the result of findViewById without checking
        // it first.
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            // The drawable's callback is cleared before the drawable is dropped, so it no longer
            // points back to the view for invalidation.
            background.setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable image = imageView.getDrawable();
            if (image != null) {
                image.setCallback(null);
                imageView.setImageDrawable(null);
            }
        }
        // AdapterView throws on setOnClickListener, so it is skipped there, and only the touch
        // listener is cleared.
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        view.setOnTouchListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The children are released before removeAllViews; removing them first would make
            // getChildCount zero and skip their cleanup.
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
            // AdapterView throws on removeAllViews, so its children are released but stay
            // attached.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
