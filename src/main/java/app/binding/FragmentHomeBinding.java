/*
 * Binds the fragment_home layout, whose root is a FrameLayout, to 25 public fields: 24 children
 * looked up by ID, plus frameRoot, which is the root itself. inflate creates the tree with
 * attachToRoot false, adds it to the parent only when asked, and passes the root to bind. bind
 * searches the IDs one after another and stops at the first that yields null, throwing a
 * NullPointerException carrying that ID's resource name. Otherwise it returns a binding whose
 * fields are all non-null. The binding holds no listeners or state beyond these view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Class: FragmentHomeBinding
 * Function: fragment_home.xml의 뷰를 묶어 주는 클래스
 * */
public final class FragmentHomeBinding {
    /**
     * Returned by getRoot; it is the same object as frameRoot, so the two are interchangeable.
     */
    private final FrameLayout rootView;

    /**
     * Searched first, so an exception naming ad_view_container means no other child was tried.
     */
    public final FrameLayout adViewContainer;

    public final ConstraintLayout consDeleteBar;

    public final ConstraintLayout consDeleteTouch;

    public final ConstraintLayout consExternalStorage;

    public final ConstraintLayout consMic;

    public final ConstraintLayout consSelectedTouch;

    public final ConstraintLayout consSetting;

    public final ConstraintLayout consShare;

    /**
     * Not searched for by ID: bind fills it by casting the root, so it always equals rootView.
     */
    public final FrameLayout frameRoot;

    public final ImageButton ibSearch;

    /**
     * Typed as ImageView, so the layout's ib_share view may be an ImageView or any subclass such
     * as ImageButton. A class outside that hierarchy fails the cast in bind.
     */
    public final ImageView ibShare;

    public final ImageView imgSearch;

    public final ImageView ivDelete;

    public final ImageView ivExternalStorage;

    public final ImageView ivHistoryAllSelect;

    public final ImageView ivMic;

    public final ImageView ivSetting;

    public final RecyclerView recyclerAlbum;

    public final RecyclerView recyclerHistory;

    /**
     * Bound to the ID textView26; the field name drops the number, so search the layout by that
     * ID, not by the field name.
     */
    public final TextView textView;

    public final TextView tvDelete;

    public final TextView tvHistory;

    public final TextView tvHistorySelected;

    public final TextView txtHomeAlbum;

    public final TextView txtHomeTitle;

    /**
     * Private; bind passes rootView twice, once as the root and once as frameRoot.
     */
    private FragmentHomeBinding(FrameLayout rootView, FrameLayout adViewContainer,
            ConstraintLayout consDeleteBar, ConstraintLayout consDeleteTouch,
            ConstraintLayout consExternalStorage, ConstraintLayout consMic,
            ConstraintLayout consSelectedTouch, ConstraintLayout consSetting,
            ConstraintLayout consShare, FrameLayout frameRoot, ImageButton ibSearch,
            ImageView ibShare, ImageView imgSearch, ImageView ivDelete,
            ImageView ivExternalStorage, ImageView ivHistoryAllSelect, ImageView ivMic,
            ImageView ivSetting, RecyclerView recyclerAlbum, RecyclerView recyclerHistory,
            TextView textView, TextView tvDelete, TextView tvHistory,
            TextView tvHistorySelected, TextView txtHomeAlbum, TextView txtHomeTitle) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.consDeleteBar = consDeleteBar;
        this.consDeleteTouch = consDeleteTouch;
        this.consExternalStorage = consExternalStorage;
        this.consMic = consMic;
        this.consSelectedTouch = consSelectedTouch;
        this.consSetting = consSetting;
        this.consShare = consShare;
        this.frameRoot = frameRoot;
        this.ibSearch = ibSearch;
        this.ibShare = ibShare;
        this.imgSearch = imgSearch;
        this.ivDelete = ivDelete;
        this.ivExternalStorage = ivExternalStorage;
        this.ivHistoryAllSelect = ivHistoryAllSelect;
        this.ivMic = ivMic;
        this.ivSetting = ivSetting;
        this.recyclerAlbum = recyclerAlbum;
        this.recyclerHistory = recyclerHistory;
        this.textView = textView;
        this.tvDelete = tvDelete;
        this.tvHistory = tvHistory;
        this.tvHistorySelected = tvHistorySelected;
        this.txtHomeAlbum = txtHomeAlbum;
        this.txtHomeTitle = txtHomeTitle;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater give the root layout params
        // suited to the parent while leaving it detached.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // addView needs a non-null parent. When attachToParent is false, parent may be null and
        // the root simply stays unattached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in order from ad_view_container to txt_home_title, and each sets id first, so a
     * null result breaks out with id naming exactly that view. Example: with cons_mic and
     * tv_delete both absent, the four lookups before cons_mic succeed and cons_mic returns null.
     * The exception names cons_mic, and tv_delete is never searched.
     */
    public static FragmentHomeBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.ad_view_container;
            FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (adViewContainer == null) {
                break missingId;
            }

            id = R.id.cons_delete_bar;
            ConstraintLayout consDeleteBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consDeleteBar == null) {
                break missingId;
            }

            id = R.id.cons_delete_touch;
            ConstraintLayout consDeleteTouch = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consDeleteTouch == null) {
                break missingId;
            }

            id = R.id.cons_external_storage;
            ConstraintLayout consExternalStorage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consExternalStorage == null) {
                break missingId;
            }

            id = R.id.cons_mic;
            ConstraintLayout consMic = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consMic == null) {
                break missingId;
            }

            id = R.id.cons_selected_touch;
            ConstraintLayout consSelectedTouch = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consSelectedTouch == null) {
                break missingId;
            }

            id = R.id.cons_setting;
            ConstraintLayout consSetting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consSetting == null) {
                break missingId;
            }

            id = R.id.cons_share;
            ConstraintLayout consShare = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (consShare == null) {
                break missingId;
            }

            // A cast, not a lookup, so id is left at R.id.cons_share. If rootView is not a
            // FrameLayout, this throws ClassCastException rather than the named
            // NullPointerException.
            FrameLayout frameRoot = (FrameLayout) rootView;

            id = R.id.ib_search;
            ImageButton ibSearch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ibSearch == null) {
                break missingId;
            }

            id = R.id.ib_share;
            ImageView ibShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ibShare == null) {
                break missingId;
            }

            id = R.id.img_search;
            ImageView imgSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgSearch == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            // The field ivExternalStorage is filled from the ID iv_extenal_storage, so the two
            // names differ and a text search for one will not find the other.
            id = R.id.iv_extenal_storage;
            ImageView ivExternalStorage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivExternalStorage == null) {
                break missingId;
            }

            id = R.id.iv_history_all_select;
            ImageView ivHistoryAllSelect = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHistoryAllSelect == null) {
                break missingId;
            }

            id = R.id.iv_mic;
            ImageView ivMic = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMic == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            // Both RecyclerViews are only located here; this class sets no adapters or layout
            // managers on them.
            id = R.id.recycler_album;
            RecyclerView recyclerAlbum = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerAlbum == null) {
                break missingId;
            }

            id = R.id.recycler_history;
            RecyclerView recyclerHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerHistory == null) {
                break missingId;
            }

            id = R.id.textView26;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_history;
            TextView tvHistory = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHistory == null) {
                break missingId;
            }

            id = R.id.tv_history_selected;
            TextView tvHistorySelected = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHistorySelected == null) {
                break missingId;
            }

            id = R.id.txt_home_album;
            TextView txtHomeAlbum = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtHomeAlbum == null) {
                break missingId;
            }

            // Last in the order, so an exception naming txt_home_title means every other child was
            // found.
            id = R.id.txt_home_title;
            TextView txtHomeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtHomeTitle == null) {
                break missingId;
            }

            // Reached only when all 24 lookups returned non-null; rootView is cast again for the
            // root parameter and matches frameRoot.
            return new FragmentHomeBinding((FrameLayout) rootView, adViewContainer, consDeleteBar, consDeleteTouch,
                    consExternalStorage, consMic, consSelectedTouch, consSetting, consShare, frameRoot, ibSearch,
                    ibShare, imgSearch, ivDelete, ivExternalStorage, ivHistoryAllSelect, ivMic, ivSetting,
                    recyclerAlbum, recyclerHistory, textView, tvDelete, tvHistory, tvHistorySelected, txtHomeAlbum,
                    txtHomeTitle);
        }
        // id still holds the ID of the lookup that broke out; getResourceName turns it into a
        // readable package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
