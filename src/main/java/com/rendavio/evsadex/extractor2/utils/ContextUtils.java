/*
 * Keeps one Context in a static field and uses it to place plain text on the clipboard, then show
 * a short toast.
 */
package com.rendavio.evsadex.extractor2.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ContextUtils {

    public static Context context;


    /**
     * Needs init to have run first, since it reads the static context.
     */
    public static void CopytoClip(String Copytext){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipboard", Copytext);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, "Copied",Toast.LENGTH_SHORT).show();
    }

    public static void init(Context context){
        ContextUtils.context = context;
    }
}
