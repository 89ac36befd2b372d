/*
 * Produces a VersionInfo whose describe text lists every LibraryEntry injected through the
 * container, followed by any entries the shared LibraryRegistry holds at call time.
 */
package app.library.version;

import c9.q_2;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionInfo implements VersionInfo {

    /**
     * Injected entries are formatted once in the constructor, so later changes to that set are not
     * reflected here.
     */
    private final String formattedLibraries;
    private final LibraryRegistry registry;

    LibraryVersionInfo(Set<LibraryEntry> libraries, LibraryRegistry registry) {
        this.formattedLibraries = formatLibraries(libraries);
        this.registry = registry;
    }

    public static c9.d_2<VersionInfo> component() {
        return c9.d_2.c(VersionInfo.class)
                .b(q_2.k(LibraryEntry.class))
                .e(LibraryVersionInfo::create)
                .c();
    }

    private static VersionInfo create(c9.e_2 container) {
        return new LibraryVersionInfo(
                container.d(LibraryEntry.class),
                LibraryRegistry.instance());
    }

    // Joins entries as "name/version", separated by single spaces
    private static String formatLibraries(Set<LibraryEntry> libraries) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Iterator<LibraryEntry> it = libraries.iterator(); it.hasNext(); ) {
            LibraryEntry entry = it.next();
            stringBuilder.append(entry.getName()).append('/').append(entry.getVersion());
            if (it.hasNext()) stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    @Override
    public String describe() {
        // Registry entries are re-read on each call and appended after one space, in set iteration
        // order, e.g. injected {a/1, b/2} plus registry {c/3} gives "a/1 b/2 c/3"; with no
        // injected entries the text starts with that space.
        if (registry.entries().isEmpty()) return formattedLibraries;

        return formattedLibraries + " " + formatLibraries(registry.entries());
    }
}
