/*
 * Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-normal, not served by the
 * registries here). check() asks Android whether each permission is held and calls the listener
 * at once: onPermissionGranted when all are, onPermissionDenied with the missing ones otherwise.
 * It shows no prompt or message of its own, so the rationale and denied texts are only kept.
 */
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private int rationaleTitle;
        private int rationaleMessage;
        private String deniedMessage;
        private String[] permissions = new String[0];
        private PermissionListener listener;

        public Builder setRationaleTitle(int stringRes) {
            rationaleTitle = stringRes;
            return this;
        }

        public Builder setRationaleMessage(int stringRes) {
            rationaleMessage = stringRes;
            return this;
        }

        public Builder setDeniedMessage(String message) {
            deniedMessage = message;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            // With no permissions set, this stub calls onPermissionGranted. TedPermission instead
            // throws IllegalArgumentException asking for setPermissions().
            if (listener == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            }
            Context context = applicationContext();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                // Permissions that are not held are reported as denied at once. TedPermission
                // would first request them from the user and pass on only those still refused.
                listener.onPermissionDenied(denied);
            }
        }

        /** The running app's Application, as TedPermission gets it from its init provider. */
        private static Context applicationContext() {
            try {
                return (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application to check permissions in", e);
            }
        }
    }
}
