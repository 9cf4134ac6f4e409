/*
 * Contract for anything that reports whether it is switched on.
 */
package unnamed;

public interface Toggleable {
    boolean isEnabled();
}
