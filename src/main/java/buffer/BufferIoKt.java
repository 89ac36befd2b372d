package buffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Static helpers. Each one forwards its argument unchanged to BufferFactory or Platform and
 * returns the result.
 */
public final class BufferIoKt {
/** Returns a source that buffers reads from the given source. */
public static final BufferedSource bufferSource(Source $this$buffer) {
	return BufferFactory.bufferSource($this$buffer);
}

/** Returns a sink that buffers writes to the given sink. */
public static final BufferedSink bufferSink(Sink $this$buffer) {
	return BufferFactory.bufferSink($this$buffer);
}

/** Returns a sink that writes to {@code socket}. */
public static final Sink sinkSocket(Socket $this$sink) throws IOException {
	return Platform.sinkSocket($this$sink);
}

/** Returns a source that reads from {@code socket}. */
public static final Source sourceSocket(Socket $this$source) throws IOException {
	return Platform.sourceSocket($this$source);
}

/** Returns a source that reads from {@code in}. */
public static final Source sourceStream(InputStream $this$source) {
	return Platform.sourceStream($this$source);
}

/**
 * Returns Platform's verdict on whether the given AssertionError is the Android getsockname error.
 */
public static final boolean isAndroidGetsocknameError(AssertionError $this$isAndroidGetsocknameError) {
	return Platform.isAndroidGetsocknameError($this$isAndroidGetsocknameError);
}
}
