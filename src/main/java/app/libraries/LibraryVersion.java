/*
 * Immutable pair of library name and version with value semantics. Both fields must be non-null,
 * and equals, hashCode and toString all use both of them.
 */
package app.libraries;

/**
 * A library identifier, consisting of a library name and version.
 */
public final class LibraryVersion extends LibraryIdentity {
    public final String libraryName;
    public final String version;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryIdentity) {
            LibraryVersion other = (LibraryVersion) o;
            return libraryName.equals(other.libraryName) && version.equals(other.version);
        }
        return false;
    }

    public LibraryVersion(String libraryName, String version) {
        // Each field is checked as it is assigned, so a null name fails before the version is
        // looked at.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public int hashCode() {
        // Mixes the name hash with fixed constants and XORs in the version hash, so two objects
        // equal in both fields always hash alike.
        return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
    }

    @Override
    public String toString() {
        // For name "a" and version "1" this gives LibraryVersion{libraryName=a, version=1}.
        return new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version=")
                .append(version).append("}").toString();
    }
}
