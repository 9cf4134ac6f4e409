/*
 * Supplies a single boolean answer to each caller of test.
 */
package unnamed;

public interface BooleanProvider {

    boolean test();

}
