/*
 * Maps fourteen network error names to long codes. Each code is read from its UniN call once, when
 * the enum class initializes, and is then exposed through the final public code field.
 */
package app.network.errno;

import com.fentavel.valrevik.unicore.network.UniN;

/** Network error numbers, with their values taken from UniN. */
public enum NetErrno {
    ENOTSUP(UniN.a()),
    EPROTONOSUPPORT(UniN.b()),
    ENOBUFS(UniN.c()),
    ENETDOWN(UniN.d()),
    EADDRINUSE(UniN.e()),
    EADDRNOTAVAIL(UniN.f()),
    ECONNREFUSED(UniN.g()),
    EINPROGRESS(UniN.h()),
    EHOSTUNREACH(UniN.i()),
    EMTHREAD(UniN.j()),
    EFSM(UniN.k()),
    ENOCOMPATPROTO(UniN.l()),
    ETERM(UniN.m()),
    ENOTSOCK(UniN.n());

    public final long code;

    NetErrno(long code) { this.code = code; }
}
