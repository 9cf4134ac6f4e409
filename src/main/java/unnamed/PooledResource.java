/*
 * Wraps a Resource so that recycling it waits until the holder unlocks it, and reuses wrapper
 * instances from a pool sized 20. obtain takes a wrapper from the pool, and init marks it locked
 * and not recycled. While the wrapper is locked, recycle only sets a flag, and unlock then
 * performs the deferred recycle. Once the wrapped resource is actually recycled, reset clears it
 * and returns the wrapper to the pool. recycle and unlock are synchronized, so the flag checks and
 * the recycling happen together.
 */
package unnamed;

/**
 * A {@link Resource} wrapper that defers recycling the wrapped resource until it has been
 * unlocked.
 *
 * @param <Z> The type of data returned by the {@link Resource}.
 */
@SuppressWarnings("WeakerAccess")
public final class PooledResource<Z> implements Resource<Z>, FactoryPools.Poolable {
    public static final Pool<PooledResource<?>> resourcePool =
            FactoryPools.newPool(
                    20,
                    new FactoryPools.Factory<PooledResource<?>>() {
                        @Override
                        public PooledResource<?> create() {
                            return new PooledResource<>();
                        }
                    });

    @SuppressWarnings("unchecked")
    public static <Z> PooledResource<Z> obtain(Resource<Z> resource) {
        PooledResource<Z> result = (PooledResource<Z>) resourcePool.acquire();
        Preconditions2.checkNotNull(result);
        result.init(resource);
        return result;
    }

    public final StateVerifier stateVerifier = StateVerifier.newInstance();
    public Resource<Z> wrapped;
    public boolean isLocked;
    public boolean isRecycled;

    public final void init(Resource<Z> toWrap) {
        isRecycled = false;
        isLocked = true;
        wrapped = toWrap;
    }

    public final void reset() {
        wrapped = null;
        resourcePool.release(this);
    }

    /**
     * Must be called exactly once after obtain, because a second call throws. If recycle ran while
     * the wrapper was locked, the wrapped resource is recycled here.
     */
    public synchronized void unlock() {
        stateVerifier.throwIfRecycled();
        if (!isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;
        if (isRecycled) {
            recycle();
        }
    }

    // Methods that delegate to wrapped.

    @Override
    public Class<Z> getResourceClass() {
        return wrapped.getResourceClass();
    }

    @Override
    public int getSize() {
        return wrapped.getSize();
    }

    @Override
    public Z get() {
        return wrapped.get();
    }

    // Recycling is postponed while the resource is locked.

    @Override
    public synchronized void recycle() {
        stateVerifier.throwIfRecycled();
        isRecycled = true;
        if (!isLocked) {
            wrapped.recycle();
            reset();
        }
    }

    // FactoryPools.Poolable

    @Override
    public StateVerifier getStateVerifier() {
        return stateVerifier;
    }
}
