/*
 * Declares four boolean state queries that implementers answer independently.
 */
package unnamed;

public interface FeatureFlags4
{

    boolean isAvailable();

    boolean isEnabled();

    boolean isVisible();

    boolean isSelected();
}
