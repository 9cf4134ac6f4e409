package unnamed;

/**
 * Base class for comparisons against a range of bytes, where a comparison
 * result of zero counts as a match.
 */
public abstract class ByteMatcher  {
    /**
     * Answers whether a range of bytes is matched by this byte matcher.
     *
     * @param b The array from which bytes are matched.
     *
     * @param offset The offset into the array from which bytes will be considered.
     *
     * @param length The number of bytes within the array to process.
     *
     * @return true if {@link #compare(int,byte[],int,int)} called with a first
     *         argument of zero returns zero, false otherwise.
     */
    public final boolean matches(byte[] b, int offset, int length) {
        // Only a result of exactly zero counts as a match; any nonzero value, positive or
        // negative, means no match. The delta passed from here is always zero, so subclasses see
        // other deltas only through direct calls to compare.
        return compare(0, b, offset, length) == 0;
    }

    /**
     * Compares a range of bytes within an array against this matcher.
     *
     * @param delta A value passed on to the comparison; {@link #matches(byte[],int,int)}
     *        passes zero.
     *
     * @param bytes The array from which bytes are matched.
     *
     * @param offset The offset into the array from which bytes will be considered.
     *
     * @param length The number of bytes within the array to process.
     *
     * @return zero if the bytes match.
     */
    public abstract int compare(int delta, byte[] bytes, int offset, int length);  
}
