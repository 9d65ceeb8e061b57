package app.tls;

import lazy.LazyValue;

import java.util.concurrent.TimeUnit;

import httpclient.HttpClient;
import httpclient.HttpClientBuilder;

import internal.Intrinsics;

import util.Durations;

import app.lookup.ResourceResolver;

/**
 * Holds the single shared HTTP client and the lazily built API proxy that uses it.
 */
public abstract class NetworkModule {

    public static final HttpClient httpClient;

    public static final LazyValue apiClientLazy;

    static 
    {
        ResourceResolver resourceResolver = new ResourceResolver();
        HttpClientBuilder builder = new HttpClientBuilder();
        builder.interceptors.add(resourceResolver);
        java.util.concurrent.TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        builder.connectTimeout = Durations.timeoutMillis(15L);
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        builder.readTimeout = Durations.timeoutMillis(20L);
        // TLS is applied before the client is built, so on older devices the client is created
        // with the bundled roots.
        TlsSetup.applyTls(builder);
        httpClient = new HttpClient(builder);
        // Created last because its provider reads httpClient, which is assigned just above.
        apiClientLazy = new LazyValue(ProviderTask.apiClientProvider);
    }
}
