/*
 * Lifecycle contract for a load: start, pause, clear, status checks and equivalence.
 */
package unnamed;

public interface LoadRequest {
  void begin();

  void clear();

  void pause();

  boolean isRunning();

  boolean isComplete();

  boolean isCancelled();

  boolean isResourceSet();

  boolean isEquivalentTo(LoadRequest other);
}
