/*
 * Holds a PendingTask so that, if the guard is garbage collected while still holding it, finalize
 * passes the task's error, wrapped in UnobservedTaskException, to the global handler when one is
 * set. Calling clear drops the task and suppresses that report.
 */
package unnamed;

import bolts.UnobservedTaskException;

public class TaskUnobservedGuard {
    public PendingTask<?> task;

    public TaskUnobservedGuard(PendingTask<?> task) {
        this.task = task;
    }

    public void clear() {
        this.task = null;
    }

    // Reports the task's error as unobserved if the guard was never cleared.
    @Override
    public void finalize() throws Throwable {
        try {
            PendingTask<?> task = this.task;
            if (task != null) {
                PendingTask.UnobservedExceptionHandler ueh = PendingTask.getUnobservedExceptionHandler();
                if (ueh != null) {
                    ueh.onUnobservedException(task, new UnobservedTaskException(task.getError()));
                }
            }
        } finally {
            super.finalize();
        }
    }
}
