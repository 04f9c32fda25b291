package app.discovery

import app.result2.GeneralLogger

// The NSD discovery code of this package logs through GeneralLogger's general channels.
internal fun logGeneral(message: String) = GeneralLogger.logGeneral(message)

internal fun logGeneralAlt(message: String) = GeneralLogger.logGeneralAlt(message)

internal fun logGeneralOther(message: String) = GeneralLogger.logGeneralOther(message)

/** NsdManager could not start discovery: the error code is logged. */
internal class ScanStartFailureLogger(private val errorCode: Int) {
    fun log() = GeneralLogger.logGeneralOther("NSD discovery start failed, error code $errorCode")
}

/** NsdManager could not stop discovery: the error code is logged. */
internal class ScanStopFailureLogger(private val errorCode: Int) {
    fun log() = GeneralLogger.logGeneralOther("NSD discovery stop failed, error code $errorCode")
}

/** Discovery of [serviceType] has stopped (after a stop, or a failure that stopped it). */
internal class ErrorRetryLaunch(private val serviceType: String) {
    fun launch() = GeneralLogger.logGeneral("Service discovery stopped: $serviceType")
}

/** The shared AppController, as the link code of this package reaches it. */
internal fun newInstance(): AppController = AppController.getInstance()
