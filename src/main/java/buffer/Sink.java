package buffer;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes.
 */
public interface Sink extends Closeable, Flushable {
	/** Writes {@code byteCount} bytes from {@code source} to this sink. */
	void write(Buffer source, long byteCount) throws IOException;

	/**
	 * Pushes any bytes held by this sink on to their destination.
	 */
	@Override
	void flush() throws IOException;

	/** Returns the timeout for this sink. */
	Timeout timeout();

	/**
	 * Closes this sink and releases whatever it holds.
	 */
	@Override
	void close() throws IOException;
}
