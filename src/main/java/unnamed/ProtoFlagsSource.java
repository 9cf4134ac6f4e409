/*
 * A singleton Supplier whose zza returns the result of Clock.currentValue().
 */
package unnamed;

public final class ProtoFlagsSource implements Supplier {
    public static final Supplier INSTANCE = new ProtoFlagsSource();

    @Override
    public final Object zza() {
        Flag<Long> flag = Flags.longFlag;
        return Clock.currentValue();
    }
}
