package app.interpretations;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import m7.u_2;
import m7.v_2;

/**
 * Builds a new client from a fresh builder on every call.
 */
public final class ClientFactory extends Lambda implements Function0 {

  public static final ClientFactory instance = new ClientFactory(0);

  @Override
  public final Object invoke() {
    u_2 builder = new u_2();
    // timeouts of 15 and 30 seconds
    builder.u = n7.b_2.b(15L);
    builder.v = n7.b_2.b(30L);
    // Runs after the timeouts, just before the builder becomes the client.
    app.tls.TlsSetup.applyTls(builder);
    return new v_2(builder);
  }

  public ClientFactory(int arity) {
    super(arity);
  }
}
