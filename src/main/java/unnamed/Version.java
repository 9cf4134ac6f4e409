package unnamed;

/**
 * Version made of major, minor and patch components, each in 0..255.
 */
public final class Version implements Comparable<Version> {

    /**
     * Components packed as major × 65536 + minor × 256 + patch. Equality, ordering and hashing use
     * only this value.
     */
    public final int packedCode;
    public final int patch;
    public final int major;
    public final int minor;

    /**
     * Resolved once, when the class is initialized.
     */
    public static final Version CURRENT = CurrentVersionProvider.get();

    /**
     * Creates a version from its components.
     *
     * @param major component
     * @param minor component
     * @param patch component
     */
    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.packedCode = packComponents(major, minor, patch);
    }

    /**
     * Orders by major, then minor, then patch. The subtraction cannot overflow because packed
     * values lie in 0..16777215.
     */
    @Override public int compareTo(Version other) {
        int lastCode = packedCode;
        int otherCode = ((Version) other).packedCode;
        return lastCode - otherCode;
    }

    /**
     * Packs the components into one {@code int}, major in the highest byte.
     *
     * @throws IllegalArgumentException if a component is outside 0..255
     */
    public final int packComponents(int major, int minor, int patch) {
        boolean inRange = true;
        if ((major < 0 || 255 < major) || (minor < 0 || 255 < minor) || (patch < 0 ||  255 < patch))
            inRange = false;

        if (!inRange) {
            String mmp = major + "." + minor + "." + patch;
            throw new IllegalArgumentException("Version components are out of range: " + mmp);
        }
        // Example: 1.2.3 packs to 65536 + 512 + 3 = 66051.
        return (major << 16) + (minor << 8) + (patch);
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        Version other = (obj instanceof Version) ? (Version) obj : null;
        if (other != null) return packedCode == other.packedCode;
        return false;
    }

    @Override public int hashCode() {
        return packedCode;
    }

    @Override public String toString() {
        return major + "." + minor + "." + patch;
    }
}
