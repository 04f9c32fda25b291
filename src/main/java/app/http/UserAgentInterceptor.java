/*
 * Adds one fixed User-Agent header to each outgoing OkHttp request by rebuilding the request and
 * passing the rebuilt copy down the chain.
 */
package app.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import java.io.IOException;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder b = request.newBuilder();
        // header() replaces any User-Agent already set on the request rather than adding a second
        // one.
        b.header("User-Agent", "Vendor-Android/1.0 (https://www.vendor.example; support@vendor.example)");
        return chain.proceed(b.build());
    }
}
