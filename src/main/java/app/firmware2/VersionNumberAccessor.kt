/*
 * A function object that returns an OTA version's nullable versionNumberAsName, used by
 * VersionListLoader as the primary sort key.
 */
package app.firmware2

import com.fentavel.valrevik.network.IxraNixVersionOTA

object VersionNumberAccessor : Function1<IxraNixVersionOTA, String?> {
    override fun invoke(p1: IxraNixVersionOTA): String? {
        return p1.versionNumberAsName
    }
}
