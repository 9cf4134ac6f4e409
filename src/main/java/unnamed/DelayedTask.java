/*
 * Posts a runnable, built from this instance and its analytics context, on a handler tied to the
 * main looper after a delay, with subclasses supplying onRun. schedule always cancels first, and
 * every post uses the same runnable, so at most one post per instance is pending.
 * lastScheduledTime holds the clock time of the last schedule and is zeroed by cancel.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedTask {
    public final AnalyticsContext analyticsContext;
    public final Runnable postTask;
    public volatile long lastScheduledTime;

    public DelayedTask(AnalyticsContext analyticsContext) {
        Preconditions.checkNotNull(analyticsContext);
        this.analyticsContext = analyticsContext;
        postTask = new DeferredRelease(this, analyticsContext);
    }

    public static volatile Handler mainHandler = null;

    // Lazily creates the handler on the main looper, shared by all instances.
    public final Handler getHandler() {

        // Double-checked locking on the volatile static field, so the handler is created once and
        // then read without locking.
        if (mainHandler != null) return mainHandler;

        synchronized (DelayedTask.class) {
            if (mainHandler == null) {
                mainHandler = new LooperHandler(analyticsContext.getContext().getMainLooper());
            }
            return mainHandler;
        }
    }

    public abstract void onRun();

    public final void schedule(long time) {
        cancel();
        // A negative time only cancels and leaves nothing scheduled.
        if (time >= 0) {
            lastScheduledTime = analyticsContext.getClock().currentTimeMillis();
            if (!getHandler().postDelayed(postTask, time)) {
                analyticsContext.getMonitor().getLog().log("Failed to schedule delayed post. time", time);
            }
        }
    }

    public final boolean isScheduled() {
        // Zero means never scheduled or cancelled since the last schedule.
        return lastScheduledTime != 0;
    }

    public final void cancel() {
        lastScheduledTime = 0;
        getHandler().removeCallbacks(postTask);
    }
}
