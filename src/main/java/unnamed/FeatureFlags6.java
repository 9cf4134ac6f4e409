/*
 * Declares three boolean feature queries, with no shared state or required call order.
 */
package unnamed;

public interface FeatureFlags6 {

public boolean isFrontendEnabled();
public boolean isUploadEnabled();
public boolean isEnabled();

}
