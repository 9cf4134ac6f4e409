/*
 * Declares two boolean status queries, isReady and isAvailable, for implementing classes.
 */
package unnamed;

public interface FeatureFlags2 {
    boolean isReady();
    boolean isAvailable();
}
