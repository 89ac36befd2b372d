/*
 * Builds a dialog fragment's AlertDialog whose only view is a ProgressBar, with a title and
 * message taken from the fragment's arguments when it has any.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Spinner that the user cannot cancel, shown by app.util.LoadingDialogs while a request runs and
 * closed by LoadingDialogs.dismissLoading. The arguments "title" and "msg" are shown with the
 * spinner; without arguments (LoadingDialogs.showLoading) only the spinner shows.
 */
public class TitledLoadingDialog extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set on the fragment, which applies it to its dialog, so back presses and outside taps
        // don't close it and only a dismiss call does.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setView(new ProgressBar(requireContext()));
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives null, which leaves that part of the dialog empty.
            builder.setTitle(args.getString("title")).setMessage(args.getString("msg"));
        }
        return builder.create();
    }
}
