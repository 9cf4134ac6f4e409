/*
 * Deferred call of EventDispatcher.dispatch with the stored owner and flag, passing true as the
 * last argument.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final EventDispatcher owner;
    public final Boolean flag;

    @Override
    public final void run() {
        EventDispatcher.dispatch(owner, flag, true);
    }

    public DispatchRunnable(EventDispatcher owner, Boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }
}
