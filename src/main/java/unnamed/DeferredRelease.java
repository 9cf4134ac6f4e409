/*
 * Runnable that finishes a delayed task away from the main thread. When run on the main thread it
 * only reposts itself to the host's scheduler. Otherwise it records whether the task was scheduled
 * and resets its last-scheduled value to 0. It then calls onRun only if the task had been
 * scheduled.
 */
package unnamed;

public final class DeferredRelease implements Runnable {
    public final DelayedTask engine;
    public final WorkerHost request;

    public DeferredRelease(DelayedTask engine, WorkerHost request) {
        this.engine = engine;
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.ensureInitialized();
        if (ThreadChecks.isMainThread()) {
            this.request.getScheduler().post(this);
            return;
        }
        boolean isIdle = this.engine.isScheduled();
        DelayedTask.resetLastScheduled(this.engine, 0);
        if (isIdle) {
            this.engine.onRun();
        }
    }
}
