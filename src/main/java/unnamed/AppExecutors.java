/*
 * Holds one shared pair of executors: a thread pool chosen per runtime, and a DepthLimitedExecutor
 * that runs tasks on the caller's thread while nesting is shallow and hands deeper ones to that
 * pool. The static getters read both from INSTANCE, so every caller shares the same pool.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {
    public static final AppExecutors INSTANCE = new AppExecutors();

    public final ExecutorService executorService;

    public final Executor executor;

    public AppExecutors() {
        // On an Android runtime the pool comes from AndroidThreadPools; elsewhere a cached pool
        // creates threads on demand and reuses idle ones.
        this.executorService = isAndroid() ? AndroidThreadPools.create() : Executors.newCachedThreadPool();
        Executors.newSingleThreadScheduledExecutor();
        this.executor = new DepthLimitedExecutor();
    }

    public static ExecutorService getExecutorService() {
        return INSTANCE.executorService;
    }

    public static Executor getExecutor() {
        return INSTANCE.executor;
    }

    public static boolean isAndroid() {
        String javaRuntime = System.getProperty("java.runtime.name");
        if (javaRuntime == null) {
            return false;
        }

        // Locale.US keeps the lowercasing independent of the default locale, so the match cannot
        // change under locales with special case rules.
        return javaRuntime.toLowerCase(Locale.US).contains("android");
    }

    /** Runs tasks inline until the per-thread nesting depth exceeds the limit. */
    public static class DepthLimitedExecutor implements Executor {
        private static final int MAX_DEPTH = 15;

        /**
         * Per-thread count of execute calls currently on the stack; an absent entry counts as
         * zero.
         */
        public ThreadLocal<Integer> depth = new ThreadLocal<>();

        @Override
        public void execute(Runnable r) {
            // Counting before running means a task that calls execute again sees a higher depth:
            // the 16th nested call gets 16, exceeds MAX_DEPTH and goes to the shared pool instead
            // of deepening this stack.
            int currentDepth = incrementDepth();
            try {
                if (currentDepth <= MAX_DEPTH) {
                    r.run();
                } else {
                    AppExecutors.getExecutorService().execute(r);
                }
            } finally {
                // Decrementing in finally keeps the count right even when the task throws.
                decrementDepth();
            }
        }

        public final int incrementDepth() {
            Integer val = depth.get();
            if (val == null) {
                val = 0;
            }

            int incremented = val + 1;
            depth.set(incremented);
            return incremented;
        }

        public final int decrementDepth() {
            Integer val = depth.get();
            if (val == null) {
                val = 0;
            }

            int decremented = val - 1;
            if (decremented == 0) {
                // Removing the entry at zero leaves no ThreadLocal value behind on an idle thread.
                depth.remove();
            } else {
                depth.set(decremented);
            }
            return decremented;
        }
    }
}
