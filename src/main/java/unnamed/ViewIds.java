/*
 * Holds one resource id constant, set in a static initializer.
 */
package unnamed;

public final class ViewIds {
    public static final int view_tree_saved_state_registry_owner;

    static {
        view_tree_saved_state_registry_owner = 2131362991;
    }
}
