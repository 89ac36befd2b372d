/*
 * Binds the file_loading_dialog layout: a ConstraintLayout root with a ProgressBar and a TextView,
 * found by the IDs progressBar2 and textView29 and exposed as progressBar and textView. inflate
 * inflates without attaching, adds the root to parent if asked, and calls bind. bind throws naming
 * the first of the two IDs it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Class: FileLoadingDialogBinding
 * Function: file_loading_dialog.xml의 뷰를 묶어 주는 클래스
 * */
public final class FileLoadingDialogBinding {
    private final ConstraintLayout rootView;

    public final ProgressBar progressBar;

    public final TextView textView;

    private FileLoadingDialogBinding(ConstraintLayout rootView, ProgressBar progressBar,
            TextView textView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FileLoadingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done by hand below, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.file_loading_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FileLoadingDialogBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            // The progress bar is checked first, so if both views are absent the message names
            // progressBar2.
            id = R.id.progressBar2;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textView29;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new FileLoadingDialogBinding((ConstraintLayout) rootView, progressBar, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
