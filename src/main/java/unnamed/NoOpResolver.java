package unnamed;

/**
 * A no-op {@link StringCombiner} that always returns {@code null}.
 */
public final class NoOpResolver implements StringCombiner {
    public static final StringCombiner INSTANCE = new NoOpResolver();

    /** {@inheritDoc} */
    @Override
    public final String combine(String bucketName, String objectName) {
        return null;
    }
}
