/*
 * For the signed-in user, writes the device's supported language, then registers this device.
 */
package app.account

import app.ui.scaffold.EvUtils

internal suspend fun UserAccountManager.initSync() {
    setAppLanguageCode(EvUtils.getSupportedLanguage(context))
    registerDevice(context)
}
