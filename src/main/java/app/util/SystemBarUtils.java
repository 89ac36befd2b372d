package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rendavio.evsadex.R;

import java.util.Objects;

/**
 * SystemBarUtils - 시스템 바와 상태바 처리를 위한 유틸리티 클래스
 *
 * 1. 네비게이션 바 숨김 처리
 * 2. 다이얼로그 시스템 바 숨김 처리
 * 3. 상태바 설정 (색상, 플래그 등)
 */
public class SystemBarUtils {

    /**
     * 네비게이션 바 숨김 처리 (API 버전별 처리)
     *
     * @param window Window 객체
     * @param activity Activity 객체
     */
    public static void hideNavigationBars(Window window, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+ (Android 11+) - 새로운 API 사용
            activity.getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars());
                // A swipe shows the bars for a short time, and then they hide again by themselves.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // API 30 미만 - 기존 방식 사용 (deprecated)
            View decorView = activity.getWindow().getDecorView();
            // Flags are applied now, and again each time visibility changes, so bars that
            // come back are hidden again.
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> applySystemUiFlags(decorView, visibility));
            applySystemUiFlags(decorView, decorView.getSystemUiVisibility());
        }
    }

    /**
     * 다이얼로그 전용 시스템 바 숨김 처리
     *
     * @param dialog 대상 다이얼로그
     */
    public static void hideDialogSystemBars(Dialog dialog) {
        Objects.requireNonNull(Objects.requireNonNull(dialog).getWindow()).getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Clearing FLAG_NOT_FOCUSABLE lets the dialog receive input focus and key events.
        Objects.requireNonNull(dialog.getWindow())
                .clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 상태바 설정 처리 (버전별)
     *
     * @param activity Activity 객체
     * @param frameLayout 시스템 UI 플래그를 설정할 FrameLayout
     */
    public static void configureStatusBarWithFrame(Activity activity, FrameLayout frameLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0+ - 레이아웃 제한 해제, 밝은 상태바
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            frameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Android 6.0 미만 - 커스텀 색상 상태바
            Window w = activity.getWindow();
            // The translucent flag must be cleared, and the bar-background flag set, before
            // setStatusBarColor has any effect.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(ContextCompat.getColor(activity, R.color.chord_color2));
        }
    }

    /**
     * 내부 헬퍼 메서드: 시스템 UI 플래그 적용
     *
     * @param decorView DecorView 객체
     * @param visibility 가시성 플래그
     */
    private static void applySystemUiFlags(View decorView, int visibility) {
        // The visibility argument is ignored; the same two flags are always set.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /**
     * 상태바 설정
     *
     * @param window Window 객체
     * @param activity 컨텍스트
     */
    public static void configureStatusBar(Window window, Context activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0+ - 레이아웃 제한 해제
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            // Android 6.0 미만 - 커스텀 색상 상태바
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.chord_color2));
        }
    }

    /**
     * 상태바 설정 (ConstraintLayout용)
     *
     * @param window Window 객체
     * @param activity 컨텍스트
     * @param constraintLayout ConstraintLayout 객체
     */
    public static void configureStatusBarWithLayout(Window window, Context activity, ConstraintLayout constraintLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0+ - 레이아웃 제한 해제, 밝은 상태바
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            constraintLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Android 6.0 미만 - 커스텀 색상 상태바
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.chord_color2));
        }
    }
}
