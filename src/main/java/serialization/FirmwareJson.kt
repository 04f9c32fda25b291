package serialization

import com.fentavel.valrevik.network.IxraNixVersionOTA
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Reads and writes the firmware library's json sidecars (one IxraNixVersionOTA each). */
class FirmwareJson {
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(IxraNixVersionOTA::class.java)

    fun decode(text: String): Any? = adapter.fromJson(text)

    fun encode(value: Any?): String = adapter.toJson(value as IxraNixVersionOTA?)
}
