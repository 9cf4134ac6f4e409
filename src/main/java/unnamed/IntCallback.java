/*
 * Declares a callback that receives a single int value.
 */
package unnamed;

public interface IntCallback {
    void accept(int value);
}
