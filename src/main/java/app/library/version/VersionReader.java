/*
 * Reports the Kotlin runtime version text, or null when the Kotlin classes cannot load.
 */
package app.library.version;

public final class VersionReader {

    public static String readVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
