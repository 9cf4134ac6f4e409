package unnamed;

import java.util.Iterator;

public class SequenceUtils extends SequenceBase {
    /**
     * Returns a sequence which returns the given iterator's values.
     *
     * Only a single pass over the sequence can be performed.
     */
    @SuppressWarnings("unchecked")
    public static final <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "$this$asSequence");
        // The wrapper returns the same iterator on every call. constrainOnce stops a second pass
        // from silently seeing an exhausted iterator.
        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    /**
     * Wraps this sequence into one that will only return its values once.
     */
    @SuppressWarnings("unchecked")
    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "$this$constrainOnce");
        // Already constrained sequences are returned as is, so they are never wrapped twice.
        return !(sequence instanceof ConstrainedSequence) ? new ConstrainedSequence<>(sequence) : (Sequence<T>) sequence;
    }

}
