/*
 * Binds the custom_dialog_mic layout: inflate builds its view tree, optionally adds it to a
 * parent, then passes the root to bind. bind looks up six required children by ID and stores them
 * in public final fields beside the ConstraintLayout root. It either returns a complete binding or
 * throws a NullPointerException naming the first child ID it could not find, so a caller never
 * gets a binding with a null field. Instances share no state; each holds only references into the
 * tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Class: CustomDialogMicBinding
 * Function: custom_dialog_mic.xml의 뷰를 묶어 주는 클래스
 * */
public final class CustomDialogMicBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout consSetting;

    public final ImageButton imgBtnRecord;

    public final ImageButton imgBtnX;

    public final ImageView imgMic;

    public final ImageView ivSetting;

    public final TextView tvTimer;

    /**
     * Private, so instances come only from bind, after every argument has been found non-null.
     */
    private CustomDialogMicBinding(ConstraintLayout rootView, ConstraintLayout consSetting,
            ImageButton imgBtnRecord, ImageButton imgBtnX, ImageView imgMic,
            ImageView ivSetting, TextView tvTimer) {
        this.rootView = rootView;
        this.consSetting = consSetting;
        this.imgBtnRecord = imgBtnRecord;
        this.imgBtnX = imgBtnX;
        this.imgMic = imgMic;
        this.ivSetting = ivSetting;
        this.tvTimer = tvTimer;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CustomDialogMicBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout params. The explicit
        // addView below does the attaching, and it needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.custom_dialog_mic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if img_btn_x is absent, id was set to R.id.img_btn_x just before its search, and
     * the break skips the return. The thrown message then carries that ID's resource name, and
     * views later in the order are never searched.
     */
    public static CustomDialogMicBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.cons_setting;
            ConstraintLayout consSetting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consSetting == null) {
                break missingId;
            }

            id = R.id.img_btn_record;
            ImageButton imgBtnRecord = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imgBtnRecord == null) {
                break missingId;
            }

            id = R.id.img_btn_x;
            ImageButton imgBtnX = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imgBtnX == null) {
                break missingId;
            }

            id = R.id.img_mic;
            ImageView imgMic = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgMic == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.tv_timer;
            TextView tvTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            return new CustomDialogMicBinding((ConstraintLayout) rootView, consSetting, imgBtnRecord, imgBtnX, imgMic,
                    ivSetting, tvTimer);
        }
        // getResourceName turns the numeric ID left in id into its full package:type/entry name
        // for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
