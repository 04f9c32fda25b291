/*
 * Runs one command exchange tagged "B" and returns whatever sendCommand returns.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

suspend fun EnvisionSessionManager.phase1ExchangeB(device: DeviceSession, payload: ByteArray, commandId: Short, argument: Short) =
    sendCommand(device, payload, commandId, argument, "B")
