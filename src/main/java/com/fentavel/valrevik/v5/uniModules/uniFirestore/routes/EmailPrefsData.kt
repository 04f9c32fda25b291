/*
 * Serializable wrapper that places one MarketingPref under the emails_preferences key, so the
 * encoded object has exactly that one field.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the serial name unchanged if this class is moved or renamed.
 */
@Serializable
@SerialName("com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter.updateEmailMarketingPreference.EmailPrefsData")
internal data class EmailPrefsData(
    @SerialName("emails_preferences") val emails_preferences: MarketingPref
)
