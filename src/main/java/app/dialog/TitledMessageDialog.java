/*
 * Builds a dialog fragment's AlertDialog from its "title" and "msg" arguments, with a single
 * positive button.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.rendavio.evsadex.R;

/**
 * Message with the arguments "title" and "msg" and an OK button that closes it, shown by
 * app.util.LoadingDialogs.showTitledMessage (dismissLoading closes it as well).
 */
public class TitledMessageDialog extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment has no arguments, so
        // every caller must set them.
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("msg"))
                .setPositiveButton(R.string.alert_ok_button, null)
                .create();
    }
}
