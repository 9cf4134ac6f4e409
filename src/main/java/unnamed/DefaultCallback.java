/*
 * Forwards start events to the listener's onStart and ignores stop events.
 */
package unnamed;

public class DefaultCallback implements LifecycleCallback {
    @Override
    public void onStart(LifecycleListener l) {
        l.onStart();
    }

    @Override
    public void onStop(LifecycleListener l) {
    }
}
