package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

/**
 * Passes "B" as the final argument of sendCommand; everything else is forwarded unchanged.
 */
suspend fun EnvisionSession3.phase1ExchangeB(device: DeviceSession, payload: ByteArray, commandId: Short, argument: Short) =
    sendCommand(device, payload, commandId, argument, "B")
