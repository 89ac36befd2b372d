/*
 * Pairs each archive format with its filename suffix, which toString returns and tempFileName
 * prefixes with ".temp", giving ".temp.zip" for ZIP.
 */
package app.archive;

public enum FileExtension {
    JSON(".json"), ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    public String tempFileName() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
