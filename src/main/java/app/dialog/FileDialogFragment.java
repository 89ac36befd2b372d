/*
 * Shows a non-cancelable record menu dialog with close, save, import and clear actions. The host
 * activity is captured in onAttach and then cast in configureDialog once the view exists. Save and
 * import first open a confirming AlertDialog, whose OK button routes an action code to the
 * matching LoadingDialog case. Clear skips that confirmation and launches its LoadingDialog
 * directly. Close just dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.MenuFragmentActivity;

import java.util.Objects;

import app.binding.CustomDialogRecordSelectBinding;

import app.util.SystemBarUtils;

public class FileDialogFragment extends DialogFragment {

    /**
     * Action codes carried by the confirm dialog's OK lambda, so onConfirmClicked knows which
     * LoadingDialog case to start.
     */
    private static final int ACTION_SAVE = 1;
    private static final int ACTION_IMPORT = 2;

    private CustomDialogRecordSelectBinding binding;
    private MenuFragmentActivity activity;
    private Context context;
    /**
     * Set in onAttach only when the context is an Activity; configureDialog casts it to
     * MenuFragmentActivity, so the host must be of that type.
     */
    private Activity hostActivity;

    /**
     * Called from onViewCreated, when getDialog() already returns the dialog; requireNonNull
     * throws if there is none.
     */
    private void configureDialog() {
        // Back presses and outside touches do not dismiss it, so the close button's dismiss() is
        // the way out shown here.
        setCancelable(false);

        if (Objects.requireNonNull(getDialog()).getWindow() != null) {
            // A transparent window background lets the layout's own shape show, and clearing the
            // dim flag leaves the screen behind undimmed.
            Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawableResource(R.color.transparent);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        activity = (MenuFragmentActivity) hostActivity;
        activity.showRecordState();
        SystemBarUtils.hideDialogSystemBars(getDialog());
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onClearFileClicked(View view) {
        showActionDialog("clearFile", "FileClearDialog");
    }

    private void onSaveClicked(View view) {
        showConfirmDialog(
                context,
                getResources().getString(R.string.file_save_path),
                "/Music/Evsadex/Recording",
                ACTION_SAVE
        );
    }

    private void onImportClicked(View view) {
        showConfirmDialog(
                context,
                getResources().getString(R.string.file_import_path),
                getResources().getString(R.string.file_import_path_msg),
                ACTION_IMPORT
        );
    }

    /**
     * Only the action code decides the result; dialog and which are unused, and any other code
     * matches no case and does nothing.
     */
    private void onConfirmClicked(int action, DialogInterface dialog, int which) {
        switch (action) {
            case ACTION_IMPORT:
                showActionDialog("import", "FileImportDialog");
                break;
            case ACTION_SAVE:
                showActionDialog("export", "FileLoadingDialog");
                break;
        }
    }

    /**
     * Empty handler for Cancel; the AlertDialog still closes on its own when the button is
     * pressed.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    private void showConfirmDialog(Context context, String title, String msg, int action) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(
                        "OK",
                        (dialog, which) -> onConfirmClicked(action, dialog, which)
                )
                .setNegativeButton(
                        "Cancel",
                        (dialog, which) -> ignoreDialogClick(dialog, which)
                )
                .create()
                .show();
    }

    /**
     * str becomes the "btnCase" argument of a new LoadingDialog, and dialogTag is its
     * FragmentManager tag. For example, Save then OK gives btnCase "export" under the tag
     * "FileLoadingDialog". requireActivity throws if the fragment is detached.
     */
    private void showActionDialog(String str, String dialogTag) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("btnCase", str);

        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setArguments(bundle);
        loadingDialog.show(fragmentManager, dialogTag);
    }

    private View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned root itself; the
        // binding is kept so later steps can reach the buttons.
        binding = CustomDialogRecordSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void bindCancelButton() {
        binding.imgBtnClose.setOnClickListener(view -> onCancelClicked(view));
    }

    private void bindClearButton() {
        binding.consDeleteRecord.setOnClickListener(view -> onClearFileClicked(view));
    }

    /**
     * Each bind call wires one clickable layout to its handler, so the order does not matter.
     */
    private void bindListeners() {
        bindCancelButton();
        bindSaveButton();
        bindImportButton();
        bindClearButton();
    }

    private void bindSaveButton() {
        binding.consExported.setOnClickListener(view -> onSaveClicked(view));
    }

    private void bindImportButton() {
        binding.consImport.setOnClickListener(view -> onImportClicked(view));
    }

    @Override
    public void onAttach(Context context) {
        // Kept for building the confirmation AlertDialogs in showConfirmDialog.
        this.context = context;

        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both steps need the inflated view, so they run here rather than in onAttach.
        configureDialog();
        bindListeners();
    }
}
