package app.library.version;

public final class VersionReader {

    public static String readVersion() {
        try {
            // NoClassDefFoundError is caught here so that a missing class yields null instead of
            // crashing.
            return md.d_2.y.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
