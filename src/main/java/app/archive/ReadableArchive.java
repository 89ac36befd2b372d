/*
 * Declares a closeable archive source that opens an input stream and reports its path, name and
 * validity.
 */
package app.archive;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface ReadableArchive extends Closeable {
    InputStream openStream() throws IOException;

    String getPath();

    boolean isValid();

    String getName();
}
