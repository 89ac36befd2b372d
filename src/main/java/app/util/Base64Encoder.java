package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Encoder {
    /**
     * Base64 인코딩
     * @param text : 텍스트
     * @return : 변환된 텍스트
     * @throws UnsupportedEncodingException
     */
    public static String encode(String text) throws UnsupportedEncodingException {
        String encodedString = null;

        // UTF-8 is always available on Java platforms, so the declared exception is not expected.
        // NO_WRAP keeps the output on one line: "abc" gives "YWJj".
        byte[] ba = text.getBytes("UTF-8");
        encodedString = Base64.encodeToString(ba, Base64.NO_WRAP);

        return encodedString;
    }
}
