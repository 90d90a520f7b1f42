/*
 * OkHttp interceptor that hands each request to ApiClient.interceptChain, which rebuilds it with
 * its own method and body before proceeding.
 */
package app.settings2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    public HeaderInterceptor() {
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        return ApiClient.interceptChain(chain);
    }

    public HeaderInterceptor(int i) {
    }
}
