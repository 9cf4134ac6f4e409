package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Recycles resources directly, or posts them to the main thread when a recycle is already
 * running or when posting is requested.
 */
public class TaskDispatcher {
  public final Handler handler = new Handler(Looper.getMainLooper(), new MainThreadCallback());
  public boolean running;

  public synchronized void dispatch(Resource<?> resource, boolean isComplete) {
    // running blocks re-entrant calls made during recycle(). Those calls, and completed resources,
    // are posted to the main thread instead.
    if (!running && !isComplete) {
      running = true;
      resource.recycle();
      running = false;
    } else {
      // Message 1: recycle the resource on the main thread.
      handler.obtainMessage(1, resource).sendToTarget();
    }
  }

  public static final class MainThreadCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
      if (message.what == 1) {
        ((Resource<?>) message.obj).recycle();
        return true;
      }
      // Any other message code is left for the handler to process.
      return false;
    }
  }
}
