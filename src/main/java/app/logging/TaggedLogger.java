package app.logging;

import android.util.Log;

import java.util.Locale;

import com.google.android.gms.common.internal.GmsLogger;

/**
 * Wraps android.util.Log with a fixed tag and an optional message prefix. Use isLoggable to check
 * before doing potentially expensive calculations.
 */
public class TaggedLogger {

    private final GmsLogger tagHelper;

    /**
     * The lowest log level that is loggable for the tag.
     */
    private final int level;

    /**  A prefix to add to all log messages, can be used to show class/method names etc */
    private final String prefix;

    /** The tag to be used with the Android logger */
    private final String tag;

    /**
     * @param tag    The tag to use with android.util.Log
     * @param prefix A list of prefixes to add to log messages, shown in brackets before each message
     */
    public TaggedLogger(final String tag, final String... prefix) {

        // Builds the prefix once: ("Net", "get") gives "[Net,get] ", and no arguments give "". A
        // comma is added only once the builder holds more than "[", so an empty first item gets no
        // comma after it.
        final int length = prefix.length;

        final String localPrefix;
        if (length == 0) {
            localPrefix = "";
        } else {
            final StringBuilder sb = new StringBuilder();
            sb.append('[');

            for (int i = 0; i < length; i++) {
                final String item = prefix[i];

                if (sb.length() > 1) {
                    sb.append(",");
                }

                sb.append(item);
            }

            sb.append("] ");
            localPrefix = sb.toString();
        }

        this.prefix = localPrefix;

        this.tag = tag;
        this.tagHelper = new GmsLogger(this.tag);

        // Finds the lowest loggable level, starting at VERBOSE. If no level up to ASSERT is
        // enabled, level ends at ASSERT + 1 and isLoggable is false for every standard level. The
        // check runs only here, so later changes to the tag's log property are not picked up.
        int lowestLevel = Log.VERBOSE;

        while (lowestLevel <= Log.ASSERT) {
            if (Log.isLoggable(this.tag, lowestLevel)) {
                break;
            }

            lowestLevel++;
        }

        this.level = lowestLevel;
    }

    /**
     * Only debug and verbose consult isLoggable; the other levels always reach android.util.Log.
     */
    public void debug(final String message, final Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(this.tag, this.format(message, args));
        }
    }

    public void errorWithThrowable(final String message, final Throwable throwable, final Object... args) {
        Log.e(this.tag, this.format(message, args), throwable);
    }

    public void error(final String message, final Object... args) {
        Log.e(this.tag, this.format(message, args));
    }

    /**
     * Uses Locale.US only when args are given, so "100%" with no args passes through unchanged.
     * With args, the message must be a valid format string or String.format throws.
     */
    protected String format(final String message, final Object... args) {

        final String formatted;

        if ((args != null) && (args.length > 0)) {
            formatted = String.format(Locale.US, message, args);
        } else {
            formatted = message;
        }

        return this.prefix.concat(formatted);
    }

    public void info(final String message, final Object... args) {
        Log.i(this.tag, this.format(message, args));
    }

    public boolean isLoggable(final int level) {
        return (this.level <= level);
    }

    public void verbose(final String message, final Object... args) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(this.tag, this.format(message, args));
        }
    }

    public void warn(final String message, final Object... args) {
        Log.w(this.tag, this.format(message, args));
    }

    public void wtfWithThrowable(final String message, final Throwable throwable, final Object... args) {
        Log.wtf(this.tag, this.format(message, args), throwable);
    }

    /**
     * Logs without the prefix.
     */
    public void wtf(final Throwable throwable) {
        Log.wtf(this.tag, throwable);
    }
}
