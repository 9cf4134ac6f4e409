package unnamed;

import android.util.Log;

/** Logs what the screens report; the crash-reporting service it fed is not part of this build. */
public class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();
    private static final String TAG = "AppLogger";

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void logMessage(String message) {
        Log.i(TAG, message);
    }

    public void logWarning(String message) {
        Log.w(TAG, message);
    }

    public void recordException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
