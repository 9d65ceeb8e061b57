package app.update;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

import app.tls.TlsSetup;

/**
 * Фабрика HTTP-клиента для проверки обновлений.
 */
public final class ClientFactory extends Lambda implements Function0 {
    public static final ClientFactory INSTANCE = new ClientFactory(0);
    
    @Override
    public Object invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long timeoutSeconds = 7;
        
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        
        TlsSetup.applyTls(builder);
        
        return builder.build();
    }

    public ClientFactory(int arity) {
        super(arity);
    }
}
