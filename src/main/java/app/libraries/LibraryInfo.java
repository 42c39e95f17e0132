/*
 * Builds a component that holds one string of "name/version" entries, made from a set of library
 * identities, plus the registry passed in. The string is computed once, in the constructor.
 */
package app.libraries;

import java.util.Iterator;
import java.util.Set;

/** Holds the library names and versions joined into one string. */
public class LibraryInfo implements LibraryComponent {
    public final String libraryNames;
    public final LibraryRegistry registry;

    public LibraryInfo(Set<LibraryIdentity> libraryIdentities, LibraryRegistry registry) {
        this.libraryNames = joinLibraryNames(libraryIdentities);
        this.registry = registry;
    }

    /** Joins the entries as "name/version", separated by spaces. */
    public static String joinLibraryNames(Set<LibraryIdentity> libraryIdentities) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryIdentity> iterator = libraryIdentities.iterator();

        while (iterator.hasNext()) {
            // Each element must be a LibraryVersion or the cast throws ClassCastException. Entries
            // come out in the set's iteration order.
            LibraryVersion library = (LibraryVersion) iterator.next();
            builder.append(library.libraryName);
            builder.append('/');
            builder.append(library.version);
            // The space goes only between entries, so {a/1, b/2} gives "a/1 b/2" and an empty set
            // gives an empty string.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }
}
