/*
 * Binds the activity_test layout's six buttons and one text view to typed fields. inflate builds
 * the tree and passes its root to bind. bind looks up each ID under that root, throws
 * NullPointerException naming the first one it cannot find, then casts the root to
 * ConstraintLayout before calling the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

public final class TestBinding {
    /**
     * bind casts the root to ConstraintLayout, so the layout must use that type, or a subclass of
     * it, at the top.
     */
    private final ConstraintLayout rootView;

    public final Button btnDbTest;

    public final Button btnDelete;

    public final Button btnHome;

    public final Button btnLogout;

    public final Button btnRoomSelect;

    public final Button btnServerCheck;

    /**
     * Typed TextView, so bind accepts any TextView subclass carrying this ID.
     */
    public final TextView textView23;

    private TestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDbTest,
            @NonNull Button btnDelete, @NonNull Button btnHome, @NonNull Button btnLogout,
            @NonNull Button btnRoomSelect, @NonNull Button btnServerCheck,
            @NonNull TextView textView23) {
        this.rootView = rootView;
        this.btnDbTest = btnDbTest;
        this.btnDelete = btnDelete;
        this.btnHome = btnHome;
        this.btnLogout = btnLogout;
        this.btnRoomSelect = btnRoomSelect;
        this.btnServerCheck = btnServerCheck;
        this.textView23 = textView23;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with parent but attach set to false makes the inflater return the layout root
        // rather than parent, which is what bind needs to search from and cast.
        View root = inflater.inflate(R.layout.activity_test, parent, false);
        // A true flag with a null parent throws NullPointerException at addView, before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestBinding bind(@NonNull View rootView) {
        // Lookups run in field order; the first missing ID aborts bind, and the later ones are not
        // checked.
        final @NonNull Button btnDbTest;
        btnDbTest = ((Button) ViewBindings.findChildViewById(rootView, R.id.btn_db_test));
        if (btnDbTest == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_db_test)));
        }

        final @NonNull Button btnDelete;
        btnDelete = ((Button) ViewBindings.findChildViewById(rootView, R.id.btn_delete));
        if (btnDelete == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_delete)));
        }

        final @NonNull Button btnHome;
        btnHome = ((Button) ViewBindings.findChildViewById(rootView, R.id.btn_home));
        if (btnHome == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_home)));
        }

        final @NonNull Button btnLogout;
        btnLogout = ((Button) ViewBindings.findChildViewById(rootView, R.id.btn_logout));
        if (btnLogout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_logout)));
        }

        final @NonNull Button btnRoomSelect;
        btnRoomSelect = ((Button) ViewBindings.findChildViewById(rootView, R.id.btn_room_select));
        if (btnRoomSelect == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_room_select)));
        }

        final @NonNull Button btnServerCheck;
        btnServerCheck = ((Button) ViewBindings.findChildViewById(rootView, R.id.btn_server_check));
        if (btnServerCheck == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_server_check)));
        }

        final @NonNull TextView textView23;
        textView23 = ((TextView) ViewBindings.findChildViewById(rootView, R.id.textView23));
        if (textView23 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.textView23)));
        }

        // The root cast is the last step, so it fails only once all seven children have been
        // found.
        return new TestBinding((ConstraintLayout) rootView, btnDbTest, btnDelete, btnHome, btnLogout,
                btnRoomSelect, btnServerCheck, textView23);
    }
}
