package app.analytics

import app.helpers.AppHelpers

/** An analytics event under the name EnvisionAnalytics and the GalbeTec screen send it with. */
fun logAnalyticsEvent(eventType: String, params: Map<String, Any?>?) = AppHelpers.logEvent(eventType, params)
