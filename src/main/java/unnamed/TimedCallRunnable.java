/*
 * Holds an owner scheduler, a name and a time in milliseconds, so that a later run() passes all
 * three unchanged to the static TaskScheduler.runTimedCall.
 */
package unnamed;

public final class TimedCallRunnable implements Runnable {
    public final TaskScheduler owner;
    public final String name;
    public final long timeMillis;

    public TimedCallRunnable(TaskScheduler owner, String name, long timeMillis) {
        this.owner = owner;
        this.name = name;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void run() {
        TaskScheduler.runTimedCall(this.owner, this.name, this.timeMillis);
    }
}
