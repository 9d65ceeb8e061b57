package app.lookup;

import m7.a0_2;
import m7.q_2;

import r7.f_2;

public final class ResourceResolver implements q_2 {
    // Передаёт запрос дальше без изменений
    @Override
    public a0_2 a(f_2 request) {
        return request.b(request.e);
    }
}
