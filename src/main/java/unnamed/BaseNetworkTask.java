/*
 * Network helper that reports whether the device has a connected active network and opens HTTP or
 * HTTPS connections with fixed settings. isNetworkAvailable first calls ensureInitialized and then
 * asks the Android connectivity service. openHttpConnection applies the optional compatibility
 * socket factory, then the caching, timeout and redirect settings, and returns the connection
 * without connecting it.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class BaseNetworkTask extends NetworkTaskBase {
    /**
     * Set only below API 19, where it wraps the platform's default HTTPS factory; null elsewhere,
     * so connections keep the platform default.
     */
    public final SSLSocketFactory sslSocketFactory = Build.VERSION.SDK_INT < 19 ?  new CompatSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory()) : null;

    public BaseNetworkTask(AppContext appContext) {
        super(appContext);
    }

    /**
     * Always false, so callers that consult shouldRetry do not retry this task.
     */
    @Override
    public final boolean shouldRetry() {
        return false;
    }

    public final boolean isNetworkAvailable() {
        this.ensureInitialized();
        // getSystemService may return null, which is treated below as no network.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.appContext.getContext().getSystemService("connectivity");
        NetworkInfo info = null;
        if (connectivityManager != null) {
            try {
                info = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException e) {
                // Missing permission to read the network state; treated as not connected.
            }
        }
        // False when the service is missing, the permission check threw, no network is active, or
        // the active one is not connected.
        return info != null && info.isConnected();
    }

    public final HttpURLConnection openHttpConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        // URLs whose connection is not HTTP, such as file URLs, are rejected with an IOException.
        if (!(connection instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        } else {
            SSLSocketFactory factory = this.sslSocketFactory;
            if (factory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            }

            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setDefaultUseCaches(false);
            this.appContext.configure();
            // 60 s to connect and 61 s to read, each set after a configure call on the app
            // context.
            httpConnection.setConnectTimeout(60000);
            this.appContext.configure();
            httpConnection.setReadTimeout(61000);
            // Redirects are not followed, so 3xx responses reach the caller as they are.
            httpConnection.setInstanceFollowRedirects(false);
            httpConnection.setDoInput(true);
            return httpConnection;
        }
    }
}
