/*
 * Contract for result objects that report whether they are valid.
 */
package unnamed;

public interface ValidatableResult {

    boolean isValid();
}
