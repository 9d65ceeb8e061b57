package app.lookup;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ResourceResolver implements Interceptor {
    // Передаёт запрос дальше без изменений
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
