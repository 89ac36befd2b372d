/*
 * Binds the custom_dialog_record_select layout, whose ConstraintLayout root holds seven required
 * children: three ConstraintLayouts, one ImageButton and three ImageViews. inflate creates the
 * tree without letting the inflater attach it, adds it to the parent on request, and delegates to
 * bind. bind checks the children in a fixed order and throws on the first absent one. So every
 * public field of a returned binding is non-null and refers into that one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Class: CustomDialogRecordSelectBinding
 * Function: custom_dialog_record_select.xml의 뷰를 묶어 주는 클래스
 * */
public final class CustomDialogRecordSelectBinding {
    /**
     * The same object bind received, narrowed to ConstraintLayout; getRoot returns it, and every
     * other field is a view found beneath it.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout consDeleteRecord;

    public final ConstraintLayout consExported;

    public final ConstraintLayout consImport;

    public final ImageButton imgBtnClose;

    public final ImageView ivDeleteAll;

    public final ImageView ivExported;

    public final ImageView ivImport;

    /**
     * Private; bind is the only caller and passes only views it has already null-checked.
     */
    private CustomDialogRecordSelectBinding(ConstraintLayout rootView,
            ConstraintLayout consDeleteRecord, ConstraintLayout consExported,
            ConstraintLayout consImport, ImageButton imgBtnClose, ImageView ivDeleteAll,
            ImageView ivExported, ImageView ivImport) {
        this.rootView = rootView;
        this.consDeleteRecord = consDeleteRecord;
        this.consExported = consExported;
        this.consImport = consImport;
        this.imgBtnClose = imgBtnClose;
        this.ivDeleteAll = ivDeleteAll;
        this.ivExported = ivExported;
        this.ivImport = ivImport;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CustomDialogRecordSelectBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params to the inflated root without adding it. The addView below
        // runs only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.custom_dialog_record_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first null lookup breaks out with id still holding that lookup's ID. A found view of the
     * wrong class, or a root that is not a ConstraintLayout, surfaces instead as a
     * ClassCastException with no ID in the message.
     */
    public static CustomDialogRecordSelectBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.cons_delete_record;
            ConstraintLayout consDeleteRecord = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consDeleteRecord == null) {
                break missingId;
            }

            id = R.id.cons_exported;
            ConstraintLayout consExported = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consExported == null) {
                break missingId;
            }

            id = R.id.cons_import;
            ConstraintLayout consImport = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consImport == null) {
                break missingId;
            }

            id = R.id.img_btn_close;
            ImageButton imgBtnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imgBtnClose == null) {
                break missingId;
            }

            id = R.id.iv_delete_all;
            ImageView ivDeleteAll = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteAll == null) {
                break missingId;
            }

            id = R.id.iv_exported;
            ImageView ivExported = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivExported == null) {
                break missingId;
            }

            id = R.id.iv_import;
            ImageView ivImport = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivImport == null) {
                break missingId;
            }

            return new CustomDialogRecordSelectBinding((ConstraintLayout) rootView, consDeleteRecord, consExported,
                    consImport, imgBtnClose, ivDeleteAll, ivExported, ivImport);
        }
        // getResourceName yields the full name of the stored ID, e.g. a package:id/cons_import
        // style string when cons_import is the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
