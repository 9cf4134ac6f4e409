/*
 * Single-method source of an on/off state, read through isEnabled.
 */
package unnamed;

public interface FlagSupplier {
    boolean isEnabled();
}
