/*
 * Two singleton exception cases, each overriding message with fixed text, one for a missing user
 * and one for missing logs.
 */
package com.fentavel.valrevik.v5.uniModules.uniSupport.models

sealed class UniSupportError : Exception() {
    data object NoUser : UniSupportError() {
        override val message: String get() = "No authenticated user."
    }
    data object NoLogsFound : UniSupportError() {
        override val message: String get() = "No log files found to upload."
    }
}
