/*
 * Packs many unrelated one-argument callbacks into one class, chosen by the kind number fixed at
 * construction. invoke casts its argument to the type that kind expects, so any other type throws
 * ClassCastException. The kinds cover animated-content transitions, integer offsets, Json builder
 * setup, grid spans, byte and update-component formatting, a zip-entry filter, a device check, and
 * a module that registers five singletons. Any kind not listed formats a map entry as key=value.
 */
package app.home

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntOffset
import app.bluetooth.NetworkConfig
import app.di.BeanDefinition
import app.settings3.ComposableLambdaDispatcher
import app.di.DefinitionKind
import org.koin.core.registry.ScopeRegistry
import app.di.ModuleBuilder
import app.di.Registration
import app.core.SingletonLambda
import app.navigation.SceneCoordinator
import app.quarator.DsoSizeCache
import app.quarator.LanguagePreference
import app.quarator.StarColorLoader
import app.serialization.UniSerializersModule
import app.settings.SettingsPrefs
import app.viewmodel.CatalogCellData
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateCheckReport
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateRoute
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateStep
import device.UniDevice
import device.UniDeviceType
import kotlin.jvm.internal.Reflection
import kotlinx.serialization.json.JsonBuilder
import java.util.zip.ZipEntry

class SwitchLambda(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // Kind 21 crossfades using the default animation specs.
            21 -> return (fadeIn() togetherWith fadeOut())
            // Kinds 1, 16 and 17 negate the value, so 120 gives -120.
            1 -> return (-(p0 as Int))
            16 -> return (-(p0 as Int))
            // Integer division truncates toward zero, so 10 gives -2 and 3 gives 0.
            4 -> return (-(p0 as Int) / 4)
            17 -> return (-(p0 as Int))
            // For example, 10 gives 2.
            3 -> return ((p0 as Int) / 4)
            // The new content fades in and slides up from a quarter of its height below over 300
            // ms, while the old content fades out and slides a quarter of its height upward over
            // 200 ms.
            2 -> return ((fadeIn(animationSpec = tween<Float>(300)) + slideInVertically(initialOffsetY = { (it / 4) }, animationSpec = tween<IntOffset>(300))) togetherWith (fadeOut(animationSpec = tween<Float>(200)) + slideOutVertically(targetOffsetY = { (-it / 4) }, animationSpec = tween<IntOffset>(200))))
            // Kinds 0 and 14 return the value unchanged.
            0 -> return (p0 as Int)
            // Kinds 12 and 13 are identical; because the let block ends in an assignment, invoke
            // yields Unit after changing the builder.
            13 -> return ((p0 as JsonBuilder).let { it.ignoreUnknownKeys = true })
            7 -> return (RalbeNiaFirmwareReleaseConfig.formatReleaseNoteLine(p0 as String))
            27 -> return ("[EnvisionUpdate]   " + (p0 as String))
            12 -> return ((p0 as JsonBuilder).let { it.ignoreUnknownKeys = true })
            // Kinds 22, 24 and 25 make the item take every slot still free in the current grid
            // line.
            24 -> return ((p0 as LazyGridItemSpanScope).let { GridItemSpan(it.maxCurrentLineSpan) })
            23 -> return (p0 as CatalogCellData).fentavelId
            // Kind 18 keeps file entries and drops directory entries.
            18 -> return (!(p0 as ZipEntry).isDirectory)
            // Kind 20 adds root-scope singleton registrations with no qualifier, each created by
            // the numbered lambda instance it is given.
            20 -> return ((p0 as ModuleBuilder).let { module ->
            module.add(Registration(BeanDefinition<SceneCoordinator>(
            ScopeRegistry.rootScopeQualifier,
            Reflection.getOrCreateKotlinClass(SceneCoordinator::class.java),
            null,
            ComposableLambdaDispatcher(27),
            DefinitionKind.Singleton
        ), 0))
            
            module.add(Registration(BeanDefinition<SettingsPrefs>(
            ScopeRegistry.rootScopeQualifier,
            Reflection.getOrCreateKotlinClass(SettingsPrefs::class.java),
            null,
            ComposableLambdaDispatcher(28),
            DefinitionKind.Singleton
        ), 0))
            
            module.add(Registration(BeanDefinition<StarColorLoader>(
            ScopeRegistry.rootScopeQualifier,
            Reflection.getOrCreateKotlinClass(StarColorLoader::class.java),
            null,
            ComposableLambdaDispatcher(29),
            DefinitionKind.Singleton
        ), 0))
            
            module.add(Registration(BeanDefinition<DsoSizeCache>(
            ScopeRegistry.rootScopeQualifier,
            Reflection.getOrCreateKotlinClass(DsoSizeCache::class.java),
            null,
            SingletonLambda(0),
            DefinitionKind.Singleton
        ), 0))
            
            module.add(Registration(BeanDefinition<LanguagePreference>(
            ScopeRegistry.rootScopeQualifier,
            Reflection.getOrCreateKotlinClass(LanguagePreference::class.java),
            null,
            SingletonLambda(1),
            DefinitionKind.Singleton
        ), 0))
            Unit
        }
)
            // Masking to 0..255 stops sign extension, so byte -1 gives "0xFF".
            19 -> return (String.format("0x%02X", ((p0 as Byte).toInt() and 255)))
            // Kind 5 lets the layer draw outside its bounds.
            5 -> return ((p0 as GraphicsLayerScope).let { it.clip = false })
            14 -> return (p0 as Int)
            // Kind 26 mirrors the layer by turning it 180 degrees around the Y axis.
            26 -> return ((p0 as GraphicsLayerScope).let { it.rotationY = (180f) })
            6 -> return (EnvisionUpdateCheckReport.rawValueText(p0 as EnvisionUpdateComponent))
            // Unlike kinds 12 and 13, kind 10 also encodes default values and installs
            // UniSerializersModule.
            10 -> return ((p0 as JsonBuilder).let { it.ignoreUnknownKeys = true; it.encodeDefaults = true; it.serializersModule = UniSerializersModule })
            25 -> return ((p0 as LazyGridItemSpanScope).let { GridItemSpan(it.maxCurrentLineSpan) })
            22 -> return ((p0 as LazyGridItemSpanScope).let { GridItemSpan(it.maxCurrentLineSpan) })
            28 -> return ((p0 as EnvisionUpdateComponent).rawValue)
            8 -> return (RalbeNiaUpdateRoute.stepId(p0 as RalbeNiaUpdateStep))
            15 -> return ((p0 as NetworkConfig).name)
            // Kind 11 returns true for a Gear with a null or empty firmware build, and for an
            // Eyepiece with an empty name.
            11 -> return ((p0 as UniDevice).let { when (it.type) {
            UniDeviceType.Gear -> return (it.firmwareBuild.isNullOrEmpty())
            UniDeviceType.Eyepiece -> return (it.name.isEmpty())
            
        } })
            // For %x, Java's formatter treats a negative Byte as unsigned, so -1 gives "ff":
            // lowercase and without the prefix used by kind 19.
            9 -> return (String.format("%02x", (p0 as Byte)))
            else -> {
                // Every other kind formats a map entry, so the entry "a" to 1 gives "a=1".
                val entry = p0 as Map.Entry<*, *>
                "${entry.key}=${entry.value}"
            }
        }
    }
}
