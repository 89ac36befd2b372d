/*
 * Stand-in for the app's native library "keys" (not in the first commit), which hands
 * YouTubeFragment the key it sends to the YouTube search. This one returns a fixed placeholder
 * key that the replacement search server in stubs/ accepts. Built by the pom with the machine's
 * gcc (plain C, no architecture flags).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_rendavio_evsadex_activity_fragment_youtube_YouTubeFragment_getNativeKey(JNIEnv *env, jobject fragment) {
    return (*env)->NewStringUTF(env, "local-youtube-search-key");
}
