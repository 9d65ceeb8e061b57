package app.tls;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.lookup.ResourceResolver;

/**
 * Holds the single shared HTTP client and the lazily built API proxy that uses it.
 */
public abstract class NetworkModule {

    public static final OkHttpClient httpClient;

    public static final Lazy apiClientLazy;

    static 
    {
        ResourceResolver resourceResolver = new ResourceResolver();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(resourceResolver);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, timeUnit);
        builder.readTimeout(20L, timeUnit);
        // TLS is applied before the client is built, so on older devices the client is created
        // with the bundled roots.
        TlsSetup.applyTls(builder);
        httpClient = builder.build();
        // Created last because its provider reads httpClient, which is assigned just above.
        apiClientLazy = LazyKt.lazy(ProviderTask.apiClientProvider);
    }

    /**
     * The one place that reads the server settings. With the system property
     * "ukazaniyaplus.<name>.server" set (e.g. "http://127.0.0.1:8080"), the scheme and host of a
     * URL fixed in the code are replaced by it, so a run or test reaches a local stand-in
     * (names: "licence" for the licence server and the purchase page, "files" for the update
     * files); otherwise the URL is returned as it is.
     */
    public static String hostUrl(String name, String url) {
        String server = System.getProperty("ukazaniyaplus." + name + ".server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        String path = pathStart < 0 ? "/" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }

    /** A URL of the file host (update and interpretations files): setting "files". */
    public static String hostUrl(String url) {
        return hostUrl("files", url);
    }
}
