package com.fentavel.valrevik.v5.startup

/**
 * Thrown when a startup job times out.
 */
class `UniStartupManager$JobTimeoutError`(message: String?) : Exception(message) {
}
