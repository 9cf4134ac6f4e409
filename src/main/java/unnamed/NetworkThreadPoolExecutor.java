/*
 * Runs network work on a fixed-size pool whose waiting tasks sit in a priority queue. submit wraps
 * each PrioritizedRunnable in a PriorityFutureTask, whose compareTo decides the queue order.
 * adjustForNetwork maps a NetworkInfo to a thread count and applies it through setPoolSize.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkThreadPoolExecutor extends ThreadPoolExecutor {

    public NetworkThreadPoolExecutor() {
        // Starts with three core and three maximum threads. The priority queue is unbounded, so
        // the pool never adds threads beyond the core count, and the core count alone sets the
        // number of threads.
        super(3, 3, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadUtils.NamedThreadFactory());
    }

    public void adjustForNetwork(NetworkInfo info) {
        // With no network, or one that is neither connected nor connecting, the pool falls back to
        // three threads.
        if (info == null || !info.isConnectedOrConnecting()) {
            setPoolSize(3);
        } else {
            int type = info.getType();
            // Wi-Fi, WiMAX and Ethernet get four threads. On mobile, EDGE and GPRS get one; UMTS,
            // CDMA and the EVDO types get two; the HSPA types and LTE get three. Any other type or
            // subtype gets three.
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_ETHERNET:
                    setPoolSize(4);
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            setPoolSize(1);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            setPoolSize(2);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            setPoolSize(3);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            setPoolSize(2);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            setPoolSize(3);
                            break;
                        default:
                            setPoolSize(3);
                            break;
                    }
                    break;
                default:
                    setPoolSize(3);
                    break;
            }
        }
    }

    /**
     * When growing, the maximum is raised first, because the core size may not exceed the maximum.
     * When shrinking, the core is lowered before the maximum for the same reason. For example,
     * going from 3 to 1 sets the core to 1 and then the maximum to 1.
     */
    public final void setPoolSize(int size) {
        if (size > getMaximumPoolSize()) {
            setMaximumPoolSize(size);
        }
        setCorePoolSize(size);
        setMaximumPoolSize(size);
    }

    @Override
    public Future<?> submit(Runnable task) {
        // The task must be a PrioritizedRunnable, or the cast throws ClassCastException; the
        // returned Future completes with a null result.
        PriorityFutureTask priorityFutureTask = new PriorityFutureTask((PrioritizedRunnable) task);
        execute(priorityFutureTask);
        return priorityFutureTask;
    }

    public static final class PriorityFutureTask extends FutureTask<PrioritizedRunnable>
            implements Comparable<PriorityFutureTask> {
        public final PrioritizedRunnable request;

        public PriorityFutureTask(PrioritizedRunnable runnable) {
            super(runnable, null);
            this.request = runnable;
        }

        @Override
        public int compareTo(PriorityFutureTask other) {
            Picasso.Priority p1 = request.getPriority();
            Picasso.Priority p2 = other.request.getPriority();

            // The queue hands out its smallest element first, so a higher Priority ordinal runs
            // sooner, and tasks of equal priority run in ascending sequence. For example,
            // comparing HIGH with NORMAL gives NORMAL's ordinal minus HIGH's ordinal, which is
            // negative, so the HIGH task goes first.
            return (p1 == p2) ? (request.sequence - other.request.sequence) : (p2.ordinal() - p1.ordinal());
        }
    }
}
