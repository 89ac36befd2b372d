/*
 * Declares a buffered sink that layers typed writes of byte arrays, byte strings, UTF-8 text and
 * decimal or binary integers over a plain Sink. It is also a WritableByteChannel, and most write
 * methods return a BufferedSink rather than void.
 */
package buffer;

import okio.Buffer;
import okio.ByteString;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * A sink with a buffer. Use this interface to write data.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
	/** Returns this sink's internal buffer. */
	public Buffer buffer();

	BufferedSink write(ByteString byteString) throws IOException;

	BufferedSink writeUtf8(String string) throws IOException;

	BufferedSink writeUtf8Range(String string, int beginIndex, int endIndex) throws IOException;

	BufferedSink writeDecimalLong(long value) throws IOException;

	BufferedSink write(byte[] byteString) throws IOException;

	BufferedSink write(byte[] byteString, int offset, int byteCount) throws IOException;

	/**
	 * Returns a long, unlike the write methods that return a BufferedSink.
	 */
	long writeAll(Source source) throws IOException;

	BufferedSink writeLong(long value) throws IOException;

	/**
	 * Redeclared from Sink, so callers of this type see flush directly.
	 */
	@Override
	void flush() throws IOException;

	BufferedSink writeByte(int b) throws IOException;

	BufferedSink writeInt(int i) throws IOException;

	BufferedSink writeShort(int s) throws IOException;
}
