package app.util;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 텍스트 스타일 관련 유틸리티 클래스
 * - 한글/영문 폰트 스타일 적용
 * - 텍스트 유형 판별
 */
public class TextStyleUtils {
    /**
     * TextView에 언어에 맞는 폰트 스타일 적용
     * @param textView 스타일을 적용할 TextView
     * @param minsoCode 영문용 폰트
     * @param hoonmin 한글용 폰트
     * @param alphaSize 영문 텍스트 크기
     * @param hangulSize 한글 텍스트 크기
     */
    public static void applyTextStyle(TextView textView, Typeface minsoCode, Typeface hoonmin, int alphaSize, int hangulSize) {
        if(!containsHangul(textView.getText())){
            textView.setTypeface(minsoCode);
            textView.setTextSize(alphaSize);
            textView.setIncludeFontPadding(false);
        } else {
            textView.setTypeface(hoonmin);
            textView.setTextSize(hangulSize);
            textView.setIncludeFontPadding(false);
        }
    }

    /**
     * 문자열이 한글을 포함하는지 확인
     * @param text 확인할 문자열
     * @return 한글 포함 여부
     */
    public static boolean containsHangul(CharSequence text) {
        // The text may be any CharSequence, plain or spanned. This matches any Hangul
        // consonant, vowel or syllable anywhere in it.
        return Pattern.compile("[ㄱ-ㅎㅏ-ㅣ가-힣]").matcher(text).find();
    }

    /**
     * 문자열이 알파벳과 숫자로만 구성되었는지 확인
     * @param text 확인할 문자열
     * @return 알파벳/숫자 구성 여부
     */
    public static boolean isAlphanumeric(String text) {
        // The * allows zero characters, so an empty string returns true.
        Pattern p = Pattern.compile("^([a-zA-Z0-9]*)$");

        Matcher m = p.matcher(text);

        return m.matches();
    }
}
