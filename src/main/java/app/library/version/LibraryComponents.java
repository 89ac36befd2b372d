/*
 * Builds container components that each supply a LibraryEntry: constantComponent wraps a fixed
 * name and version, while contextComponent declares a Context dependency and, when built, asks the
 * given VersionSource for the version.
 */
package app.library.version;

import android.content.Context;

import c9.q_2;

public class LibraryComponents {

    public static c9.d_2<?> constantComponent(String libName, String version) {
        return c9.d_2.i(
                LibraryEntry.of(libName, version),
                LibraryEntry.class);
    }

    public static c9.d_2<?> contextComponent(String libName, VersionSource<Context> source) {
        return c9.d_2.j(LibraryEntry.class)
                .b(q_2.i(Context.class))
                .e(container -> createEntry(libName, source, container))
                .c();
    }

    /**
     * source.resolve receives whatever container.a returns for Context.class.
     */
    private static LibraryEntry createEntry(String libName, VersionSource source, c9.e_2 container) {
        return LibraryEntry.of(libName, source.resolve(container.a(Context.class)));
    }

    public interface VersionSource<T> {
        String resolve(T t);
    }
}
