package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.AppInfoActivity;
import com.rendavio.evsadex.activity.settingmenu.PrivacyPolicyActivity;
import com.rendavio.evsadex.activity.settingmenu.TermsOfUseActivity;
import com.rendavio.evsadex.activity.settingmenu.inapp.InAppBillingActivity;
import com.rendavio.evsadex.activity.settingmenu.setting.SettingActivity;

/**
 * 네비게이션 메뉴 아이템에 따른 Intent 생성 팩토리 클래스
 */
public class NavigationIntentFactory {

    /**
     * 메뉴 아이템에 따른 Intent 생성
     * @param item 선택된 메뉴 아이템
     * @param context 현재 컨텍스트
     * @param packageName 패키지명
     * @return 해당 메뉴 아이템에 대응하는 Intent
     */
    public static Intent createNavigationIntent(MenuItem item, Context context, String packageName) {
        int itemId = item.getItemId();

        if (itemId == R.id.nav_privacy_policy) {
            return new Intent(context, PrivacyPolicyActivity.class);
        } else if (itemId == R.id.nav_terms_of_use) {
            return new Intent(context, TermsOfUseActivity.class);
        } else if (itemId == R.id.nav_app_info) {
            return new Intent(context, AppInfoActivity.class);
        } else if (itemId == R.id.nav_review) {
            // Google Play 리뷰 Intent
            try {
                // The market: scheme opens the Play Store listing for packageName; the https URL
                // below points to the same listing on the web.
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            } catch (ActivityNotFoundException anfe) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            }
        } else if (itemId == R.id.nav_app_settings) {
            return new Intent(context, SettingActivity.class);
        } else if (itemId == R.id.nav_in_app_payment) {
            return new Intent(context, InAppBillingActivity.class);
        }

        return null; // 지원되지 않는 메뉴 아이템
    }
}
