package app.update;

import m7.u_2;
import m7.v_2;

import app.tls.TlsSetup;

import u6.h_2;

/**
 * Фабрика HTTP-клиента для проверки обновлений.
 */
public final class ClientFactory extends h_2 implements t6.a_2 {
    public static final ClientFactory INSTANCE = new ClientFactory(0);
    
    @Override
    public Object a() {
        u_2 builder = new u_2();
        long to = 7;
        
        builder.u = n7.b_2.b(to);
        
        builder.v = n7.b_2.b(to);
        
        TlsSetup.applyTls(builder);
        
        return new v_2(builder);
    }

    public ClientFactory(int i) {
        super(i);
    }
}
