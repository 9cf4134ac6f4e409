/*
 * Captures a scheduler and a delay so that running it later hands both to TaskScheduler.dispatch.
 */
package unnamed;

public final class DelayedCallbackRunnable implements Runnable {
  public final TaskScheduler owner;
  public final long delayMillis;

  public DelayedCallbackRunnable(TaskScheduler scheduler, long delay) {
    this.owner = scheduler;
    this.delayMillis = delay;
  }

  @Override
  public final void run() {
    TaskScheduler.dispatch(owner, delayMillis);
  }
}
