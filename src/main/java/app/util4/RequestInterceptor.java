package app.util4;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

import app.settings2.ApiClient;

/**
 * Hands every chain to ApiClient.interceptChain. Neither constructor keeps state, and the int
 * argument is ignored.
 */
public final class RequestInterceptor implements Interceptor {

    public RequestInterceptor() {
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        return ApiClient.interceptChain(chain);
    }

    public RequestInterceptor(int i) {
    }
}
