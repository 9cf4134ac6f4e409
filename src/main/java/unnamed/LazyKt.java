package unnamed;

public class LazyKt {
    /**
     * Returns a SynchronizedLazyImpl built around the given initializer after Intrinsics.e is
     * called on it.
     */
    public static final <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.e(initializer, "initializer");
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }
}
