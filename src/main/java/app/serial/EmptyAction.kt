/*
 * Maps an integer index to one of several deferred results, so one class can serve as many
 * different no-argument factories, since it implements () -> Any?. Each call to invoke runs the
 * branch chosen by index and keeps no state between calls, so every result is built or looked up
 * again. Indices 0–3 and 10–20 build kotlinx serializers for maps, lists, sets, enums and a sealed
 * hierarchy. Indices 4 and 5 resolve services by class through a container lookup. Indices 6–9 are
 * debug-menu resets of the log files and stored preferences, and they return Unit.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.serial

import app.astro.ObjectType
import app.catalog3.CatalogFilterType
import app.catalog3.Celestial
import app.catalog3.CelestialSerializer
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.catalog3.TerrestrialSerializer
import app.catalog4.EnvironmentFilter
import app.data.geo.InstrumentType
import app.data.geo.SearchQuery
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.navigation.SceneCoordinator
import app.quarator.catalog.DeviceIndicatorController
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.tour2.ContextualArticleStore
import app.tour2.WhatsNewStore
import app.uni.models.ContextualArticle
import kotlinx.datetime.UtcOffsetJvmKt
import kotlinx.datetime.YearMonthJvmKt
import kotlinx.datetime.format.LocalDateFormatKt
import kotlinx.datetime.format.LocalDateTimeFormatKt
import kotlinx.datetime.format.LocalTimeFormatKt
import kotlinx.datetime.format.UtcOffsetFormatKt
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.writeString
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/** Shared factory for lazy serializers, dependency lookups and debug-menu actions, selected by [index]. */
class EmptyAction(val index: Int) : () -> Any? {
    /**
     * No index is out of range, because every value without its own branch falls through to else.
     */
    override fun invoke(): Any? {
        val unit = Unit
        when (index) {
            // Indices 0 and 1 both yield a serializer for string-to-string maps, and a new one is
            // built on each call.
            0 -> return LinkedHashMapSerializer(StringSerializer, StringSerializer)
            1 -> return LinkedHashMapSerializer(StringSerializer, StringSerializer)
            2 -> return ArrayListSerializer(StringSerializer)
            // Serializes a list of news index entries with the generated serializer of
            // UniNewsArticleEntry.
            3 -> return ArrayListSerializer(UniNewsArticleEntry.serializer())
            4 -> {
                // The holder is read on every call, and when it is null this branch throws
                // IllegalStateException instead of returning null.
                val koin = Gc.a_2.b
                if (koin != null) return (koin.d as Nc.a_2).b.a(SceneCoordinator::class, null) as SceneCoordinator
                throw IllegalStateException("KoinApplication has not been started")
            }
            5 -> {
                // Unlike index 4, this branch catches any Exception from the lookup, including the
                // not-started case, and returns null, so callers must handle a null result.
                try {
                    val koin = Gc.a_2.b
                    if (koin != null) return (koin.d as Nc.a_2).b.a(DeviceIndicatorController::class, null) as DeviceIndicatorController
                    throw IllegalStateException("KoinApplication has not been started")
                } catch (exception: Exception) {
                    return null
                }
            }
            6 -> {
                MapHelpers.logInfo(AppLogger.logger, "[DebugMenu] User tapped 'Clear App Logs' button", LogCategory.DebugMenu)
                val logFile = AppLogger.logFile
                // When no log file is set, the branch only logs the tap and still returns Unit.
                if (logFile != null) {
                    try {
                        // Truncate the current log, then delete the rotated backups next to it
                        if (SystemFileSystem.exists(logFile)) {
                            // Opening a sink without append and writing an empty string leaves the
                            // file at zero length rather than removing it.
                            SystemFileSystem.sink(logFile).buffered().use { it.writeString("") }
                        }
                        val suffix = Ib.n.F0(logFile.name, '.')
                        val extension = Ib.n.B0('.', logFile.name, "")
                        val parent = logFile.parent
                        if (parent != null) {
                            // Backup indices run from 1 up to but not including maxBackupFiles;
                            // with maxBackupFiles 3, names ending in _1 and _2 are checked, each
                            // built as suffix, underscore, index, dot and extension.
                            for (index in 1 until AppLogger.maxBackupFiles) {
                                val backupFile = Path(parent, suffix + "_" + index + "." + extension)
                                if (SystemFileSystem.exists(backupFile)) {
                                    SystemFileSystem.delete(backupFile)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A file-system error stops the remaining deletions but is only printed,
                        // so the action still completes with Unit.
                        e.printStackTrace()
                    }
                }
                return unit
            }
            7 -> {
                val userPreferencesStore = (d1.i.x().d as Nc.a_2).b.a(UserPreferencesStore::class, null) as UserPreferencesStore
                val sharedPreferences = userPreferencesStore.preferences
                val editor = sharedPreferences.edit()
                val removeKeys = ArrayList<String>()
                // Only keys that pass the check against "preferences." or "settings." are
                // collected here, and they are removed afterwards; all other keys stay in place.
                for (key in sharedPreferences.getAll().keys) {
                    if (!Ib.u.S(key, "preferences.", false) && !Ib.u.S(key, "settings.", false)) {
                        continue
                    }
                    removeKeys.add(key)
                }
                val iterator = removeKeys.iterator()
                while (iterator.hasNext()) {
                    editor.remove(iterator.next())
                }
                // The removals are committed with apply, and only after that is the onboarding
                // flag set back to false through the store.
                editor.apply()
                userPreferencesStore.setBoolean(SettingKey.DidPassOnboarding, false)
                return unit
            }
            8 -> {
                val contextualArticleStore = (d1.i.x().d as Nc.a_2).b.a(ContextualArticleStore::class, null) as ContextualArticleStore
                val articles = ContextualArticle.allArticles
                val articlesIterator = articles.iterator()
                while (articlesIterator.hasNext()) {
                    // Each article id gives the key contextual_article_seen_ followed by that id,
                    // which is removed and applied on its own; an article with id 7 clears
                    // contextual_article_seen_7.
                    contextualArticleStore.preferences.edit().remove("contextual_article_seen_" + articlesIterator.next().id).apply()
                }
                MapHelpers.logInfo(AppLogger.logger, "[ContextualArticles] Reset all seen states", LogCategory.AppArticles)
                return unit
            }
            9 -> {
                val whatsNewStore = (d1.i.x().d as Nc.a_2).b.a(WhatsNewStore::class, null) as WhatsNewStore
                // Both tracking keys are removed in a single edit, and pendingNotes and shouldShow
                // are reset as well so the store's current values match the cleared preferences.
                whatsNewStore.preferences.edit().remove("whats_new_seen_versions").remove("whats_new_last_known_app_version").apply()
                whatsNewStore.pendingNotes.value = null
                whatsNewStore.shouldShow.value = false
                MapHelpers.logInfo(AppLogger.logger, "[WhatsNew] Reset all tracking data", LogCategory.AppWhatsNew)
                return unit
            }
            10 -> return createSimpleEnumSerializer("com.fentavel.uniModulesAndroid.uniCatalogCore.models.CatalogFilterType", CatalogFilterType.values())
            // Subclasses and their serializers are paired by position, Celestial with
            // CelestialSerializer and Terrestrial with TerrestrialSerializer, and no class
            // annotations are given.
            11 -> return SealedClassSerializer("com.fentavel.uniModulesAndroid.uniCatalogCore.models.CatalogItem", SkyObject::class, arrayOf(Celestial::class, Terrestrial::class), arrayOf(CelestialSerializer, TerrestrialSerializer), arrayOf())
            12 -> return SkyObject.serializer()
            // Indices 13 and 14 return the same kind of set serializer for CatalogFilterType.
            13 -> return LinkedHashSetSerializer(CatalogFilterType.Companion.serializer())
            14 -> return LinkedHashSetSerializer(CatalogFilterType.Companion.serializer())
            15 -> return LinkedHashSetSerializer(InstrumentType.Companion.serializer())
            16 -> return SearchQuery.Companion.serializer()
            17 -> return EnvironmentFilter.Companion.serializer()
            18 -> return LinkedHashSetSerializer(ObjectType.Companion.serializer())
            19 -> return LinkedHashSetSerializer(StringSerializer)
            20 -> return createSimpleEnumSerializer("com.fentavel.uniModulesAndroid.uniCatalogCore.protocols.EnvironmentFilter", EnvironmentFilter.values())
            // Indices 21 to 28 and the else branch return date-time values directly; else also
            // catches negative indices and anything above 28.
            21 -> return UtcOffsetJvmKt.a()
            22 -> return UtcOffsetJvmKt.b()
            23 -> return UtcOffsetJvmKt.c()
            24 -> return YearMonthJvmKt.a()
            25 -> return LocalDateFormatKt.d()
            26 -> return LocalDateFormatKt.a()
            27 -> return LocalDateTimeFormatKt.b()
            28 -> return LocalTimeFormatKt.e()
            else -> return UtcOffsetFormatKt.n()
        }
    }
}
