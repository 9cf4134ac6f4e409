/*
 * Two boolean queries: whether something is enabled and whether it is supported.
 */
package unnamed;

public interface StateFlags {

	boolean isEnabled();

	boolean isSupported();
}
