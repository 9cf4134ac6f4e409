/*
 * Apache HTTP SSL socket factory whose sockets come from its own TLS context instead of the
 * superclass's. The constructor takes the first X509 trust manager from the platform default
 * TrustManagerFactory and wraps it in a manager that forwards every check to it. It then
 * initialises the context with that manager and no key managers. The truststore argument goes only
 * to the superclass constructor, so sockets from both createSocket methods check certificates
 * against the platform defaults.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSslSocketFactory extends SSLSocketFactory
{
    public SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException
    {
        super(truststore);

        // Certificates are checked against the platform's default trust store
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager platformTrustManager = null;
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                platformTrustManager = (X509TrustManager) manager;
                break;
            }
        }
        // Construction fails if the factory returned no X509 trust manager.
        if (platformTrustManager == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        final X509TrustManager defaultTrustManager = platformTrustManager;

        X509TrustManager tm = new X509TrustManager()
        {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
            {
                defaultTrustManager.checkClientTrusted(chain, authType);
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
            {
                defaultTrustManager.checkServerTrusted(chain, authType);
            }

            public X509Certificate[] getAcceptedIssuers()
            {
                return defaultTrustManager.getAcceptedIssuers();
            }
        };

        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Layers TLS over an already connected socket, closing it with the TLS socket when autoClose
     * is true.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    public Socket createSocket() throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }
}
