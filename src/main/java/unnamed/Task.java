package unnamed;

import bolts.ExecutorException;
import bolts.UnobservedTaskException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A task that completes exactly once, with a result, an error or cancellation. All of its state is
 * read and written under lock, and continuations registered before completion run when it
 * completes.
 */
public class Task<TResult> {
    /**
     * Volatile so a handler set on one thread is seen by tasks completing on another. It is read
     * once, when a task faults.
     */
    public static volatile UnobservedExceptionHandler unobservedExceptionHandler;

    public static final Executor BACKGROUND_EXECUTOR;

    public static Task<?> NULL_RESULT;
    public static Task<Boolean> TRUE_RESULT;
    public static Task<Boolean> FALSE_RESULT;

    public boolean completed;
    public boolean cancelled;
    public TResult result;
    public Exception error;
    public boolean observed;
    public TaskUnobservedGuard unobservedErrorNotifier;
    public final Object lock = new Object();
    public List<Continuation<TResult, Void>> continuations = new ArrayList();

    static {
        // The executors are obtained before the shared completed tasks below are built.
        AppExecutors.getInstance();
        BACKGROUND_EXECUTOR = AppExecutors.getExecutor();
        UiThreadExecutors.uiThread();
        // Shared, already-completed tasks returned by forResult for null and Boolean values.
        NULL_RESULT = new Task(null);
        TRUE_RESULT = new Task(Boolean.TRUE);
        FALSE_RESULT = new Task(Boolean.FALSE);
        new Task(true);
    }

    /**
     * Creates a task that is not yet complete.
     */
    public Task() {}

    /**
     * Creates a completed task with the given value.
     */
    public Task(TResult result) {
        trySetResult(result);
    }

    /**
     * Creates a task that is complete in the specified state.
     */
    public Task(boolean cancelled) {
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    /**
     * A task that faults while this returns null never attaches an unobserved-error guard, even if
     * a handler is registered later.
     */
    public static UnobservedExceptionHandler getUnobservedExceptionHandler() {
        return unobservedExceptionHandler;
    }

    /**
     * Runs the Callable on the given Executor and returns a Task for its result.
     */
    public static <TResult> Task<TResult> callAsync(final Callable<TResult> callable,
                                                    final Executor executor) {
        return callWithCancellation(callable, executor, null);
    }

    /**
     * Runs the Callable on the given Executor and returns a Task for its result. The Task is
     * cancelled instead if the check reports cancellation before the Callable runs.
     */
    public static <TResult> Task<TResult> callWithCancellation(final Callable<TResult> callable,
                                                               final Executor executor,
                                                               final Check check) {
        // If the executor rejects the work, the task faults with an ExecutorException wrapping the
        // rejection and the callable never runs.
        final TaskCompletionSource tcs = new TaskCompletionSource();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The check is consulted on the executor thread just before the work runs, so
                    // a cancellation that arrives after scheduling still wins.
                    if (check != null && check.check()) {
                        tcs.setCancelled();
                        return;
                    }

                    try {
                        tcs.setResult(callable.call());
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }

        return tcs.getTask();
    }

    public static <TContinuationResult, TResult> void runTaskContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, Task<TContinuationResult>> continuation,
            final Task<TResult> task,
            Executor executor,
            final Check check) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (check != null && check.check()) {
                        tcs.setCancelled();
                        return;
                    }

                    try {
                        Task<TContinuationResult> result = continuation.then(task);
                        // A continuation that returns no task completes the outer task with a null
                        // result.
                        if (result == null) {
                            tcs.setResult(null);
                        } else {
                            // The inner task's outcome is forwarded through the default background
                            // executor. The check is consulted again, so a cancellation during the
                            // inner task overrides its result.
                            result.continueWith(new Continuation<TContinuationResult, Void>() {
                                @Override
                                public Void then(Task<TContinuationResult> task) {
                                    if (check != null && check.check()) {
                                        tcs.setCancelled();
                                        return null;
                                    }

                                    if (task.isCancelled()) {
                                        tcs.setCancelled();
                                    } else if (task.isFaulted()) {
                                        tcs.setError(task.getError());
                                    } else {
                                        tcs.setResult(task.getResult());
                                    }
                                    return null;
                                }
                            });
                        }
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
    }

    /**
     * Called from a registered continuation once this task completes. It behaves exactly as
     * runTaskContinuation.
     */
    public static <TContinuationResult, TResult> void scheduleTaskContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, Task<TContinuationResult>> continuation,
            final Task<TResult> task,
            Executor executor,
            final Check check) {
        runTaskContinuation(tcs, continuation, task, executor, check);
    }

    public static <TContinuationResult, TResult> void runContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task,
            Executor executor,
            final Check check) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (check != null && check.check()) {
                        tcs.setCancelled();
                        return;
                    }

                    try {
                        TContinuationResult result = continuation.then(task);
                        tcs.setResult(result);
                    } catch (CancellationException e) {
                        tcs.setCancelled();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
    }

    /**
     * Called from a registered continuation once this task completes. It behaves exactly as
     * runContinuation.
     */
    public static <TContinuationResult, TResult> void scheduleContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task,
            Executor executor,
            final Check check) {
        runContinuation(tcs, continuation, task, executor, check);
    }

    /**
     * Creates a faulted task with the given error.
     */
    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource tcs = new TaskCompletionSource();
        tcs.setError(error);
        return tcs.getTask();
    }

    /**
     * Creates a completed task with the given result.
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        // null and Boolean results return shared instances, so two calls with true give the same
        // object. Those tasks are already complete, so any further trySet call on them returns
        // false.
        if (result == null) {
            return (Task<TResult>) NULL_RESULT;
        } else if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue() ? (Task<TResult>) TRUE_RESULT
                    : (Task<TResult>) FALSE_RESULT;
        }

        TaskCompletionSource tcs = new TaskCompletionSource();
        tcs.setResult(result);
        return tcs.getTask();
    }

    /**
     * Adds a continuation that will be scheduled on the default executor when this task completes.
     *
     * @return A Task that will be completed after the continuation has been run.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Continuation<TResult, TContinuationResult> continuation) {
        return continueWithExecutor(continuation, BACKGROUND_EXECUTOR, null);
    }

    /**
     * Adds a continuation that will be scheduled using executor when this task completes.
     * If the given check reports cancellation before the continuation runs, it will not
     * run and the returned task is cancelled.
     *
     * @return A Task that will be completed after the continuation has been run.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithExecutor(
            final Continuation<TResult, TContinuationResult> continuation,
            final Executor executor,
            final Check check) {
        TaskCompletionSource tcs = new TaskCompletionSource();

        boolean completed;
        // The completion check and the registration share one lock hold. Otherwise a completion
        // landing between them would find continuations already set to null.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        scheduleContinuation(tcs, continuation, task, executor, check);
                        return null;
                    }
                });
            }
        }
        // This runs outside the lock, so an executor that runs work inline does not execute the
        // continuation while the lock is held.
        if (completed) {
            runContinuation(tcs, continuation, this, executor, check);
        }

        return tcs.getTask();
    }

    /**
     * Adds a continuation that returns a task, scheduled on the default executor when this
     * task completes.
     *
     * @return A Task that will be completed after the task returned by the continuation completes.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTaskExecutor(continuation, BACKGROUND_EXECUTOR, null);
    }

    /**
     * Adds a continuation that returns a task, scheduled using executor when this task completes.
     * If the given check reports cancellation, the returned task is cancelled.
     *
     * @return A Task that will be completed after the task returned by the continuation completes.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTaskExecutor(
            final Continuation<TResult, Task<TContinuationResult>> continuation,
            final Executor executor,
            final Check check) {
        TaskCompletionSource tcs = new TaskCompletionSource();

        boolean completed;
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        scheduleTaskContinuation(tcs, continuation, task, executor, check);
                        return null;
                    }
                });
            }
        }
        if (completed) {
            runTaskContinuation(tcs, continuation, this, executor, check);
        }

        return tcs.getTask();
    }

    /**
     * Reading a non-null error counts as observing it, and the guard is detached so that error is
     * not reported as unobserved.
     */
    public Exception getError() {
        synchronized (lock) {
            if (error != null) {
                observed = true;
                if (unobservedErrorNotifier != null) {
                    unobservedErrorNotifier.clear();
                    unobservedErrorNotifier = null;
                }
            }

            return error;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            // This goes through getError, so asking whether a task faulted also marks its error
            // observed.
            return getError() != null;
        }
    }

    /**
     * Callers hold lock and have just set completed. Each registered continuation only hands work
     * to an executor. Checked exceptions are rethrown wrapped in RuntimeException. Afterwards the
     * list is null, so this runs at most once per task.
     */
    public final void runContinuations() {
        synchronized (lock) {
            for (Continuation<TResult, Void> continuation : continuations) {
                try {
                    continuation.then(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            continuations = null;
        }
    }

    /**
     * Sets the cancelled flag on the Task if the Task hasn't already been completed.
     */
    public boolean trySetCancelled() {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            // completed is set before continuations run, so a reentrant trySet call from one of
            // them returns false.
            completed = true;
            cancelled = true;
            // Wakes any threads waiting on lock.
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * Sets the error field of the Task if the Task hasn't already been completed.
     * If no continuation observed the error and a handler is registered, a guard is attached
     * to report it.
     */
    public boolean trySetError(Exception error) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.error = error;
            // observed is reset before continuations run, so only a getError call made while they
            // run counts as observing.
            this.observed = false;
            lock.notifyAll();
            runContinuations();

            // The guard is attached only if the error is still unobserved and a handler is
            // registered at this moment.
            if (!observed && getUnobservedExceptionHandler() != null) {
                unobservedErrorNotifier = new TaskUnobservedGuard(this);
            }
            return true;
        }
    }

    /**
     * Sets the result field of the Task if the Task hasn't already been completed.
     */
    public boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.result = result;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * A callback interface which can be used to define custom behavior when a task has an uncaught
     * exception.
     */
    public interface UnobservedExceptionHandler {
        /**
         * Method to invoke when a task has an unobserved exception.
         *
         * @param t The task that has an unobserved exception.
         * @param e The instance of {@link UnobservedTaskException}
         *          that wraps the unobserved exception.
         */
        void unobservedException(Task<?> t, UnobservedTaskException e);
    }
}
