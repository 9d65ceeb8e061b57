package app.tls;

import android.util.Log;

import androidx.lifecycle.e1_2;

import text.StringUtils;

import pem.PemCertificates;

import java.lang.reflect.Proxy;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.X509TrustManager;

import restclient.CallbackExecutor;
import restclient.DefaultConverters;
import restclient.Platforms;
import restclient.RuntimePlatform;
import restclient.ServiceInvocationHandler;

import httpclient.HttpClient;
import httpclient.Url;
import httpclient.UrlBuilder;

import databinding.TourDialogBinding;

import internal.Lambda;

import platform.TlsPlatform;

import functions.ValueProvider;

import handshake.CertificateBundle;

import json.JsonMapper;

import converter.JsonConverterFactory;

/**
 * One class backs two lazy values, and mode selects what get() builds. Mode 0 returns a
 * certificate bundle or null, and any other mode returns an ActivationApi proxy.
 */
public final class ProviderTask extends Lambda implements ValueProvider {
    /**
     * Used by TlsSetup.trustManagerLazy. The arity is 0 because get() takes no arguments.
     */
    public static final ProviderTask rootCertsProvider = new ProviderTask(0, 0);
    /**
     * Used by NetworkModule.apiClientLazy. Its get() reads NetworkModule.httpClient, which runs
     * that class's static initializer if it has not run yet.
     */
    public static final ProviderTask apiClientProvider = new ProviderTask(0, 1);

    public ProviderTask(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    public final int mode;

    @Override
    public final Object get() {
        UrlBuilder urlBuilder;
        CertificateBundle bundle = null;
        switch (mode) {
            case 0:
                // Trust the platform's issuers plus the bundled root certificates
                try {
                    TourDialogBinding builder = new TourDialogBinding(1);
                    TlsPlatform platform = TlsPlatform.instance;
                    X509TrustManager systemTrustManager = platform.platformTrustManager();
                    ArrayList trusted = (ArrayList) builder.certificates;
                    X509Certificate[] acceptedIssuers = systemTrustManager.getAcceptedIssuers();
                    Collections.addAll(trusted, (X509Certificate[]) Arrays.copyOf(acceptedIssuers, acceptedIssuers.length));
                    // If a PEM block fails to parse, it throws into the catch below before build()
                    // runs, so no partial bundle is returned.
                    X509Certificate rootX1 = PemCertificates.parseCertificate(StringUtils.trim("\n-----BEGIN CERTIFICATE-----\nMIIFazCCA1OgAwIBAgIRAIIQz7DSQONZRGPgu2OCiwAwDQYJKoZIhvcNAQELBQAw\nTzELMAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2Vh\ncmNoIEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDEwHhcNMTUwNjA0MTEwNDM4\nWhcNMzUwNjA0MTEwNDM4WjBPMQswCQYDVQQGEwJVUzEpMCcGA1UEChMgSW50ZXJu\nZXQgU2VjdXJpdHkgUmVzZWFyY2ggR3JvdXAxFTATBgNVBAMTDElTUkcgUm9vdCBY\nMTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAK3oJHP0FDfzm54rVygc\nh77ct984kIxuPOZXoHj3dcKi/vVqbvYATyjb3miGbESTtrFj/RQSa78f0uoxmyF+\n0TM8ukj13Xnfs7j/EvEhmkvBioZxaUpmZmyPfjxwv60pIgbz5MDmgK7iS4+3mX6U\nA5/TR5d8mUgjU+g4rk8Kb4Mu0UlXjIB0ttov0DiNewNwIRt18jA8+o+u3dpjq+sW\nT8KOEUt+zwvo/7V3LvSye0rgTBIlDHCNAymg4VMk7BPZ7hm/ELNKjD+Jo2FR3qyH\nB5T0Y3HsLuJvW5iB4YlcNHlsdu87kGJ55tukmi8mxdAQ4Q7e2RCOFvu396j3x+UC\nB5iPNgiV5+I3lg02dZ77DnKxHZu8A/lJBdiB3QW0KtZB6awBdpUKD9jf1b0SHzUv\nKBds0pjBqAlkd25HN7rOrFleaJ1/ctaJxQZBKT5ZPt0m9STJEadao0xAH0ahmbWn\nOlFuhjuefXKnEgV4We0+UXgVCwOPjdAvBbI+e0ocS3MFEvzG6uBQE3xDk3SzynTn\njh8BCNAw1FtxNrQHusEwMFxIt4I7mKZ9YIqioymCzLq9gwQbooMDQaHWBfEbwrbw\nqHyGO0aoSCqI3Haadr8faqU9GY/rOPNk3sgrDQoo//fb4hVC1CLQJ13hef4Y53CI\nrU7m2Ys6xt0nUW7/vGT1M0NPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNV\nHRMBAf8EBTADAQH/MB0GA1UdDgQWBBR5tFnme7bl5AFzgAiIyBpY9umbbjANBgkq\nhkiG9w0BAQsFAAOCAgEAVR9YqbyyqFDQDLHYGmkgJykIrGF1XIpu+ILlaS/V9lZL\nubhzEFnTIZd+50xx+7LSYK05qAvqFyFWhfFQDlnrzuBZ6brJFe+GnY+EgPbk6ZGQ\n3BebYhtF8GaV0nxvwuo77x/Py9auJ/GpsMiu/X1+mvoiBOv/2X/qkSsisRcOj/KK\nNFtY2PwByVS5uCbMiogziUwthDyC3+6WVwW6LLv3xLfHTjuCvjHIInNzktHCgKQ5\nORAzI4JMPJ+GslWYHb4phowim57iaztXOoJwTdwJx4nLCgdNbOhdjsnvzqvHu7Ur\nTkXWStAmzOVyyghqpZXjFaH3pO3JLF+l+/+sKAIuvtd7u+Nxe5AW0wdeRlN8NwdC\njNPElpzVmbUq4JUagEiuTDkHzsxHpFKVK7q4+63SM1N95R1NbdWhscdCb+ZAJzVc\noyi3B43njTOQ5yOf+1CceWxG1bQVs5ZufpsMljq4Ui0/1lvh+wjChP4kqKOJ2qxq\n4RgqsahDYVvTH9w7jXbyLeiNdd8XM2w9U/t7y0Ff/9yi0GE44Za4rF2LN9d11TPA\nmRGunUHBcnWEvgJBQl9nJEiU0Zsnvgc/ubhPgXRR4Xq37Z0j4r7g1SgEEzwxA57d\nemyPxgcYxn/eR44/KJ4EBs+lVDR3veyJm+kXQ99b21/+jh5Xos1AnX5iItreGCc=\n-----END CERTIFICATE-----\n").toString());
                    ((ArrayList) builder.certificates).add(rootX1);
                    X509Certificate rootYr = PemCertificates.parseCertificate(StringUtils.trim("\n-----BEGIN CERTIFICATE-----\nMIIFKTCCAxGgAwIBAgIRAOxGNJNgz0sP+KmC2Tqpyj0wDQYJKoZIhvcNAQELBQAw\nLjELMAkGA1UEBhMCVVMxDTALBgNVBAoTBElTUkcxEDAOBgNVBAMTB1Jvb3QgWVIw\nHhcNMjUwOTAzMDAwMDAwWhcNNDUwOTAyMjM1OTU5WjAuMQswCQYDVQQGEwJVUzEN\nMAsGA1UEChMESVNSRzEQMA4GA1UEAxMHUm9vdCBZUjCCAiIwDQYJKoZIhvcNAQEB\nBQADggIPADCCAgoCggIBANvGJnN78CTJdWL3+eGfsLN5TrNBJs+VH9hRXqRbwxu9\nsGNiB0BD1fcOxbSUQCJIM1xE13Db+5Cw1w0s0EBYsvuIP/6joF0w8cuImbgR1OGg\nYbSQ4OpzI+DG8SGuTlcE873OCS+kh3srlo6vl43M5OJg4Aeo1sfHp6kTJDoIiFBN\nJAY+OKfX/FUvYKuhjT+no49lmqmupSBI5PkBQiqrEGtWU5uxU/cQWHGu8jSjFBzn\nZqvbNPLMXMLFxCb3WTfrJBXXjqvWG+v4bjzxjjeAtOlU7qarRDvNOyAuQYLln904\nM+faKx8hnLCpJ15ZqaEgcNlY+9MMWcC5yvL2A2j3l9+2buggZX+dOE91zYmIdawT\nvSZuVvlbRrAlLxIB6pwMBjneXCjYQ8+3BCCjssbSNpZU3hTcBDdhfAlEDlYr6pEa\ntnMdmDT5BqnKC92bd0EhM1fbLHioLccLCuievT8ZkPhZrq7Mii7gNXAcUEAR8+lz\nYal+9zTg7C5DALyVOeG/CqfRAMn1KSHCR0NSA6P8tn/mGRlnCct5rtVCLnVySVpU\n6H1qGg3DgTOuskf8eahTMiYbI5ezPJmO5ertalskQ1utp74+eDy92PI4ftHKTbq9\nIWhH4YZKh3WnJEIt+oQvlYZbY8tpEroKrFB6PFGzrJIDRyts4HqvuH52RFj2zv/B\nAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNVHRMBAf8EBTADAQH/MB0GA1Ud\nDgQWBBTe51tg0CJtQCh9Pw0B/qS1UrRRlDANBgkqhkiG9w0BAQsFAAOCAgEAWHnf\n713Bdkq7t5yN2dNIgQakUb94X9WuyhMEHHkgx4oDpSUlnG0w4g94MoqaEUE31ZjR\nLU7L5LD1g9ujFHTQu8AD215AHMVQFbm6j8hQxdXHAzDajFNQnOlDJrLjzIx176oy\nAjvUtejZx2NNmdb5fd0WGVGsCdoAJ3N8ozo7ajE8t6vfxStZb4BQ9WYJGHUDrv2N\ni5tJF6CNiPnlzs3BUfECRbE4JSk+jvy8+VoGiFE8qsH/j78x2fjgQhAQFV7P7Zxy\ndBTZ1wEkNpZNW2qnaK1SKBLa+xf6E06YRIq5uaI+HWH8SY1y5VbRgzq40EKg3yxP\n06fz+uYAUIFJoLNfhwRCc3Q6pQVuMX3yAjHAes4gk4moGcLQ5p7HAh39yeylZc1J\n41sx/jKwLIkPE6Rr1Nf4pxdsxf9SA4yOEiAkDgq04DVxn8hgYFdUtBCuiuVC2heA\nEiqVEa+8QZjuw8Gj0EbHXcRd1nInvGqRS1o9Is7YBdQN57X1AYveGBNNqjICSb7c\nawuw1EawTDrs13VUlJVEsbQ0/O/1aaV73mCdOQ8azqL2KTv1Ewu1xbquE2S+kdQU\nTo9TUwat3wUA6cwXh1EfpS/3fJ0aGah5hdpRyoCLDlsSn8tkrjMfFFX0viC+GxHc\nsI1ANRYvqSFC2X1VRZfDg+wD6E21BccmifG4yWc=\n-----END CERTIFICATE-----\n").toString());
                    ((ArrayList) builder.certificates).add(rootYr);
                    bundle = builder.build();
                } catch (Exception exception) {
                    Log.e("LetsEncryptRoots", "Could not load bundled root certificates", exception);
                }
                return bundle;

            default:
                // The only converter added here is the JSON factory. The call adapter list starts
                // empty, so only the platform defaults apply.
                ArrayList converterFactories = new ArrayList();
                ArrayList callAdapterFactories = new ArrayList();
                HttpClient client = NetworkModule.httpClient;
                urlBuilder = new UrlBuilder();
                // The URL is absolute, so no base URL is passed.
                urlBuilder.parse(null, "https://service.example/wp-json/bogo/");
                Url baseUrl = urlBuilder.build();
                // A base path ending in "/" leaves an empty last segment. For example, a path
                // ending "bogo/" splits into [..., "bogo", ""], and a relative endpoint such as
                // "api/v1/status" then resolves under "bogo/" instead of replacing "bogo".
                ArrayList pathSegments = baseUrl.pathSegments;
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                }
                HttpClient callFactory = NetworkModule.httpClient;
                // Checked here so a null client fails at setup with a clear message instead of on
                // the first request.
                Objects.requireNonNull(callFactory, "client == null");
                JsonMapper jsonMapper = new JsonMapper();
                converterFactories.add(new JsonConverterFactory(jsonMapper));
                CallbackExecutor callbackExecutor = Platforms.defaultExecutor;
                RuntimePlatform platform = Platforms.current;
                ArrayList allCallAdapterFactories = new ArrayList(callAdapterFactories);
                List defaultCallAdapterFactories = platform.defaultCallAdapterFactories(callbackExecutor);
                allCallAdapterFactories.addAll(defaultCallAdapterFactories);
                List defaultConverterFactories = platform.defaultConverterFactories();
                int size = defaultConverterFactories.size();
                // The capacity is one built-in converter, plus the added factories, plus the
                // platform defaults. For example, 1 + 1 + 2 = 4 when the platform supplies two.
                int capacity = converterFactories.size() + 1 + size;
                ArrayList allConverterFactories = new ArrayList(capacity);
                // The order is kept as added: built-in converter first, then the JSON factory,
                // then the platform defaults.
                allConverterFactories.add(new DefaultConverters(0));
                allConverterFactories.addAll(converterFactories);
                allConverterFactories.addAll(defaultConverterFactories);
                // Both lists are wrapped as unmodifiable before being handed over, so they cannot
                // change after the proxy exists.
                List unmodifiableConverterFactories = Collections.unmodifiableList(allConverterFactories);
                List unmodifiableCallAdapterFactories = Collections.unmodifiableList(allCallAdapterFactories);
                defaultCallAdapterFactories.size();
                e1_2 retrofit = new e1_2(0);
                retrofit.a = new ConcurrentHashMap();
                retrofit.b = callFactory;
                retrofit.c = baseUrl;
                retrofit.d = unmodifiableConverterFactories;
                retrofit.e = unmodifiableCallAdapterFactories;
                // Proxy.newProxyInstance accepts only interfaces. Checking first gives a clearer
                // message.
                if (!ActivationApi.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                // This is a breadth-first walk over ActivationApi and every interface it extends.
                // A type parameter anywhere in that hierarchy is rejected. With no
                // super-interfaces, the loop runs once.
                ArrayDeque arrayDeque = new ArrayDeque(1);
                arrayDeque.add(ActivationApi.class);
                while (!arrayDeque.isEmpty()) {
                    Class<?> cls = (Class) arrayDeque.removeFirst();
                    if (cls.getTypeParameters().length != 0) {
                        StringBuilder sb = new StringBuilder("Type parameters are unsupported on ");
                        sb.append(cls.getName());
                        if (cls != ActivationApi.class) {
                            sb.append(" which is an interface of ");
                            sb.append(ActivationApi.class.getName());
                        }
                        throw new IllegalArgumentException(sb.toString());
                    }
                    Collections.addAll(arrayDeque, cls.getInterfaces());
                }
                // Every method call on the returned object is routed through
                // ServiceInvocationHandler. A new proxy is created on each call to get().
                ActivationApi activationApi = (ActivationApi) Proxy.newProxyInstance(ActivationApi.class.getClassLoader(), new Class[]{ActivationApi.class}, new ServiceInvocationHandler(retrofit));
                return activationApi;
        }
    }
}
