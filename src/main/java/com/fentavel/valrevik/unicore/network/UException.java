package com.fentavel.valrevik.unicore.network;

/**
 * Runtime exception carrying a native error code; {@link #toString()} appends it in hex.
 */
public class UException extends RuntimeException {
    public final int errno;

    public UException(String message, int errno) {
        super(message);
        this.errno = errno;
    }

    @Override
    public final String toString() {
        // Example: errno 255 prints "(0xff)"; negative codes print as eight hex digits, e.g. -1
        // gives "(0xffffffff)".
        return super.toString() + "(0x" + Integer.toHexString(this.errno) + ")";
    }
}
