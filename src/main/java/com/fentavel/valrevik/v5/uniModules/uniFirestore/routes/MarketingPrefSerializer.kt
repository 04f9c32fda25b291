/*
 * Serializable holder of the single marketing flag, encoded as a marketing boolean field and
 * nested inside EmailPrefsData.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter.updateEmailMarketingPreference.MarketingPref")
internal data class MarketingPref(
    val marketing: Boolean
)
