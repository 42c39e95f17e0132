package app.libraries;

import b.c.b.b.f_2;
import b.c.b.b.j;

/** Creates the {@link LibraryInfo} component from the registered library versions. */
public final class LibraryRegistrar implements j {
    public static final LibraryRegistrar INSTANCE = new LibraryRegistrar();

    @Override
    public Object a(f_2 moduleRegistry) {
        // Pairs the LibraryIdentity set taken from moduleRegistry with the single shared
        // LibraryRegistry.
        return new LibraryInfo(
                moduleRegistry.d(LibraryIdentity.class), LibraryRegistry.getInstance());
    }
}
