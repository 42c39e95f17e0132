package app.libraries;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A registry that holds all library versions.
 */
public class LibraryRegistry {

    /** The singleton instance. */
    public static volatile LibraryRegistry instance;

    /** The registered libraries. */
    public final Set<LibraryIdentity> libraries = new HashSet<>();

    /** Returns the singleton instance. */
    public static LibraryRegistry getInstance() {
        // Double-checked locking. The volatile field makes sure other threads see a fully built
        // registry, and the inner check stops two threads from both creating one.
        if (instance == null) {
            synchronized (LibraryRegistry.class) {
                if (instance == null) {
                    instance = new LibraryRegistry();
                }
            }
        }
        return instance;
    }

    public Set<LibraryIdentity> getLibraries() {
        synchronized (libraries) {
            // Returns a read-only view, not a copy. The lock covers only creating the view, not
            // later reads through it.
            return Collections.unmodifiableSet(libraries);
        }
    }
}
