/*
 * Tracks resources that are in use by mapping each key to a weak reference registered with one
 * shared reference queue. activate puts a new reference and resets any reference it replaces,
 * deactivate removes and resets, and get returns the referent or cleans up a collected one. A
 * background task started by the constructor blocks on the queue and cleans up each reference
 * collected there. Cleanup removes the map entry and, when a cacheable resource was retained,
 * rewraps it and hands it to the listener as released, then notifies the cleanup listener.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps weak references to resources that are currently in use, keyed by their cache key.
 */
public final class ActiveResources {
    /**
     * Passed to each new weak reference. When true, memory-cacheable resources keep a strong link
     * to their inner resource, so it can still be handed back after the wrapper is collected.
     */
    public final boolean retainResources;
    /**
     * Guarded by this object's lock and holds at most one reference per key.
     */
    public final Map<Key, ResourceWeakReference> activeResources = new HashMap<>();
    /**
     * Every reference made in activate is registered here, and the background loop dequeues it
     * once its referent is collected.
     */
    public final ReferenceQueue<EngineResource<?>> referenceQueue = new ReferenceQueue<>();
    public EngineResource.ResourceListener listener;

    /**
     * Volatile so the background thread sees the change, but it is only checked between dequeues,
     * after a blocking remove returns.
     */
    public volatile boolean shutdown;

    /**
     * Read once into a local for each cleaned reference, so a concurrent change cannot null it
     * between the check and the call.
     */
    public volatile CleanupListener listenerHolder;

    /**
     * The default executor runs on a single thread that lowers itself to background priority
     * before running the queue loop.
     */
    public ActiveResources(boolean isActiveResourceRetentionAllowed) {
        this(isActiveResourceRetentionAllowed,
                Executors.newSingleThreadExecutor(new ThreadFactory() {

                    @Override
                    public Thread newThread(final Runnable r) {
                        return new Thread(new Runnable() {
                            @Override
                            public void run() {
                                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                                r.run();
                            }
                        }, "glide-active-resources");
                    }
                }));
    }

    /**
     * The executor gets one task that does not return until shutdown, so the executor's thread
     * stays busy with it.
     */
    public ActiveResources(boolean isActiveResourceRetentionAllowed, Executor monitorClearedResourcesExecutor) {
        this.retainResources = isActiveResourceRetentionAllowed;
        monitorClearedResourcesExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cleanReferenceQueue();
            }
        });
    }

    /**
     * Locks the listener first and this object second.
     */
    public void setListener(EngineResource.ResourceListener listener) {
        synchronized (listener) {
            synchronized (this) {
                this.listener = listener;
            }
        }
    }

    public synchronized void activate(Key key, EngineResource<?> resource) {
        ResourceWeakReference toPut =
                new ResourceWeakReference(key, resource, referenceQueue, retainResources);

        // A reference that is reset is cleared without being enqueued, so its later collection
        // cannot remove the new entry stored under the same key.
        ResourceWeakReference removed = activeResources.put(key, toPut);
        if (removed != null) {
            removed.reset();
        }
    }

    public synchronized void deactivate(Key key) {
        ResourceWeakReference removed = activeResources.remove(key);
        if (removed != null) {
            removed.reset();
        }
    }

    /**
     * Returns null for an unknown key. If the referent was already collected, the entry is cleaned
     * up, any retained resource is released to the listener, and null is still returned.
     */
    public synchronized EngineResource<?> get(Key key) {
        ResourceWeakReference activeRef = activeResources.get(key);
        if (activeRef == null) {
            return null;
        }

        EngineResource<?> active = activeRef.get();
        if (active == null) {
            cleanupActiveReference(activeRef);
        }
        return active;
    }


    // Blocks on the reference queue until shut down, releasing each collected resource.
    public void cleanReferenceQueue() {
        while (!shutdown) {
            try {
                // remove blocks until a reference is enqueued. The cast holds because activate
                // only registers ResourceWeakReference instances with this queue.
                ResourceWeakReference ref = (ResourceWeakReference) referenceQueue.remove();
                cleanupActiveReference(ref);
                CleanupListener tempListener = listenerHolder;
                if (tempListener != null) {
                    tempListener.onCleared();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status, and the loop goes on as long as shutdown is
                // false.
                Thread.currentThread().interrupt();
            }
        }

    }

    /**
     * The map removal and the checks run under the lock. The listener call runs after the lock is
     * released.
     */
    public void cleanupActiveReference(ResourceWeakReference ref) {
        synchronized (this) {
            activeResources.remove(ref.key);

            // A reference that is not cacheable, or that was reset or never retained a resource,
            // has nothing to release.
            if (!ref.isCacheable || ref.resource == null) {
                return;
            }
        }
        // The retained inner resource gets a fresh wrapper, marked memory-cacheable and not
        // recyclable, so the listener can take it back.
        EngineResource<?> newResource =
                new EngineResource<>(
                        ref.resource, /*isMemoryCacheable=*/ true, /*isRecyclable=*/ false, ref.key, listener);

        listener.onResourceReleased(ref.key, newResource);

    }

    public interface CleanupListener {
        void onCleared();
    }

    public static final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
        public final Key key;

        public Resource<?> resource;

        public final boolean isCacheable;

        public ResourceWeakReference(
                Key key,
                EngineResource<?> referent,
                ReferenceQueue<? super EngineResource<?>> queue,
                boolean isActiveResourceRetentionAllowed) {
            super(referent, queue);
            this.key = Preconditions2.checkNotNull(key);
            // The strong link is kept only when the resource is memory-cacheable and retention is
            // allowed. Otherwise it is null and cleanup releases nothing.
            this.resource =
                    referent.isMemoryCacheable() && isActiveResourceRetentionAllowed
                            ? Preconditions2.checkNotNull(referent.getResource())
                            : null;
            isCacheable = referent.isMemoryCacheable();
        }

        /**
         * Drops the strong link and clears the referent, so this reference neither keeps the
         * resource alive nor reaches the queue.
         */
        public void reset() {
            resource = null;
            clear();
        }
    }
}
