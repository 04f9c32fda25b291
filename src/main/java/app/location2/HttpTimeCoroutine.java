/*
 * Computes a network-time value in milliseconds, or 0 when any step fails. It first opens an HTTPS
 * connection to a fixed address and gives up unless the status is 200, then queries each server in
 * NetworkMonitor.NTP_SERVERS in turn through NtpClient. The first successful query's offset,
 * advanced by the real time elapsed since that client's base, becomes the coroutine's boxed
 * result.
 */
package app.location2;

import android.os.SystemClock;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import util.NtpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class HttpTimeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public HttpTimeCoroutine(int n, Continuation continuation2) {
        super(n, continuation2);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        return new HttpTimeCoroutine(2, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((HttpTimeCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        try {
            URLConnection connection = new URL("https://www.google.com").openConnection();
            if (!(connection instanceof HttpURLConnection)) {
                // A connection that is not HTTP cannot report a status, so it yields 0.
                return 0L;
            }
            // The finally disconnects whether the status check returns early or falls through to
            // the server queries.
            try {
                if (((HttpURLConnection)connection).getResponseCode() != 200) {
                    ((HttpURLConnection)connection).getResponseCode();
                    return 0L;
                }
            } finally {
                ((HttpURLConnection)connection).disconnect();
            }
            Iterator<String> iterator = NetworkMonitor.NTP_SERVERS.iterator();
            while (iterator.hasNext()) {
                String server = iterator.next();
                NtpClient client = new NtpClient();
                // A failed query moves on to the next server, so list order sets priority.
                if (!client.query(server)) continue;
                // With offset 1,700,000,000,000, elapsedRealtime 90,000 and elapsedBase 60,000 the
                // result is 1,700,000,030,000, advanced by the 30,000 ms since the base.
                return client.offset + SystemClock.elapsedRealtime() - client.elapsedBase;
            }
            return 0L;
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            return 0L;
        }
    }
}
