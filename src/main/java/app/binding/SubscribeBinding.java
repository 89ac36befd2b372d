/*
 * Gives typed, direct access to every view of the activity_sub_scribe layout, so callers never
 * look views up themselves. An instance comes either from inflate, which builds the layout tree
 * and passes its root to bind, or from bind alone when the tree already exists. bind finds each
 * required view by its resource ID under the root and throws as soon as one is absent. Only after
 * all lookups succeed does it cast the root to ScrollView and hand everything to the private
 * constructor. Every reference is final and set once, so a binding stays tied to the one tree it
 * was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private and both inflate overloads end in bind, so bind is the single place
 * where instances are created and checked.
 */
public final class SubscribeBinding {
    /**
     * The top of the tree that bind searched, kept private and exposed through getRoot; bind casts
     * it to ScrollView, so a layout with any other root type fails there.
     */
    private final ScrollView rootView;

    /**
     * Typed Button, and bind casts the view found under btn_consume to it, so a different widget
     * type under that ID raises ClassCastException.
     */
    public final Button btnConsume;

    /**
     * Typed TextView despite its name, so the layout may put any TextView here, a Button included,
     * because Button extends TextView.
     */
    public final TextView btnRestore;

    /**
     * Cast to Button in bind, so unlike btnRestore this one must really be a Button or a subclass
     * of it.
     */
    public final Button btnRevoke;

    /**
     * The four ConstraintLayout containers are each found by their own ID and cast, so wrapping
     * one of them in another layout type breaks bind.
     */
    public final ConstraintLayout consSubscribe;

    public final ConstraintLayout consSubscribeEver;

    public final ConstraintLayout consSubscribeMonth;

    public final ConstraintLayout consSubscribeYear;

    /**
     * Uses the ID img_btn_back, which UserProfileBinding also uses; each lookup searches only
     * under its own binding's root, so the two layouts do not interfere.
     */
    public final ImageButton imgBtnBack;

    /**
     * The image views are cast to ImageView; ImageButton extends ImageView, so placing an
     * ImageButton under one of these IDs would still bind.
     */
    public final ImageView ivCloud;

    public final ImageView ivKeyboard;

    public final ImageView ivRepeat;

    public final ImageView ivStaffNotation;

    public final ImageView ivYearSubscribe;

    /**
     * The text views hold labels and prices; every one is required and cast to TextView in bind.
     */
    public final TextView tvContainRemoveAds;

    public final TextView tvDropbox;

    public final TextView tvEver;

    public final TextView tvEverPrice;

    public final TextView tvInquiry;

    public final TextView tvInquiryEmail;

    public final TextView tvKeyboard;

    public final TextView tvMonth;

    public final TextView tvMonthPrice;

    public final TextView tvRepeat;

    public final TextView tvRestoreInfo;

    public final TextView tvStaffNotation;

    public final TextView tvSubscribe;

    public final TextView tvSubscribeDesc;

    public final TextView tvYear;

    public final TextView tvYearPrice;

    /**
     * The six cover views are held as plain View and bind applies no cast to them, so any widget
     * type satisfies them and only their presence is checked.
     */
    public final View viewDropboxCover;

    public final View viewKeyboardCover;

    public final View viewLayoutCover;

    public final View viewLayoutCoverImage;

    public final View viewRepeatCover;

    public final View viewStaffNotationCover;

    /**
     * Only stores the references and checks nothing itself; it relies on bind having already
     * rejected every missing view.
     */
    private SubscribeBinding(@NonNull ScrollView rootView, @NonNull Button btnConsume,
            @NonNull TextView btnRestore, @NonNull Button btnRevoke,
            @NonNull ConstraintLayout consSubscribe, @NonNull ConstraintLayout consSubscribeEver,
            @NonNull ConstraintLayout consSubscribeMonth,
            @NonNull ConstraintLayout consSubscribeYear, @NonNull ImageButton imgBtnBack,
            @NonNull ImageView ivCloud, @NonNull ImageView ivKeyboard, @NonNull ImageView ivRepeat,
            @NonNull ImageView ivStaffNotation, @NonNull ImageView ivYearSubscribe,
            @NonNull TextView tvContainRemoveAds, @NonNull TextView tvDropbox,
            @NonNull TextView tvEver, @NonNull TextView tvEverPrice, @NonNull TextView tvInquiry,
            @NonNull TextView tvInquiryEmail, @NonNull TextView tvKeyboard, @NonNull TextView tvMonth,
            @NonNull TextView tvMonthPrice,
            @NonNull TextView tvRepeat, @NonNull TextView tvRestoreInfo, @NonNull TextView tvStaffNotation,
            @NonNull TextView tvSubscribe, @NonNull TextView tvSubscribeDesc,
            @NonNull TextView tvYear, @NonNull TextView tvYearPrice, @NonNull View viewDropboxCover,
            @NonNull View viewKeyboardCover, @NonNull View viewLayoutCover,
            @NonNull View viewLayoutCoverImage, @NonNull View viewRepeatCover,
            @NonNull View viewStaffNotationCover) {
        this.rootView = rootView;
        this.btnConsume = btnConsume;
        this.btnRestore = btnRestore;
        this.btnRevoke = btnRevoke;
        this.consSubscribe = consSubscribe;
        this.consSubscribeEver = consSubscribeEver;
        this.consSubscribeMonth = consSubscribeMonth;
        this.consSubscribeYear = consSubscribeYear;
        this.imgBtnBack = imgBtnBack;
        this.ivCloud = ivCloud;
        this.ivKeyboard = ivKeyboard;
        this.ivRepeat = ivRepeat;
        this.ivStaffNotation = ivStaffNotation;
        this.ivYearSubscribe = ivYearSubscribe;
        this.tvContainRemoveAds = tvContainRemoveAds;
        this.tvDropbox = tvDropbox;
        this.tvEver = tvEver;
        this.tvEverPrice = tvEverPrice;
        this.tvInquiry = tvInquiry;
        this.tvInquiryEmail = tvInquiryEmail;
        this.tvKeyboard = tvKeyboard;
        this.tvMonth = tvMonth;
        this.tvMonthPrice = tvMonthPrice;
        this.tvRepeat = tvRepeat;
        this.tvRestoreInfo = tvRestoreInfo;
        this.tvStaffNotation = tvStaffNotation;
        this.tvSubscribe = tvSubscribe;
        this.tvSubscribeDesc = tvSubscribeDesc;
        this.tvYear = tvYear;
        this.tvYearPrice = tvYearPrice;
        this.viewDropboxCover = viewDropboxCover;
        this.viewKeyboardCover = viewKeyboardCover;
        this.viewLayoutCover = viewLayoutCover;
        this.viewLayoutCoverImage = viewLayoutCoverImage;
        this.viewRepeatCover = viewRepeatCover;
        this.viewStaffNotationCover = viewStaffNotationCover;
    }

    /**
     * Returns the same ScrollView on every call, the root the bindings were found under.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut that inflates with no parent and no attaching; with a null parent the inflater has
     * no parent to create layout params from, so the root's own layout size attributes only take
     * effect once something adds it to a parent.
     */
    @NonNull
    public static SubscribeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must not be null, because parent.addView
     * is called directly and a null parent throws NullPointerException.
     */
    @NonNull
    public static SubscribeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params that suit it, while false makes it
        // return the inflated root itself; with true it would return parent instead, and bind
        // would then search from parent and cast parent to ScrollView.
        View root = inflater.inflate(R.layout.activity_sub_scribe, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps root as the value handed to bind, whether or not it is
            // attached.
            parent.addView(root);
        }
        // The lookups run on the new tree after any attaching, so a failure in bind leaves the
        // view already added to parent.
        return bind(root);
    }

    /**
     * Checks the views in field order and stops at the first absent one, so a layout missing
     * several IDs reports only the earliest of them. ViewBindings.findChildViewById searches the
     * views under rootView rather than rootView itself, and returns null when nothing carries the
     * ID.
     */
    @NonNull
    public static SubscribeBinding bind(@NonNull View rootView) {
        final @NonNull Button btnConsume;
        btnConsume = ((Button) ViewBindings.findChildViewById(rootView, R.id.btn_consume));
        if (btnConsume == null) {
            // getResourceName gives the ID in package:type/entry form, for example
            // <package>:id/btn_consume, so the message points straight at the missing entry in the
            // layout.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_consume)));
        }

        final @NonNull TextView btnRestore;
        // Cast to TextView, matching the field type, not to Button.
        btnRestore = ((TextView) ViewBindings.findChildViewById(rootView, R.id.btn_restore));
        if (btnRestore == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_restore)));
        }

        final @NonNull Button btnRevoke;
        btnRevoke = ((Button) ViewBindings.findChildViewById(rootView, R.id.btn_revoke));
        if (btnRevoke == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_revoke)));
        }

        final @NonNull ConstraintLayout consSubscribe;
        consSubscribe = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cons_subscribe));
        if (consSubscribe == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cons_subscribe)));
        }

        final @NonNull ConstraintLayout consSubscribeEver;
        consSubscribeEver = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cons_subscribe_ever));
        if (consSubscribeEver == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cons_subscribe_ever)));
        }

        final @NonNull ConstraintLayout consSubscribeMonth;
        consSubscribeMonth = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cons_subscribe_month));
        if (consSubscribeMonth == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cons_subscribe_month)));
        }

        final @NonNull ConstraintLayout consSubscribeYear;
        consSubscribeYear = ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cons_subscribe_year));
        if (consSubscribeYear == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cons_subscribe_year)));
        }

        final @NonNull ImageButton imgBtnBack;
        imgBtnBack = ((ImageButton) ViewBindings.findChildViewById(rootView, R.id.img_btn_back));
        if (imgBtnBack == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.img_btn_back)));
        }

        final @NonNull ImageView ivCloud;
        ivCloud = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_cloud));
        if (ivCloud == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_cloud)));
        }

        final @NonNull ImageView ivKeyboard;
        ivKeyboard = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_keyboard));
        if (ivKeyboard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_keyboard)));
        }

        final @NonNull ImageView ivRepeat;
        ivRepeat = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_repeat));
        if (ivRepeat == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_repeat)));
        }

        final @NonNull ImageView ivStaffNotation;
        ivStaffNotation = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_staff_notation));
        if (ivStaffNotation == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_staff_notation)));
        }

        final @NonNull ImageView ivYearSubscribe;
        ivYearSubscribe = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_year_subscribe));
        if (ivYearSubscribe == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_year_subscribe)));
        }

        final @NonNull TextView tvContainRemoveAds;
        tvContainRemoveAds = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_contain_remove_ads));
        if (tvContainRemoveAds == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_contain_remove_ads)));
        }

        final @NonNull TextView tvDropbox;
        tvDropbox = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_dropbox));
        if (tvDropbox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_dropbox)));
        }

        final @NonNull TextView tvEver;
        tvEver = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_ever));
        if (tvEver == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_ever)));
        }

        final @NonNull TextView tvEverPrice;
        tvEverPrice = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_ever_price));
        if (tvEverPrice == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_ever_price)));
        }

        final @NonNull TextView tvInquiry;
        tvInquiry = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_inquiry));
        if (tvInquiry == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_inquiry)));
        }

        final @NonNull TextView tvInquiryEmail;
        tvInquiryEmail = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_inquiry_email));
        if (tvInquiryEmail == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_inquiry_email)));
        }

        final @NonNull TextView tvKeyboard;
        tvKeyboard = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_keyboard));
        if (tvKeyboard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_keyboard)));
        }

        final @NonNull TextView tvMonth;
        tvMonth = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_month));
        if (tvMonth == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_month)));
        }

        final @NonNull TextView tvMonthPrice;
        tvMonthPrice = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_month_price));
        if (tvMonthPrice == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_month_price)));
        }

        final @NonNull TextView tvRepeat;
        tvRepeat = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_repeat));
        if (tvRepeat == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_repeat)));
        }

        final @NonNull TextView tvRestoreInfo;
        tvRestoreInfo = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_restore_info));
        if (tvRestoreInfo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_restore_info)));
        }

        final @NonNull TextView tvStaffNotation;
        tvStaffNotation = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_staff_notation));
        if (tvStaffNotation == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_staff_notation)));
        }

        final @NonNull TextView tvSubscribe;
        tvSubscribe = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_subscribe));
        if (tvSubscribe == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_subscribe)));
        }

        final @NonNull TextView tvSubscribeDesc;
        tvSubscribeDesc = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_subscribe_desc));
        if (tvSubscribeDesc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_subscribe_desc)));
        }

        final @NonNull TextView tvYear;
        tvYear = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_year));
        if (tvYear == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_year)));
        }

        final @NonNull TextView tvYearPrice;
        tvYearPrice = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tv_year_price));
        if (tvYearPrice == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_year_price)));
        }

        final @NonNull View viewDropboxCover;
        // No cast here: any View carrying this ID is accepted.
        viewDropboxCover = ViewBindings.findChildViewById(rootView, R.id.view_dropbox_cover);
        if (viewDropboxCover == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_dropbox_cover)));
        }

        final @NonNull View viewKeyboardCover;
        viewKeyboardCover = ViewBindings.findChildViewById(rootView, R.id.view_keyboard_cover);
        if (viewKeyboardCover == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_keyboard_cover)));
        }

        final @NonNull View viewLayoutCover;
        viewLayoutCover = ViewBindings.findChildViewById(rootView, R.id.view_layout_cover);
        if (viewLayoutCover == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_layout_cover)));
        }

        final @NonNull View viewLayoutCoverImage;
        viewLayoutCoverImage = ViewBindings.findChildViewById(rootView, R.id.view_layout_cover_image);
        if (viewLayoutCoverImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_layout_cover_image)));
        }

        final @NonNull View viewRepeatCover;
        viewRepeatCover = ViewBindings.findChildViewById(rootView, R.id.view_repeat_cover);
        if (viewRepeatCover == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_repeat_cover)));
        }

        final @NonNull View viewStaffNotationCover;
        viewStaffNotationCover = ViewBindings.findChildViewById(rootView, R.id.view_staff_notation_cover);
        if (viewStaffNotationCover == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_staff_notation_cover)));
        }

        // The root cast comes last, so a root that is not a ScrollView fails with
        // ClassCastException even when every child view was found.
        return new SubscribeBinding((ScrollView) rootView, btnConsume, btnRestore, btnRevoke,
                consSubscribe, consSubscribeEver, consSubscribeMonth, consSubscribeYear, imgBtnBack,
                ivCloud, ivKeyboard, ivRepeat, ivStaffNotation, ivYearSubscribe, tvContainRemoveAds,
                tvDropbox, tvEver, tvEverPrice, tvInquiry, tvInquiryEmail, tvKeyboard, tvMonth,
                tvMonthPrice, tvRepeat, tvRestoreInfo, tvStaffNotation, tvSubscribe,
                tvSubscribeDesc, tvYear, tvYearPrice, viewDropboxCover,
                viewKeyboardCover, viewLayoutCover, viewLayoutCoverImage, viewRepeatCover,
                viewStaffNotationCover);
    }
}
