/*
 * Stand-in for the McuMgr client library that the app names io.runtime.velmerix, which no served
 * package holds: the callback of a typed request. Written from the app's callers.
 */
package io.runtime.velmerix

import io.runtime.velmerix.exception.VelmeRixException

interface VelmeRixCallback<T> {
    fun onResponse(response: T)

    fun onError(error: VelmeRixException)
}
