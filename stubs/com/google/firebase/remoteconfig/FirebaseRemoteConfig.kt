/*
 * Stand-in for Firebase Remote Config: com.google.firebase:firebase-config is not served from Maven
 * Central. Nothing is fetched from a server, so every key reads as the client's static default, the
 * way the real client answers before any fetch.
 */
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {

    /** No value is ever fetched or set as a default, so a key reads as the static default, false. */
    fun getBoolean(key: String): Boolean = false

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
