package com.fentavel.valrevik.unicore.network;

import app.network.errno.NetErrno;

import java.io.Closeable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/** Manages the lifetime of {@link UniN.Socket}s against a shared context. */
public final class SocketManager implements Closeable {
	public final int contextMode;
	public final boolean ownsContext;
	public final CopyOnWriteArrayList<UniN.Socket> sockets;
	public UniN.Context context;

	public SocketManager() {
		this.contextMode = 1;
		this.ownsContext = true;
		// NetworkWatcher sets the context's options right after construction, so it is made here.
		int loadGuard = UniN.LOAD_GUARD;
		this.context = new UniN.Context(this.contextMode);
		this.sockets = new CopyOnWriteArrayList<>();
	}

	public final UniN.Socket openSocket(int i2) {
		// Every socket shares the context; one is made again if none is there.
		if (this.context == null) {
			// Reading UniN's field initializes it, which loads the native library.
			int loadGuard = UniN.LOAD_GUARD;
			this.context = new UniN.Context(this.contextMode);
		}
		UniN.Socket socket = new UniN.Socket(this.context, i2);
		this.sockets.add(socket);
		return socket;
	}

	@Override
	public final void close() {
		closeAll();
	}

	public final void closeAll() {
		CopyOnWriteArrayList<UniN.Socket> list = this.sockets;
		// The iterator is a snapshot, so closeSocket removing entries during the loop does not
		// disturb it.
		Iterator<UniN.Socket> it = list.iterator();
		while (it.hasNext()) {
			UniN.Socket next = it.next();
			closeSocket(next);
		}
		list.clear();
		// ownsContext is always true from the constructor, so this return is never taken as
		// written.
		if (!this.ownsContext) {
			return;
		}
		UniN.Context ctx = this.context;
		// Uses the context's own flag, so d() is skipped if Context.close() already ran.
		if (ctx != null && ctx.closed.compareAndSet(false, true)) {
			ctx.d();
		}
		this.context = null;
	}

	public final void closeSocket(UniN.Socket arg) {
		// Sockets not in this manager's list, or already removed, are ignored.
		if (arg != null && this.sockets.contains(arg)) {
			try {
				// ETERM is tolerated here; any other UException propagates and leaves the socket
				// open and in the list.
				arg.f(17, 0L);
			} catch (UException e) {
				if (e.errno != NetErrno.ETERM.code) {
					throw e;
				}
			}
			arg.close();
			this.sockets.remove(arg);
		}
	}
}
