package app.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.TitledLoadingDialog;
import app.dialog.TitledMessageDialog;

/**
 * 로딩 다이얼로그 관련 유틸리티 클래스
 */
public class LoadingDialogs {
    private static DialogFragment loadingDialog;

    /**
     * 로딩 다이얼로그 표시
     * @param context 액티비티 컨텍스트
     */
    public static void showLoading(Context context){
        // The context must be a FragmentActivity, or the cast fails.
        // Without a title or message this is a bare spinner; LoadingDialog runs a file action.
        loadingDialog = new TitledLoadingDialog();
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(loadingDialog, "Loading")
                .commit();
    }

    /**
     * 메시지가 있는 로딩 다이얼로그 표시
     * @param context 액티비티 컨텍스트
     * @param title 다이얼로그 제목
     * @param msg 표시할 메시지
     */
    public static void showTitledLoading(Context context, String title, String msg) {
        loadingDialog = new TitledLoadingDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        loadingDialog.setArguments(args);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(loadingDialog, "Loading")
                .commit();
    }

    /**
     * 로딩 다이얼로그 종료
     */
    public static void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 메시지 다이얼로그 표시
     * @param context 액티비티 컨텍스트
     * @param title 다이얼로그 제목
     * @param msg 표시할 메시지
     */
    public static void showTitledMessage(Context context, String title, String msg) {
        // This reuses the same field and tag as the loading dialogs, so dismissLoading also closes
        // this message.
        loadingDialog = new TitledMessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        loadingDialog.setArguments(args);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(loadingDialog, "Loading")
                .commit();
    }
}
