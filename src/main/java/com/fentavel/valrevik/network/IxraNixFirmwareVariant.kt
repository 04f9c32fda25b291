/*
 * Names the two firmware build variants, maps their JSON strings through Moshi and exposes an
 * upper-case label such as "PROD".
 */
package com.fentavel.valrevik.network

import androidx.annotation.Keep

import com.squareup.moshi.Json

import java.util.Locale

@Keep
enum class IxraNixFirmwareVariant(val value: String) {

    @Json(name = "prod")
    Prod(value = "prod"),

    @Json(name = "dev")
    Dev(value = "dev");

    companion object

    val label: String
        get(){
            return value.uppercase(Locale.ROOT)
        }
}
