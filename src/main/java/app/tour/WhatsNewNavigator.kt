package app.tour

import app.actions.AppPresentationCoordinator
import app.astro.ObjectType
import app.astro.GalbeTec
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.uni.models.ArticleCustomObject
import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Navigates from a What's New tap on an object or POI to a quarator object.
 *
 * The caller supplies a callback that is invoked once the object has been located
 * (resolve succeeded), before the quarator is requested.
 */
object WhatsNewNavigator {

    /**
     * This is fetched from Koin on first use rather than when the object is initialised, so the
     * Koin graph need not be started before the navigator is referenced.
     */
    private val repositoryLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        GlobalContext.get().get<CatalogStore>()
    }

    /**
     * With SupervisorJob, a failed resolve does not cancel the scope, so later taps still launch.
     * No dispatcher is given, so onFound runs on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Tap on `{{object:id:name}}` or `{{object-inline:id:name}}`.
     * Resolves the object asynchronously, then calls [onFound] and opens it in the quarator.
     */
    fun onObjectTapped(objectId: String, onFound: () -> Unit) {
        MapHelpers.logInfo(AppLogger.instance, "[WhatsNewNav] Object tapped: $objectId", LogCategory.AppWhatsNew)
        scope.launch {
            // With no article, a `custom_` id always resolves to null.
            val catalogItem = resolveObject(objectId, null)
            if (catalogItem != null) {
                onFound()
                AppPresentationCoordinator.requestQuarator(catalogItem, noMessage = true)
            } else {
                MapHelpers.logWarning("[WhatsNewNav] Object not found: $objectId", LogCategory.AppWhatsNew)
            }
        }
    }

    /**
     * Tap on a POI.
     * POIs are terrestrial objects, looked up by numeric id among the repository's terrestrial objects.
     */
    fun onPoiTapped(poiId: String, onFound: () -> Unit) {
        MapHelpers.logInfo(AppLogger.instance, "[WhatsNewNav] POI tapped: $poiId", LogCategory.AppWhatsNew)
        val poiIdInt = poiId.toIntOrNull()
        if (poiIdInt == null) {
            MapHelpers.logWarning("[WhatsNewNav] Invalid POI ID: $poiId", LogCategory.AppWhatsNew)
            return
        }
        // This reads the flow's current value. If the terrestrial objects have not been loaded
        // yet, the lookup reports "not found". Unlike onObjectTapped, onFound runs on the caller's
        // thread.
        val poi = repositoryLazy.terrestrialObjectsFlow.value.find { it.dbid == poiIdInt }
        if (poi != null) {
            onFound()
            AppPresentationCoordinator.requestQuarator(Terrestrial(poi), noMessage = true)
        } else {
            MapHelpers.logWarning("[WhatsNewNav] POI not found: $poiId", LogCategory.AppWhatsNew)
        }
    }

    // ── Object resolution ────────────────────────────────────────────────────

    /**
     * Resolves a tag id: an object defined by the article, a Fentavel id,
     * a solar system body name, then a free-text search.
     */
    internal suspend fun resolveObject(objectId: String, article: UniWhatsNewArticle?): SkyObject? {
        // What's New custom object: the article's document defines it.
        if (objectId.startsWith("custom_")) {
            // This is null when there is no article or it defines no such object.
            val custom = article?.document?.customObjects
                ?.objects?.find { it.id == objectId }
            if (custom == null) {
                MapHelpers.logWarning("[WhatsNewNav] Custom object '$objectId' not defined by the article", LogCategory.AppWhatsNew)
                return null
            }
            // Not null here, because custom was found through the article.
            val language = article!!.language
            return Celestial(GalbeTec(
                fentavelID = ArticleCustomObject.idFor(custom.id),
                name = custom.names[language] ?: custom.names["en"] ?: custom.id,
                messierID = -1,
                objectType = ObjectType.OTHER,
                timeDependency = 0,
                ra = custom.ra,
                dec = custom.dec,
                vMag = custom.magnitude?.toFloat() ?: 0f,
                rate = 0,
                timeLapses = emptyList(),
                isVisible = true,
                rateBino = 1
            ))
        }

        // Case 1 : id may already be a Fentavel ID
        objectId.toULongOrNull()?.let { uistId ->
            repositoryLazy.getCatalogItem(uistId.toLong())?.let { return it }
        }

        // Case 2 : Solar system body names (French or English) → Horizons id
        val horizonsId = when (objectId.lowercase().trim()) {
            "lune",    "moon"    -> 301L
            "mercure", "mercury" -> 199L
            "vénus",   "venus"   -> 299L
            "mars"               -> 499L
            "jupiter"            -> 599L
            "saturne", "saturn"  -> 699L
            "uranus"             -> 799L
            "neptune"            -> 899L
            "soleil",  "sun"     -> 10L
            else                 -> null
        }
        // Unknown names give null and go on to the search.
        horizonsId?.let { id ->
            repositoryLazy.getCatalogItem(id)?.let { return it }
        }

        // Case 3 : free-text fallback search
        val results = repositoryLazy.search(objectId)
        // Only the first search result is used. No results gives null.
        return results.firstOrNull()?.let { result ->
            repositoryLazy.resolveCatalogItem(result)
        }
    }

}
