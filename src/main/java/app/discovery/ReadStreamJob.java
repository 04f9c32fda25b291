/*
 * Performs one blocking read from a stream into a caller-supplied buffer and returns the byte
 * count boxed as an Integer. The thread running the coroutine is blocked until read returns, and
 * read's checked exceptions leave the job unchanged.
 */
package app.discovery;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ReadStreamJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final InputStream stream;
    /**
     * create passes this same array on, so every run of the job writes into it from index 0.
     */
    public final byte[] buffer;

    public ReadStreamJob(InputStream inputStream, byte[] bytes, Continuation continuation) {
        super(2, continuation);
        this.stream = inputStream;
        this.buffer = bytes;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadStreamJob(this.stream, this.buffer, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((ReadStreamJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            InputStream inputStream;
            byte[] bytes;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            inputStream = this.stream;
            bytes = this.buffer;
            // Follows InputStream.read: -1 at end of stream, 0 only for a zero-length buffer,
            // otherwise between 1 and buffer.length; e.g. a 1024-byte buffer with 300 bytes
            // waiting can return 300.
            return new Integer(inputStream.read(bytes));
        } catch (Throwable thrown) {
            // Catches everything, including a failure rethrown by throwOnFailure, and passes it on
            // unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, including the checked IOException from read, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
