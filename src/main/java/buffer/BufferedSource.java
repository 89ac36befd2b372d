/*
 * Declares a buffered source that layers typed reads over a plain Source, and is also a
 * ReadableByteChannel. It adds buffer access, option selection, byte searches, line, text and
 * integer reads, skip, peek and an InputStream view.
 */
package buffer;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

/**
 * A source with a buffer. Use this interface to read data.
 */
	public interface BufferedSource extends Source, ReadableByteChannel {
	/** Returns this source's internal buffer. */
	Buffer buffer();

	/**
	 * A second Buffer accessor, beside buffer(); both return a Buffer.
	 */
	Buffer getBuffer();

	int select(Options options) throws IOException;

	boolean exhausted() throws IOException;

	ByteString readByteString(long byteCount) throws IOException;

	long indexOf(ByteString bytes) throws IOException;

	String readUtf8Line() throws IOException;

	byte[] readByteArray(long byteCount) throws IOException;

	String readUtf8(long byteCount) throws IOException;

	long readDecimalLong() throws IOException;

	long readAll(Sink sink) throws IOException;

	/**
	 * Returns nothing, so a caller learns of failure only through an exception.
	 */
	void require(long byteCount) throws IOException;

	long indexOfElement(ByteString targetBytes) throws IOException;

	/**
	 * Unlike require, request reports its outcome as a boolean.
	 */
	boolean request(long byteCount) throws IOException;

	byte readByte() throws IOException;

	int readInt() throws IOException;

	short readShort() throws IOException;

	void skip(long byteCount) throws IOException;

	InputStream inputStream();

	BufferedSource peek();
}
