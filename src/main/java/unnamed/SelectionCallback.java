/*
 * Receives the items chosen from a list, along with its ids and selection flags.
 */
package unnamed;

import java.util.List;

public interface SelectionCallback {
    void onSelection(final int listId, final String subListId, final List<String> selectedItems, final boolean multipleSelectionEnabled, final boolean isAccess);
}
