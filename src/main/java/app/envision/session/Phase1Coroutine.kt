/*
 * Runs two command exchanges with the same payload at the same time in the caller's scope, then
 * logs both results on one line.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.logging.MapHelpers

suspend fun EnvisionSessionManager.phase1Coroutine(device: DeviceSession, payload: ByteArray, commandId: Short, argument: Short, scope: CoroutineScope) {
    // Both async blocks start before either is awaited, so the two exchanges overlap, and they
    // live in the passed scope rather than a new one.
    val a = scope.async { contentScreenAlt(device, payload, commandId, argument) }
    val b = scope.async { phase1ExchangeB(device, payload, commandId, argument) }
    // Awaits a, then b; if either exchange throws, the exception is rethrown here and nothing is
    // logged.
    MapHelpers.logInfo(AppLogger.instance, "[EnvisionSession] phase 1 — two LOCKED exchanges: ${a.await()} · ${b.await()}", LogCategory.EnvisionSession)
}
