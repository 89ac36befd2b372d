/*
 * Both checks read a stored boolean flag only when a signed-in user exists and the given id equals
 * that user's email. Otherwise, or when the flag was never stored, they return false. user_id must
 * be non-null, because equals is called on it.
 */
package app.util;

import android.content.Context;

import com.google.firebase.auth.FirebaseUser;

public  class SubscriptionChecker {
    // 아이템 구독 여부 확인 & 아이디 체크 메서드
    public static boolean isItemSubscribed(Context context, String user_id, FirebaseUser currentUser) {
        if (currentUser != null && user_id.equals(currentUser.getEmail())) {
            return PreferenceUtils.getBooleanPref(context, "itemSubscribe");
        }
        return false;
    }

    // 구독 권한 여부 확인 & 아이디 체크 메서드
    public static boolean hasSubscribePermission(Context context, String user_id, FirebaseUser currentUser) {
        if (currentUser != null && user_id.equals(currentUser.getEmail())) {
            return PreferenceUtils.getBooleanPref(context, "SubscribePermission");
        }
        return false;
    }
}
