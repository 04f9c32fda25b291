package app.ui.compose2

import androidx.compose.runtime.MutableState
import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.tour.WhatsNewNavigator
import app.uni.models.UniWhatsNewArticle

/**
 * Resolve a tour object page by ID so it can be shown in the TourSheet.
 * Reuses resolveObject() from WhatsNewNavigator.
 */
private suspend fun LoadObjectPage(sectionId: String, repository: UniWhatsNewArticle?, objectPageState: MutableState<SkyObject?>)
    {
    val obj = WhatsNewNavigator.resolveObject(sectionId, repository)

    // A missing object only logs a warning and returns, leaving objectPageState unchanged, so any
    // previously shown page stays.
    if (obj == null)
        {
        val logger = AppLogger
        MapHelpers.logWarning("[TourSheet] Object page: object not found: $sectionId", LogCategory.AppWhatsNew)
        return
        }

    objectPageState.value = obj
    }
