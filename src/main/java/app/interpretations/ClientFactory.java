/*
 * Builds the shared OkHttp client on demand. The single instance is a no-argument function that
 * InterpretationsRepository passes to a lazy holder, and each invoke returns a new client with
 * fixed timeouts and TLS settings.
 */
package app.interpretations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class ClientFactory extends Lambda implements Function0 {

  public static final ClientFactory instance = new ClientFactory(0);

  @Override
  public final Object invoke() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // timeouts of 15 and 30 seconds
    builder.connectTimeout(15L, TimeUnit.SECONDS);
    builder.readTimeout(30L, TimeUnit.SECONDS);
    // TLS setup has to run on the builder before build(), because the built client keeps the
    // builder's settings.
    app.tls.TlsSetup.applyTls(builder);
    return builder.build();
  }

  public ClientFactory(int arity) {
    super(arity);
  }
}
