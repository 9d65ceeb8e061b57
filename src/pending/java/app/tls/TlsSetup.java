package app.tls;

import android.os.Build;

import lazy.LazyValue;

import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import httpclient.HttpClientBuilder;

import internal.Intrinsics;

import platform.TlsPlatform;

import handshake.CertificateBundle;

/**
 * Installs the bundled roots into a client builder only below API 25. Newer versions keep the
 * builder's default TLS settings.
 */
public abstract class TlsSetup {
    /**
     * Evaluated only on the first access below API 25. It holds null if loading the roots failed.
     */
    public static final LazyValue trustManagerLazy = new LazyValue(ProviderTask.rootCertsProvider);

    public static final void applyTls(HttpClientBuilder builder) {
        try {
            // Below API 25 the client trusts the bundled root certificates as well
            if (Build.VERSION.SDK_INT < 25) {
                CertificateBundle bundle = (CertificateBundle) trustManagerLazy.getValue();
                // A null bundle means the roots could not be loaded, so the builder is left
                // unchanged.
                if (bundle == null) {
                    return;
                }
                TlsPlatform platform = TlsPlatform.instance;
                SSLContext sslContext = platform.newSslContext();
                sslContext.init(new KeyManager[]{bundle.keyManager}, new TrustManager[]{bundle.trustManager}, new SecureRandom());
                SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                Intrinsics.checkNotNullExpressionValue(socketFactory, "sslContext().socketFactory");
                X509TrustManager x509TrustManager = bundle.trustManager;
                if (socketFactory.equals(builder.sslSocketFactory)) {
                    x509TrustManager.equals(builder.trustManager);
                }
                // The socket factory, chain cleaner and trust manager are set together so that all
                // three use the same trust manager.
                builder.sslSocketFactory = socketFactory;
                builder.certificateChainCleaner = platform.buildCertificateChainCleaner(x509TrustManager);
                builder.trustManager = x509TrustManager;
            }
        } catch (Throwable th) {
            // Rethrows any checked exception from SSLContext setup as it is, without wrapping it.
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable escape undeclared. The RuntimeException
     * return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
