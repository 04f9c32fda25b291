package app.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(RealInterceptorChain chain) {
        Request request = chain.e;
        Request.Builder b = request.b();
        b.c("User-Agent", "Vendor-Android/1.0 (https://www.vendor.example; support@vendor.example)");
        return chain.b(new Request(b));
    }
}
