package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SharedPreferences를 다루는 유틸리티 클래스
 * - 다양한 유형의 데이터 저장 및 조회 메서드 제공
 */
public class PreferenceUtils {
    /**
     * Boolean 값 조회
     * @param context 컨텍스트
     * @param key 저장 키
     * @return 저장된 Boolean 값 (없으면 false)
     */
    public static boolean getBooleanPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * 날짜 문자열 조회
     * @param context 컨텍스트
     * @param key 저장 키
     * @return 저장된 날짜 문자열 (없으면 현재 날짜)
     */
    public static String getDatePref(Context context, String key){
        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
        Date currentDate = new Date();
        String s_date;

        // 마지막 저장된 날짜 로드
        s_date = PreferenceManager.getDefaultSharedPreferences(context).getString(key, fmt.format(currentDate));
        return s_date;
    }

    /**
     * 문자열 값 조회
     * @param context 컨텍스트
     * @param key 저장 키
     * @return 저장된 문자열 (없으면 "None")
     */
    public static String getStringPref(Context context, String key) {
        // A missing key returns the literal "None" rather than null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "None");
    }

    /**
     * Null 허용 문자열 값 조회
     * @param context 컨텍스트
     * @param key 저장 키
     * @return 저장된 문자열 (없으면 null)
     */
    @Nullable
    public static String getNullableStringPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * 문자열 값 저장
     * @param context 컨텍스트
     * @param key 저장 키
     * @param value 문자열 값
     */
    public static void putStringPref(Context context, String key, String value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // apply() writes in the background, so a read right after this sees the new value in
        // memory, but the disk write may not be finished.
        editor.apply();
    }

    /**
     * Boolean 값 저장
     * @param context 컨텍스트
     * @param key 저장 키
     * @param value Boolean 값
     */
    public static void putBooleanPref(Context context, String key, boolean value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Same as above: apply() writes in the background.
        editor.putBoolean(key, value);
        editor.apply();
    }
}
