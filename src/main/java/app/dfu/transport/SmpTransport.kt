package app.dfu.transport

import mcumgr.core.McuResponseCallback

/** Carries an encoded SMP request to the device and hands its answer, or the failure, to [callback]. */
interface SmpTransport {
    fun sendRequest(data: ByteArray, timeout: Long, responseType: Class<*>, callback: McuResponseCallback)
}
