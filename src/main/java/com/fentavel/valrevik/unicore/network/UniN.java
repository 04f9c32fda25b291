package com.fentavel.valrevik.unicore.network;

import androidx.annotation.Keep;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * JNI bridge to the native "unilib" library.
 *
 * <p>The {@code native} method names and signatures below are bound by the native
 * library via JNI and must stay as they are.
 */
public abstract class UniN {

	/**
	 * Assigned in the static initializer, so reading it forces this class to load
	 * the native library.
	 */
	public static final int LOAD_GUARD;

	static {
		LOAD_GUARD = 0;
		System.loadLibrary("unilib");
	}

	public static native long a();

	public static native long b();

	public static native long c();

	public static native long d();

	public static native long e();

	public static native long f();

	public static native long g();

	public static native long h();

	public static native long i();

	public static native long j();

	public static native long k();

	public static native long l();

	public static native long m();

	public static native long n();

	/** A native socket handle. */
	public static class Socket implements Closeable {
		/**
		 * Set once by close(), so c() runs at most once per socket.
		 */
		public final AtomicBoolean closed = new AtomicBoolean(false);

		@Keep
		private final Context context;
		@Keep
		private long socketHandle;

		static {
			// The library must be loaded before the native a() can be called, so these two lines
			// must stay in this order.
			System.loadLibrary("unilib");
			a();
		}

		private static native void a();

		/**
		 * Gives Event access to the private handle without exposing a setter.
		 */
		public static long handleOf(Socket socket) {
			return socket.socketHandle;
		}

		public Socket(Context context, int i2) {
			this.context = context;
			b(context, i2);
		}

		@Keep
		private long getSocketHandle() {
			return this.socketHandle;
		}

		public native void b(Context context, int mode);

		public native void c();

		@Override
		public final void close() {
			// Only the first caller flips the flag and runs c(); later or concurrent calls do
			// nothing.
			if (this.closed.compareAndSet(false, true)) {
				c();
			}
		}

		public native void f(int option, long value);

		public native void g(int opcode, byte[] data);

		public native void j(String address);

		public native boolean n(byte[] data, int offset, int length, int type);

		public native boolean q(String name, int mode);

		public native byte[] r(int max);

		/** Convenience: {@code r(0)}, null once the context is closed. */
		public final byte[] read() {
			byte[] bArr = null;
			// Checks the shared context's flag, not this socket's own closed flag, so a socket
			// closed on its own still calls r.
			if (context.closed.get()) {
				return null;
			}
			if (!context.closed.get()) {
				bArr = r(0);
			}
			return bArr;
		}

		// The forms that the link code calls the native methods above in.
		public final void setOption(int option, long value) { f(option, value); }

		public final void setOption(int option, int value) { f(option, value); }

		public final void subscribe(int option, byte[] data) { g(option, data); }

		public final void connect(String address) { j(address); }

		public final boolean send(byte[] data, int offset, int length, int flags) { return n(data, offset, length, flags); }

		public final boolean monitor(String address, int events) { return q(address, events); }

		/** Sets option 27 on this socket. */
		public final void configure(int i2) {
			// The int argument is widened to long for f.
			f(0x1B, i2);
		}
	}

	/** A native context shared by sockets. */
	public static class Context implements Closeable {
		/**
		 * SocketManager flips this flag directly too, so d() runs at most once across both close
		 * paths.
		 */
		public final AtomicBoolean closed = new AtomicBoolean(false);

		@Keep
		private long contextHandle;

		public Context(int mode) {
			c(mode);
		}

		@Keep
		private long getContextHandle() {
			return this.contextHandle;
		}

		public native void a(int option, int value);

		public final void setContextOption(int option, int value) { a(option, value); }

		public native void c(int mode);

		@Override
		public final void close() {
			if (this.closed.compareAndSet(false, true)) {
				d();
			}
		}

		public native void d();
	}

	/** An event read from a {@link Socket}. */
	public static class Event {
		public final int code;
		public final Integer value;
		public final String message;

		static {
			// This does not load the library itself; unilib must already be loaded by UniN or
			// Socket initialization before this runs.
			a();
		}

		private static native void a();

		private static native Event b(long handle, int timeout);

		public static Event fromSocket(Socket socket) {
			// A timeout of 0 is always passed.
			return b(Socket.handleOf(socket), 0);
		}

		@Keep
		private Event(int i2, int i3, String str) {
			// A null message becomes the empty string, and value is always boxed, so neither field
			// is ever null.
			String safe = str != null ? str : "";
			this.code = i2;
			this.value = Integer.valueOf(i3);
			this.message = safe;
		}
	}
}
