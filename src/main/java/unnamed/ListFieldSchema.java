/*
 * Handles list-typed fields of a message object addressed by a raw offset, reading and writing
 * them through MemoryHelper. makeImmutableListAt freezes the field in place or replaces it with an
 * unmodifiable view. mergeListsAt makes the target writable with room for the source elements,
 * appends them and writes the result back. LazyTextList, primitive ResizableList and JDK
 * unmodifiable lists each take their own path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchema extends ListFieldAccess {
    /**
     * Class of the wrapper from Collections.unmodifiableList, used to spot lists that are already
     * wrapped.
     */
    public static final Class<?> UNMODIFIABLE_LIST_CLASS =
            Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListFieldSchema(AccessMarker marker) {
        super(null);
    }

    @Override
    public final void makeImmutableListAt(Object message, long offset) {
        List<?> list = (List) MemoryHelper.getObject(message, offset);
        List<?> immutable;
        if (list instanceof LazyTextList) {
            immutable = ((LazyTextList) list).unmodifiableView();
        } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            return;
        } else {
            // Primitive resizable lists are frozen in place instead of wrapped, so the field keeps
            // its own list type.
            if (list instanceof PrimitiveCollection && list instanceof ResizableList) {
                ResizableList resizable = (ResizableList) list;
                if (resizable.isMutable()) {
                    resizable.makeImmutable();
                }
                return;
            }
            immutable = Collections.unmodifiableList(list);
        }
        MemoryHelper.putObject(message, offset, immutable);
    }

    @Override
    public final <E> void mergeListsAt(Object message, Object mergeFrom, long offset) {
        List mergeList = (List) MemoryHelper.getObject(mergeFrom, offset);
        int mergeSize = mergeList.size();
        List list = (List) MemoryHelper.getObject(message, offset);
        if (list.isEmpty()) {
            // Replace the empty list with a mutable one sized for the incoming elements
            if (list instanceof LazyTextList) {
                list = new ArrayStringList(mergeSize);
            } else if (list instanceof PrimitiveCollection && list instanceof ResizableList) {
                list = ((ResizableList) list).copyWithCapacity(mergeSize);
            } else {
                list = new ArrayList<>(mergeSize);
            }
            MemoryHelper.putObject(message, offset, list);
        } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            // A wrapped list cannot grow, so its elements are copied into an ArrayList sized for
            // both lists.
            ArrayList arrayList = new ArrayList<>(list.size() + mergeSize);
            arrayList.addAll(list);
            MemoryHelper.putObject(message, offset, arrayList);
            list = arrayList;
        } else if (list instanceof UnmodifiableLazyStringList) {
            ArrayStringList stringList = new ArrayStringList(list.size() + mergeSize);
            // Inserting at the new list's size, which is zero, puts the old strings at the front.
            stringList.addAll(stringList.size(), (UnmodifiableLazyStringList) list);
            MemoryHelper.putObject(message, offset, stringList);
            list = stringList;
        } else if (list instanceof PrimitiveCollection && list instanceof ResizableList) {
            ResizableList resizable = (ResizableList) list;
            // A mutable primitive list is appended to in place.
            if (!resizable.isMutable()) {
                list = resizable.copyWithCapacity(list.size() + mergeSize);
                MemoryHelper.putObject(message, offset, list);
            }
        }
        int size = list.size();
        int size2 = mergeList.size();
        if (size > 0 && size2 > 0) {
            list.addAll(mergeList);
        }
        // With an empty target, the newly created list stays empty and the field ends up holding
        // the mergeFrom list object itself. Target [] and source [a, b] leave the field pointing
        // at the source's list, while target [x] and source [a] give [x, a].
        MemoryHelper.putObject(message, offset, size > 0 ? list : mergeList);
    }
}
