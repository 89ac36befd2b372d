/*
 * Offers tagged and untagged log overloads, plus longlog, which splits long text and passes each
 * piece to log(String).
 */
package com.rendavio.evsadex.extractor2.utils;

public class LogUtils {

    public static void log(String string){
    }
    
    public static void log(int number){
    }
    
    public static void log(String tag, String string){
    }

    public static void log(String tag, int number){
    }

    // Logs long strings in chunks of at most maxLogSize characters
    public static void longlog(String string){
        int maxLogSize = 4000;
        // Holds the end index of the current chunk, one step ahead of i.
        int safeChkNumber =0;


        if(string.length()>maxLogSize)
        {
            safeChkNumber=0;
            for(int i=0; i<string.length(); i+=maxLogSize) {
                safeChkNumber +=maxLogSize;
                // For 9000 characters the chunks are 0-4000, 4000-8000, then 8000-9000, because
                // the end 12000 is clamped to the length.
                if (safeChkNumber > string.length()){

                    LogUtils.log(string.substring(i, string.length()));
                }

                else{

                    LogUtils.log(string.substring(i, safeChkNumber));
                }
            }
        }
        else
        {
            LogUtils.log(string);
        }
    }

}
