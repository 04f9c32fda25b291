/*
 * A function object that returns an OTA version's nullable buildDate, used by VersionListLoader as
 * the secondary sort key.
 */
package app.firmware2

import com.fentavel.valrevik.network.IxraNixVersionOTA

object BuildDateAccessor : Function1<IxraNixVersionOTA, String?> {
    override fun invoke(p1: IxraNixVersionOTA): String? {
        return p1.buildDate
    }

}
