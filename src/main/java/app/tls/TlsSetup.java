/*
 * On Android releases before API 25, replaces the OkHttpClient builder's TLS trust with the lazily
 * built certificate bundle; newer releases and a null bundle leave the builder's defaults.
 */
package app.tls;

import android.os.Build;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;
import okhttp3.tls.HandshakeCertificates;

public abstract class TlsSetup {
    public static final Lazy rootCertsLazy = LazyKt.lazy(ProviderTask.rootCertsProvider);

    public static final void applyTls(OkHttpClient.Builder builder) {
        try {
            // Below API 25 the client trusts the bundled root certificates as well
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                HandshakeCertificates bundle = (HandshakeCertificates) rootCertsLazy.getValue();
                if (bundle == null) {
                    return;
                }
                builder.sslSocketFactory(bundle.sslSocketFactory(), bundle.trustManager());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Rethrows any throwable unchanged, checked or not, since the cast to T is unchecked at
     * runtime.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
