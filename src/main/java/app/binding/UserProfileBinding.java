/*
 * Binds the activity_user_profile layout's containers, images and labels to typed fields. Callers
 * either inflate the layout, which passes the new root to bind, or call bind on an existing tree.
 * bind looks up each required ID under the root, throws NullPointerException on the first one
 * missing, and casts the root to ConstraintLayout last. The fields are final and set once in the
 * private constructor, so each binding stays tied to a single tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

public final class UserProfileBinding {
    /**
     * The layout root, exposed through getRoot; bind fails with ClassCastException when it is not
     * a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Three ConstraintLayout containers, each found and cast separately, so every one of them must
     * be a ConstraintLayout in the layout.
     */
    public final ConstraintLayout consAccountDelete;

    public final ConstraintLayout consLogout;

    public final ConstraintLayout consSubscribeManage;

    /**
     * Typed ImageView and cast in bind, so an ImageButton under this ID would also be accepted.
     */
    public final ImageView imageView13;

    /**
     * Uses the ID img_btn_back, which SubscribeBinding also uses; the search stays under this
     * binding's own root, so the two do not clash.
     */
    public final ImageButton imgBtnBack;

    public final ImageView ivAccountDelete;

    public final ImageView ivSignOut;

    public final TextView textView50;

    public final TextView tvAccountDelete;

    public final TextView tvSignOut;

    /**
     * Stores the references without checking them; bind has already rejected any missing one.
     */
    private UserProfileBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout consAccountDelete, @NonNull ConstraintLayout consLogout,
            @NonNull ConstraintLayout consSubscribeManage, @NonNull ImageView imageView13,
            @NonNull ImageButton imgBtnBack, @NonNull ImageView ivAccountDelete,
            @NonNull ImageView ivSignOut, @NonNull TextView textView50,
            @NonNull TextView tvAccountDelete, @NonNull TextView tvSignOut) {
        this.rootView = rootView;
        this.consAccountDelete = consAccountDelete;
        this.consLogout = consLogout;
        this.consSubscribeManage = consSubscribeManage;
        this.imageView13 = imageView13;
        this.imgBtnBack = imgBtnBack;
        this.ivAccountDelete = ivAccountDelete;
        this.ivSignOut = ivSignOut;
        this.textView50 = textView50;
        this.tvAccountDelete = tvAccountDelete;
        this.tvSignOut = tvSignOut;
    }

    /**
     * Returns the same root on every call.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater cannot produce layout params for the root, so its layout
     * size attributes take effect only after it is added to a parent.
     */
    @NonNull
    public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root; with true the inflater would
        // return parent, and bind would search from parent and try to cast it.
        View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
        // When this flag is true, parent must not be null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserProfileBinding bind(@NonNull View rootView) {
        // Lookups follow field order and stop at the first missing ID; the message carries its
        // full resource name from getResourceName.
        final @NonNull ConstraintLayout consAccountDelete;
        consAccountDelete = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cons_account_delete));
        if (consAccountDelete == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cons_account_delete)));
        }

        final @NonNull ConstraintLayout consLogout;
        consLogout = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cons_logout));
        if (consLogout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cons_logout)));
        }

        final @NonNull ConstraintLayout consSubscribeManage;
        consSubscribeManage = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cons_subscribe_manage));
        if (consSubscribeManage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cons_subscribe_manage)));
        }

        final @NonNull ImageView imageView13;
        imageView13 = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView13));
        if (imageView13 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.imageView13)));
        }

        final @NonNull ImageButton imgBtnBack;
        imgBtnBack = ((ImageButton) ViewBindings.findChildViewById(rootView, R.id.img_btn_back));
        if (imgBtnBack == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_btn_back)));
        }

        final @NonNull ImageView ivAccountDelete;
        ivAccountDelete = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_account_delete));
        if (ivAccountDelete == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_account_delete)));
        }

        final @NonNull ImageView ivSignOut;
        ivSignOut = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_sign_out));
        if (ivSignOut == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_sign_out)));
        }

        final @NonNull TextView textView50;
        textView50 = ((TextView) ViewBindings.findChildViewById(rootView, R.id.textView50));
        if (textView50 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.textView50)));
        }

        final @NonNull TextView tvAccountDelete;
        tvAccountDelete = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_account_delete));
        if (tvAccountDelete == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_account_delete)));
        }

        final @NonNull TextView tvSignOut;
        tvSignOut = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_sign_out));
        if (tvSignOut == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_sign_out)));
        }

        // Casting the root last means a root of the wrong type is reported only after all ten
        // child views have been found.
        return new UserProfileBinding((ConstraintLayout) rootView, consAccountDelete, consLogout,
                consSubscribeManage, imageView13, imgBtnBack, ivAccountDelete, ivSignOut, textView50,
                tvAccountDelete, tvSignOut);
    }
}
