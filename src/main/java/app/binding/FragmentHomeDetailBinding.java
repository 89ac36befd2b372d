/*
 * Binds the fragment_home_detail layout: a FrameLayout root, exposed both by getRoot and as
 * frameRoot, plus eight children found by ID. These are a ConstraintLayout, an EditText, a
 * RecyclerView, two ImageViews, an ImageButton and two TextViews. inflate inflates the tree
 * detached, attaches it to parent only on request and delegates to bind. bind searches the IDs in
 * a fixed order and throws a NullPointerException naming the first one that returns null, so a
 * returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Class: FragmentHomeDetailBinding
 * Function: fragment_home_detail.xml의 뷰를 묶어 주는 클래스
 * */
public final class FragmentHomeDetailBinding {
    private final FrameLayout rootView;

    /**
     * Filled from the ID constraintLayout4; the field name omits the number.
     */
    public final ConstraintLayout constraintLayout;

    public final EditText edtSearch;

    /**
     * Same object as rootView; bind gets it by a cast, not an ID search.
     */
    public final FrameLayout frameRoot;

    public final RecyclerView homeDetailRecyclerview;

    public final ImageView imgAlbum;

    public final ImageView imgBorder;

    public final ImageButton imgBtnBack;

    public final TextView tvAlbum;

    public final TextView tvArtist;

    private FragmentHomeDetailBinding(FrameLayout rootView, ConstraintLayout constraintLayout,
            EditText edtSearch, FrameLayout frameRoot,
            RecyclerView homeDetailRecyclerview, ImageView imgAlbum, ImageView imgBorder,
            ImageButton imgBtnBack, TextView tvAlbum, TextView tvArtist) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.edtSearch = edtSearch;
        this.frameRoot = frameRoot;
        this.homeDetailRecyclerview = homeDetailRecyclerview;
        this.imgAlbum = imgAlbum;
        this.imgBorder = imgBorder;
        this.imgBtnBack = imgBtnBack;
        this.tvAlbum = tvAlbum;
        this.tvArtist = tvArtist;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Only layout params come from parent here. The explicit addView below does the attaching
        // and needs parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores its ID in id before searching, so a break leaves id on the view that was
     * not found. For example, if img_border is absent, constraintLayout4 through img_album succeed
     * and the message names img_border.
     */
    public static FragmentHomeDetailBinding bind(View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.constraintLayout4;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.edt_search;
            EditText edtSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) {
                break missingId;
            }

            // The cast does not change id, which stays at R.id.edt_search. A root that is not a
            // FrameLayout throws ClassCastException here before any later ID is checked.
            FrameLayout frameRoot = (FrameLayout) rootView;

            id = R.id.home_detail_recyclerview;
            RecyclerView homeDetailRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (homeDetailRecyclerview == null) {
                break missingId;
            }

            id = R.id.img_album;
            ImageView imgAlbum = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgAlbum == null) {
                break missingId;
            }

            id = R.id.img_border;
            ImageView imgBorder = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgBorder == null) {
                break missingId;
            }

            id = R.id.img_btn_back;
            ImageButton imgBtnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imgBtnBack == null) {
                break missingId;
            }

            id = R.id.tv_album;
            TextView tvAlbum = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAlbum == null) {
                break missingId;
            }

            id = R.id.tv_artist;
            TextView tvArtist = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvArtist == null) {
                break missingId;
            }

            // frameRoot is passed as both the root and the frameRoot argument, so getRoot() and
            // frameRoot return the same view.
            return new FragmentHomeDetailBinding(frameRoot, constraintLayout, edtSearch, frameRoot,
                    homeDetailRecyclerview, imgAlbum, imgBorder, imgBtnBack, tvAlbum, tvArtist);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
