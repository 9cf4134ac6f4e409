/*
 * Four boolean state queries that an implementing class must answer.
 */
package unnamed;

public interface ConfigFlags {
   boolean isVisible();
   boolean isEnabled();
   boolean isLocked();
   boolean isReady();
}
