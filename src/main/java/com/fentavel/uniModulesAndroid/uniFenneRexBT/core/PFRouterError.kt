/*
 * Errors PFRouter throws while awaiting responses: Cancelled on disconnect, explicit cancel or an
 * unknown request; Timeout when the wait expires.
 */
package com.fentavel.uniModulesAndroid.uniFenneRexBT.core

sealed class PFRouterError(message: String) : Exception(message) {
    class Cancelled : PFRouterError("Wait cancelled (disconnect or explicit cancel)")
    class Timeout : PFRouterError("Timed out waiting for a solicited response frame")
}
