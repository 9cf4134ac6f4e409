/*
 * Reports whether an object can still change and lets callers freeze it.
 */
package unnamed;

public interface MutabilityControl {
    boolean isMutable();
    boolean makeImmutable();
}
