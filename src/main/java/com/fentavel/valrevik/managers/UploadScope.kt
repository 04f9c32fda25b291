/*
 * Holds a process-wide enabled flag and an IO coroutine scope, whose SupervisorJob keeps one
 * failed child from cancelling the others.
 */
package com.fentavel.valrevik.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class UploadScope {
    companion object {
        var enabled: Boolean = false
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
