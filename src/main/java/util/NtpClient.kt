/*
 * Measures a server's clock with one SNTP exchange over UDP port 123. The result is stored as a
 * pair: [offset] is a server time in ms, and [elapsedBase] is the elapsedRealtime at which that
 * time held. A caller adds the ticks elapsed since [elapsedBase] to [offset]. Both fields change
 * only on a usable server answer. On a timeout, an I/O error or a rejected answer they keep their
 * earlier values and query returns false.
 */
package util

import android.os.SystemClock
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * SNTP client (RFC 4330): after a successful [query], [offset] is the server's time in ms at the
 * moment [elapsedBase] (SystemClock.elapsedRealtime) was read.
 */
class NtpClient {
    @JvmField var offset = 0L
    @JvmField var elapsedBase = 0L

    fun query(server: String): Boolean = try {
        DatagramSocket().use { socket ->
            socket.soTimeout = TIMEOUT_MS
            val buffer = ByteArray(48)
            // Leap indicator 0, version 3, mode 3 (client).
            buffer[0] = 0x1B
            // The send time goes into the transmit field, and the server returns it as originate.
            // The receive time is the send time plus the monotonic ticks in between, so a
            // wall-clock change during the exchange cannot skew it.
            val requestTime = System.currentTimeMillis()
            val requestTicks = SystemClock.elapsedRealtime()
            writeTime(buffer, 40, requestTime)
            socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(server), 123))
            // The answer overwrites the request bytes in the same buffer.
            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            val responseTicks = SystemClock.elapsedRealtime()
            val responseTime = requestTime + (responseTicks - requestTicks)
            val originate = readTime(buffer, 24)
            val receive = readTime(buffer, 32)
            val transmit = readTime(buffer, 40)
            // Mode 4 (server) and a set transmit time, else the answer is unusable.
            if ((buffer[0].toInt() and 0x7) != 4 || transmit == 0L) return false
            // The clock offset is the mean of the two one-way differences. Adding it to the local
            // receive time gives the server's time at responseTicks.
            val clockOffset = ((receive - originate) + (transmit - responseTime)) / 2
            offset = responseTime + clockOffset
            elapsedBase = responseTicks
            true
        }
    } catch (e: Exception) {
        false
    }

    private fun readTime(buffer: ByteArray, at: Int): Long {
        val seconds = read32(buffer, at)
        val fraction = read32(buffer, at + 4)
        if (seconds == 0L && fraction == 0L) return 0L
        // NTP seconds count from 1900, hence the subtraction. The fraction is in units of 1/2^32
        // s, so 0x80000000 gives 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L
    }

    private fun read32(buffer: ByteArray, at: Int): Long =
        (0 until 4).fold(0L) { acc, i -> (acc shl 8) or (buffer[at + i].toLong() and 0xFF) }

    private fun writeTime(buffer: ByteArray, at: Int, time: Long) {
        val seconds = time / 1000 + OFFSET_1900_TO_1970
        // For example, 1500 ms gives seconds 1 + OFFSET_1900_TO_1970 and fraction 2^31. Both are
        // written big-endian.
        val fraction = (time % 1000) * 0x100000000L / 1000
        for (i in 0 until 4) {
            buffer[at + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[at + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }

    private companion object {
        const val TIMEOUT_MS = 5000
        const val OFFSET_1900_TO_1970 = 2208988800L
    }
}
