package unnamed;

/**
 * Provider of the shared GuardedFlag, which comes from a FlagSupplier wrapped by Suppliers.
 */
public final class GuardedFlagHolder implements Provider<GuardedFlag> {
    public final Provider<GuardedFlag> supplier =
            Suppliers.a(Suppliers.b(new FlagSupplier()));

    /** Shared instance of this holder. */
    public static final GuardedFlagHolder INSTANCE = new GuardedFlagHolder();

    public GuardedFlagHolder() {
    }

    /** Returns whether the shared flag is enabled. */
    public static boolean isEnabled() {
        // This goes through INSTANCE, so static callers and get() share one supplier.
        return INSTANCE.get().isEnabled();
    }

    /** Returns the {@link GuardedFlag} from the supplier. */
    @Override
    public final GuardedFlag get() {
        return supplier.get();
    }
}
