package app.util4;

import java.io.IOException;
import r4.g0_2;
import r4.x_2;

/**
 * Hands every chain to AppSettings.interceptRequest. Neither constructor keeps state, and the int
 * argument is ignored.
 */
public final class RequestInterceptor implements x_2 {

    public RequestInterceptor() {
    }

    @Override
    public final g0_2 a(x_2.a_2 chain) throws IOException {
        return AppSettings.interceptRequest(chain);
    }

    public RequestInterceptor(int i) {
    }
}
