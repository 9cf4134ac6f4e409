/*
 * Fetches the app instance id and always reports an outcome to the callback. Without analytics
 * storage consent it clears the stored id in both storage and preferences. With consent it asks
 * the host's InstanceIdService, stores a non-null answer in both places and then clears the host's
 * instance id.
 */
package unnamed;

import android.os.RemoteException;

/**
 * Runnable that fetches the app instance id.
 */
public final class InstanceIdRunnable implements Runnable {
    public final AppMeasurementHost owner;
    public final InstanceIdHolder instanceId;
    public final ResultListener callback;

    @Override
    public final void run() {
        // Stays null on denied consent, a missing service, a RemoteException or a null answer, so
        // the callback then receives null.
        String appInstanceId = null;
        try {
            if (!this.owner.appContext.getPreferences().getConsent().isGranted()) {
                this.owner.appContext.getLogger().info().log("Analytics storage consent denied; will not get app instance id");
                this.owner.appContext.getStorage().setAppInstanceId((String)null);
                this.owner.appContext.getPreferences().instanceIdPref.setValue((String)null);
            } else {
                InstanceIdService instanceIdService = AppMeasurementHost.getInstanceIdService(this.owner);
                if (instanceIdService == null) {
                    this.owner.appContext.getLogger().error().log("Failed to get app instance id");
                } else {
                    Preconditions.checkNotNull(this.instanceId);
                    appInstanceId = instanceIdService.getAppInstanceId(this.instanceId);
                    if (appInstanceId != null) {
                        this.owner.appContext.getStorage().setAppInstanceId(appInstanceId);
                        this.owner.appContext.getPreferences().instanceIdPref.setValue(appInstanceId);
                    }
                    // Runs whenever the service call returned, even when it returned null.
                    AppMeasurementHost.clearInstanceId(this.owner);
                }
            }
        } catch (RemoteException e) {
            this.owner.appContext.getLogger().error().log("Failed to get app instance id", e);
        } finally {
            // In finally, so the callback is answered even when the remote call throws.
            this.owner.appContext.getDispatcher().dispatchResult(this.callback, appInstanceId);
        }
    }

    public InstanceIdRunnable(AppMeasurementHost owner, InstanceIdHolder instanceId, ResultListener callback) {
        this.owner = owner;
        this.instanceId = instanceId;
        this.callback = callback;
    }

}
