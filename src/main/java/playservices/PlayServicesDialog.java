/*
 * Picks a dialog from its own fresh availability check, not from PlayServicesChecker's result. If
 * the services code is an error the user can resolve and an Activity can host it, Google's error
 * dialog is shown with REQUEST_CODE. Otherwise a plain AlertDialog with a dismiss-only OK button
 * is built over the activity or the stored context. When services are fine, the failure must be
 * the network, so the network texts are used.
 */
package playservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.rendavio.evsadex.R;

/**
 * Tells the user why a screen cannot go on after PlayServicesChecker said no: Google Play
 * services' own install/update dialog when the services are missing, out of date or disabled and
 * the user can fix that, otherwise a message to check the network connection.
 */
public class PlayServicesDialog {
    /**
     * The request code given to getErrorDialog. An activity that handles the result of the install
     * or update flow has to match this value.
     */
    static final int REQUEST_CODE = 9000;
    private final Context context;

    public PlayServicesDialog(Context context) {
        this.context = context;
    }

    /** Shows the dialog over the context given to the constructor. */
    public void show() {
        // Only an Activity can host Google's error dialog, so any other context is passed as null,
        // which forces the plain AlertDialog path.
        show(context instanceof Activity ? (Activity) context : null);
    }

    public void show(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(context);
        // All three conditions must hold for the error dialog: a failure code, a host activity and
        // an error the user can resolve. An unresolvable code falls through to the generic
        // message.
        if (code != ConnectionResult.SUCCESS && activity != null && availability.isUserResolvableError(code)) {
            Dialog errorDialog = availability.getErrorDialog(activity, code, REQUEST_CODE);
            // getErrorDialog can return null. In that case the code falls through to the
            // AlertDialog, so the user still sees something.
            if (errorDialog != null) {
                errorDialog.show();
                return;
            }
        }
        // Chooses the texts below: SUCCESS selects the network title and message, and any other
        // code selects the Play services ones.
        boolean servicesMissing = code != ConnectionResult.SUCCESS;
        new AlertDialog.Builder(activity != null ? activity : context)
                .setTitle(servicesMissing ? R.string.play_services_error_title : R.string.network_error_title)
                .setMessage(servicesMissing ? R.string.play_services_error_msg : R.string.network_error_msg)
                .setPositiveButton(R.string.alert_ok_button, null)
                .show();
    }
}
