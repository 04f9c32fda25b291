/*
 * Builds one value per integer id on each invoke: startup actions, initial Compose states, kotlinx
 * serializers, a SharedPreferences file and handles onto the running Koin instance. The id is
 * fixed at construction and nothing is cached. Each call therefore creates fresh state holders and
 * collection serializers and reruns the side-effecting ids. Koin must already be running before
 * ids 11 to 15 are invoked.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

// createAnnotatedEnumSerializer is internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.filters.FilterItemSerializer
import app.onboarding.LocationSheetStep
import app.onboarding.OnBoardingTask
import app.quarator.SizeEntrySerializer
import app.uni.models.ArticleCategory
import app.uni.models.ImageFitMode
import app.uni.models.OfflineArticleFileSerializer
import app.uni.models.UniWhatsNewMediaSerializer
import globalcontext.KoinHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import app.AppInfo as KoinLocator
import mivelor.AppContext
import scoped.ScopedProvider

class ProviderFactory(
    val id: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (id) {
            // Runs applySettings() only for its effect, so the caller gets Unit back.
            0 -> {
                SettingsManager.applySettings()
                Unit
            }

            1 -> mutableStateOf(false)

            2 -> mutableStateOf(false)

            3 -> mutableStateOf(LocationSheetStep.GpsManual)

            4 -> mutableStateOf("welcome")

            5 ->
                run {
                    // The onboarding coroutine runs on GlobalScope with Dispatchers.Default and is
                    // not awaited. It may therefore run before, during or after the bootstrap
                    // chain below, which runs on the caller's thread, and nothing here cancels it.
                    GlobalScope.launch(Dispatchers.Default, block = OnBoardingTask(2, null))
                    AppContext.resolve()
                        .bootstrap()
                        .start()
                    Unit
                }

            6 -> ListSerializer(FilterItemSerializer)

            7 -> MapSerializer(String.serializer(), SizeEntrySerializer)

            8 -> MapSerializer(String.serializer(), SizeEntrySerializer)

            9 -> MapSerializer(String.serializer(), SizeEntrySerializer)

            10 -> MapSerializer(String.serializer(), SizeEntrySerializer)

            // Mode 0 is Context.MODE_PRIVATE. The Context comes through KoinLocator rather than
            // KoinHolder, and the cast throws if the resolved object is not a Context.
            11 ->
                (KoinLocator.current().scopeRegistry.rootScope.get(Context::class, null) as Context)
                    .getSharedPreferences("com.fentavel.skymap.time", 0)

            // Ids 12 and 13 pair a Koin handle with a ProviderFactory that yields that same
            // handle: 12 uses the Koin instance with id 15, and 13 uses the root scope with id 14.
            // Both throw IllegalStateException while KoinHolder.koin is null.
            12 -> {
                val koin = KoinHolder.koin ?: throw IllegalStateException("KoinApplication has not been started")
                ScopedProvider(koin, ProviderFactory(15))
            }

            13 -> {
                val koin = KoinHolder.koin ?: throw IllegalStateException("KoinApplication has not been started")
                ScopedProvider(koin.scopeRegistry.rootScope, ProviderFactory(14))
            }

            14 -> {
                val koin = KoinHolder.koin ?: throw IllegalStateException("KoinApplication has not been started")
                koin.scopeRegistry.rootScope
            }

            15 -> KoinHolder.koin ?: throw IllegalStateException("KoinApplication has not been started")

            16 -> MapSerializer(String.serializer(), String.serializer())

            17 -> MapSerializer(String.serializer(), String.serializer())

            18 -> MapSerializer(String.serializer(), OfflineArticleFileSerializer)

            // The names pair by position with ArticleCategory.values(), so the first declared
            // constant serializes as "feature". Reordering the constants changes their wire names.
            // The null arrays mean no per-constant or class annotations.
            19 ->
                createAnnotatedEnumSerializer(
                    "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniWhatsNewCategory",
                    ArticleCategory.values(),
                    arrayOf<String?>("feature", "update", "tip", "news"),
                    arrayOf<Array<Annotation>?>(null, null, null, null),
                    null,
                )

            20 ->
                createAnnotatedEnumSerializer(
                    "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniWhatsNewDisplayMode",
                    ImageFitMode.values(),
                    arrayOf<String?>("cropped", "fit", "fill"),
                    arrayOf<Array<Annotation>?>(null, null, null),
                    null,
                )

            21 -> ArticleCategory.serializer()

            22 -> ListSerializer(String.serializer())

            23 -> ListSerializer(UniWhatsNewMediaSerializer)

            24 -> ListSerializer(String.serializer())

            25 -> ImageFitMode.serializer()

            26 -> MapSerializer(String.serializer(), String.serializer())

            27 -> MapSerializer(String.serializer(), ListSerializer(String.serializer()))

            // Id 28 yields the Int 0. Any id outside 0 to 28 falls to else and yields Unit, the
            // same result as ids 0 and 5.
            28 -> 0

            else -> Unit
        }
}
