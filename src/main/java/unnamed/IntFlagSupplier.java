/*
 * Singleton Supplier whose zza returns FlagValues.c() cast to int.
 */
package unnamed;

public final class IntFlagSupplier implements Supplier {

    public static final Supplier sInstance = new IntFlagSupplier();

    @Override
    public final Object zza() {
        Flag<Long> flag = Flags.b;
        return (int) FlagValues.c();
    }
}
