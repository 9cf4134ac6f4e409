/*
 * Read-only set helpers. optimizeReadOnlySet returns the shared empty set for size 0 and a new
 * one-element set for size 1. Any larger set is returned uncopied.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.EmptySet;

public class SetUtilsKt extends JvmSetsKt {
    public static final <T> Set<T> optimizeReadOnlySet(Set<? extends T> set) {
        Intrinsics.e(set, "$this$optimizeReadOnlySet");
        int size = set.size();
        if (size != 0) {
            return size != 1 ? (Set<T>) set : JvmSetsKt.setOf((T) set.iterator().next());
        }
        return emptySet();
    }

    public static final <T> Set<T> emptySet() {
        return (Set<T>) EmptySet.INSTANCE;
    }
}
