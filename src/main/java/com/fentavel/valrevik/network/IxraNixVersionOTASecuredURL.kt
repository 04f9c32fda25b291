/*
 * Holds a single url field parsed from JSON by a generated Moshi adapter.
 */
package com.fentavel.valrevik.network

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class IxraNixVersionOTASecuredURL(
    @Keep
    @Json(name = "url") val url: String
)
