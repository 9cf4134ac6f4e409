/*
 * Declares a single check that reports whether something is ready.
 */
package unnamed;

public interface Readiness {
    boolean isReady();
}
