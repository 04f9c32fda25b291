/*
 * Holds static helpers in the companion object that the UI, device and sky-rendering code call
 * directly, plus four open instance methods on Java record classes. The device helpers form a
 * chain: isEnvisionBlocked screens each device, findPrimaryDevice picks one, and
 * findTargetDevices, hasSupportedDevice and getFirmwareGateAction build on that choice. All of
 * them look up optional services through Koin's GlobalContext and still work when Koin is not
 * started. The selection helpers change a SceneCoordinator's selection state and send packets
 * through its outgoingCommands, reading the global ScienceMode flags. The remaining helpers format
 * sky coordinates and names, resolve resources by enum ordinal, read assets, reshape bitmaps and
 * combine byte arrays.
 */
package app.ui.scaffold

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.preference.PreferenceManager
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject
import org.koin.compose.koinInject
import org.koin.core.context.GlobalContext
import java.io.File
import java.io.InputStreamReader
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.DescriptorBasedTypeSignatureMappingKt.computeInternalName
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.getFqNameSafe
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import app.animation.createZoomCommand
import app.astro2.CelestialObjectSnapshot
import app.astro2.StaticObject as DeepSkySource
import app.astro2.NameTables
import app.astro2.MovingObjectTrajectory as ScienceEventOverlay
import app.astro2.TrajectoryPoint
import app.bodies.query.ObjectType
import app.bodies.query.ObjectTypeFilter
import app.bodies.query.SkyDatabaseManager
import app.envision.control.FollowScope as CommandScope
import app.envision.control.EnvisionControlStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.isFirmwareSupported
import app.firmware.install.FirmwareInstallStep
import app.firmware.ui.FirmwareInstallSheetContent
import app.firmwaregate.FirmwareGateAction
import app.ui.compose2.ObserverDevice as FirmwareGateDevice
import app.firmware.FirmwareReleaseStore as UniFirmwareReleaseManager
import app.onboarding2.SizeClass as LayoutMode
import app.logging.logDebug
import app.logging.logInfo
import app.logging.logWarning
import app.media.PictureStore
import app.sky.render.PacketFactory.buildPacket as createMessage
import app.objects.buildSelectionPacket
import app.objects.focusOn
import reflect.StringUtils.Companion.hasText
import app.onboarding2.ScopeUiState
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.json.binding.Builder as PacketBuilder
import app.processes.AppProcessInfo
import app.navigation.SceneCoordinator
import app.science.ScienceMode
import app.science.ScienceSettings
import app.scopestate.resolveScopeUiState
import app.settings.DisplayOptions
import app.discovery.TelescopeModel
import app.discovery.TelescopeModelColor
import app.theme.AppColors as UniColors
import app.ui.theme.UniTheme
import device.DeviceType
import device.UniDevice

/**
 * Abstract holder whose companion members act as static utilities. The four open instance methods
 * at the end read a class's record metadata through the platform reflection API.
 */
abstract class EvUtils {
    companion object {
        /**
         * Preference key that getPaniniUri reads from the default shared preferences. When the key
         * is absent the value is treated as false, so no URI is produced.
         */
        const val KEY_USE_PANINI = "USE_PANINI"

        /**
         * Strips prefix from fqName when prefix is a whole leading package. For example, "a.b.c"
         * relative to "a.b" gives "c", and "a.b" relative to itself gives the root name. "a.bcd"
         * relative to "a.bc" comes back unchanged, because the character after the prefix is not a
         * dot. A root prefix also returns fqName unchanged.
         */
        fun relativeTo(fqName: FqName, prefix: FqName): FqName {
            if (fqName != prefix && !prefix.isRoot) {
                val name = fqName.asString()
                val prefixName = prefix.asString()
                // The startsWith test is checked first, so indexing name at prefixName.length only
                // runs when name is at least as long as the prefix. Equal names were already
                // excluded above, so name is strictly longer here.
                if (!name.startsWith(prefixName) || name[prefixName.length] != '.') {
                    return fqName
                }
            }
            if (!prefix.isRoot) {
                if (fqName == prefix) return FqName.ROOT
                // Adding one to the prefix length skips the separating dot.
                return FqName(fqName.asString().substring(prefix.asString().length + 1))
            }
            return fqName
        }

        /**
         * Builds "<internal class name>.<member signature>". A Kotlin class that
         * JavaToKotlinClassMap maps to a Java class uses the Java class's JVM internal name. Any
         * other class uses the name computed from its descriptor with the default type-mapping
         * configuration.
         */
        fun getInternalMemberName(classDescriptor: ClassDescriptor, memberSignature: String): String {
            val internalName =
                JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(getFqNameSafe(classDescriptor).toUnsafe())?.let {
                    JvmClassName.byClassId(it).internalName
                } ?: computeInternalName(classDescriptor, TypeMappingConfigurationImpl.INSTANCE)
            return "$internalName.$memberSignature"
        }

        /**
         * Returns null when the message does not carry the extension, rather than a default value.
         * Callers can therefore tell "unset" apart from "set to default".
         */
        fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> GeneratedMessageLite.ExtendableMessage<M>.getExtensionOrNull(
            extension: GeneratedMessageLite.GeneratedExtension<M, T>,
        ): T? {
            return if (hasExtension(extension)) getExtension(extension) else null
        }

        /**
         * Returns null for an index at or past the number of repeated extension values. Smaller
         * indices read the value at that position.
         */
        fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> GeneratedMessageLite.ExtendableMessage<M>.getRepeatedExtension(
            extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>,
            index: Int,
        ): T? {
            return if (index < getExtensionCount(extension)) getExtension(extension, index) else null
        }

        /**
         * Builds the ripple from the theme's primary ripple color during composition, so it
         * follows whichever color scheme is active.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        fun getPrimaryButtonRipple(): RippleConfiguration {
            val interactionSource = RippleConfiguration(UniTheme.colorScheme().primaryRippleColor)
            return interactionSource
        }

        /**
         * Same as getPrimaryButtonRipple, but uses the theme's default ripple color.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        fun getDefaultButtonRipple(): RippleConfiguration {
            val interactionSource = RippleConfiguration(UniTheme.colorScheme().defaultRippleColor)
            return interactionSource
        }

        /**
         * Returns a lowercase country code. On non-CDMA phones it tries the network country first,
         * then the SIM country. CDMA phones, and phones where both are blank, fall back to the
         * country of the first configured locale.
         */
        @JvmStatic
        fun getDeviceCountryCode(context: Context): String {
            val telephonyManager = context.getSystemService("phone") as TelephonyManager
            if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountryIso = telephonyManager.networkCountryIso
                // hasText has already ruled out a null or blank value, so the assertion only gives
                // the compiler that knowledge.
                if (hasText(networkCountryIso)) return networkCountryIso!!.lowercase()
                val simCountryIso = telephonyManager.simCountryIso
                if (hasText(simCountryIso)) return simCountryIso!!.lowercase()
            }
            return context.resources.configuration.locales.get(0).country.lowercase()
        }

        /**
         * Turns the current Configuration into a ScreenConfiguration and passes it to content.
         * Because it reads LocalConfiguration, content recomposes whenever the configuration
         * changes.
         */
        @JvmStatic
        @Composable
        fun ConfigurationReader(
            content: @Composable (ScreenConfiguration) -> Unit,
        ) {
            val configuration = LocalConfiguration.current

            val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // Width breakpoints in dp: 599 gives Compact, 600 to 839 gives Medium, and 840 or more
            // gives Extended.
            val sizeClass =
                when {
                    configuration.screenWidthDp < 600 -> SizeClass.Compact
                    configuration.screenWidthDp < 840 -> SizeClass.Medium
                    else -> SizeClass.Extended
                }
            // Compact and Medium share the same cap. Only Extended screens get the wider value.
            val maxWidth =
                when (sizeClass) {
                    SizeClass.Compact -> 360f
                    SizeClass.Medium -> 360f
                    SizeClass.Extended -> 420f
                }
            // Dp(maxWidth).value returns the same float, so the width is passed as a plain number
            // of dp.
            content(ScreenConfiguration(isLandscape, sizeClass, Dp(maxWidth).value))
        }

        /**
         * The exact object IDs are tested before any type branch, so those objects keep their
         * dedicated icon whatever their type. Every other object gets an icon chosen by its type,
         * with a shared default for types not listed.
         */
        fun getObjectIconRes(objectId: Long, type: ObjectType): Int {
            return when {
                objectId == 811219L -> 2131231529
                objectId == 811220L -> 2131231519
                objectId == 811221L -> 2131231531
                objectId == 811222L -> 2131231520
                objectId == 811223L -> 2131231518
                objectId == 811224L -> 2131231517
                objectId == 811229L -> 2131231526
                objectId == 811232L -> 2131231530
                objectId == 811234L -> 2131231522
                objectId == 813074L -> 2131231524
                type == ObjectType.Asteroid || type == ObjectType.NEA -> 2131231513
                type == ObjectType.Comet -> 2131231515
                type == ObjectType.MainSSO -> 2131231527
                type == ObjectType.Galaxy -> 2131231516
                type == ObjectType.DiffuseNebula || type == ObjectType.EmissionNebula || type == ObjectType.PlanetaryNebula || type == ObjectType.ReflectionNebula || type == ObjectType.SupernovaRemnant -> 2131231521
                type == ObjectType.GlobularCluster || type == ObjectType.OpenCluster -> 2131231514
                type == ObjectType.NamedStar -> 2131231528
                else -> 2131231523
            }
        }

        /**
         * Synchronously fetches a cached panini picture [android.net.Uri] for [objectId],
         * or returns `null` if none is available.
         *
         * Honors [KEY_USE_PANINI] preference. The preferred path is by [fileName];
         * if not set, falls back to [fentavelID].
         */
        @JvmStatic
        fun getPaniniUri(objectId: Long): Uri? {
            // The preference is read on every call, so turning it off takes effect at the next
            // lookup without any cache to reset.
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ValreVikApplication.instance)
            if (!sharedPreferences.getBoolean(KEY_USE_PANINI, false)) {
                return null
            }

            // The catalog lookup runs on the calling thread, which is why the method is described
            // as synchronous.
            val pictureDao = SkyDatabaseManager.instance.getPictureDatabase().catalogRepository()

            // A missing catalog row returns null immediately. fileName takes priority over
            // fentavelID whenever both are set.
            return (pictureDao.lookup(objectId)
                ?: return null).let { picture ->
                val path: String? = picture.fileName
                when {
                    // Any non-null fileName wins, even if the URI it resolves to turns out to be
                    // null.
                    path != null -> PictureStore.instance.getImageUri(path)

                    else -> {
                        // Fallback: fentavelID
                        picture.fentavelID?.let {
                            // fentavelID is converted with toLong before the lookup, so the
                            // ID-based overload of getImageUri is used.
                            PictureStore.instance.getImageUri(
                                it.toLong()
                            )
                        }
                    }
                }
            }
        }

        /**
         * True when at least one device that findTargetDevices would address reports a firmware
         * version that isFirmwareSupported accepts. An empty target list gives false.
         */
        fun hasSupportedDevice(connectedDevices: List<UniDevice>, commandScope: CommandScope): Boolean {
            val targets = findTargetDevices(connectedDevices, commandScope)
            return targets.any { isFirmwareSupported(it.firmwareVersion) }
        }

        /**
         * Returns false for a device that needs a firmware update. It also returns false when a
         * session exists but lacks either of the two command capabilities. It returns true when no
         * session is known (including when Koin is not started) or when the session supports both.
         * findPrimaryDevice and findTargetDevices treat true as the eligible case.
         */
        fun isEnvisionBlocked(device: UniDevice): Boolean {
            if (device.needsFirmwareUpdate) return false
            // Each lookup step returns null when Koin is not running, when the manager is not
            // registered, or when the device has no session. All of those paths skip the
            // capability test.
            val session = GlobalContext.getOrNull()
                ?.getOrNull<EnvisionSessionManager>()
                ?.sessionFor(device)
            if (
                session != null
                && !(session.supportsCommand(211) && session.supportsCommand(198))
            ) {
                return false
            }
            return true
        }

        /**
         * Builds a zoom command, places its offset in slot 0 of a one-field table, wraps that
         * table with createMessage, and finishes the buffer. The command must exist before
         * addOffset refers to it, and endTable must close the table before the wrapper uses it.
         * The 256-byte size is only the starting capacity.
         */
        fun SceneCoordinator.sendCommandPacket() {
            val builder = PacketBuilder(256)
            val command = createZoomCommand(builder, false, 0L, 0.9f, 1.15f, 1200L)
            builder.startTable(1)
            builder.addOffset(0, command)
            builder.finish(
                createMessage(
                    builder,
                    builder.endTable(),
                    10
                )
            )
            // sizedByteArray copies out just the finished bytes, not the whole backing buffer.
            outgoingCommands.send(builder.sizedByteArray())
        }

        /** The zoom command of [sendCommandPacket] in the form the observation collectors call. */
        @JvmStatic
        @JvmName("sendCommandPacketTo")
        fun sendCommandPacket(coordinator: SceneCoordinator) = coordinator.sendCommandPacket()

        /**
         * Applies a selection in three stages. First a science-only gate may clear the selection.
         * Then the object is looked up in the current snapshots and focused. Finally, in science
         * mode, the event overlays may be rebuilt and sent.
         */
        fun SceneCoordinator.handleObjectSelection(objectId: ULong) {
            AppLogger.logDebug("Object selected: $objectId", LogCategory.AppQuaratorSelection)
            // With science-only selection on, an ID that matches no science event clears the
            // current selection and sends a deselect instead of being ignored silently.
            if (ScienceMode.isActive() && ScienceMode.scienceOnlySelection.value) {
                if (ScienceMode.events.none { it.dbid == objectId }) {
                    AppLogger.logDebug(
                        "Science-only selection: ignoring non-science object $objectId",
                        LogCategory.AppQuaratorSelection
                    )
                    selectedObjectId.value = null
                    outgoingCommands.deselect()
                    return
                }
            }
            // Linear search over the snapshots currently held by the coordinator. An ID not
            // present there leaves the previous selection unchanged.
            val snapshot = snapshots.firstOrNull { it.id == objectId }
            if (snapshot == null) {
                AppLogger.logWarning("Object $objectId not found in snapshots", LogCategory.AppQuaratorSelection)
                return
            }
            // The selected ID and snapshot are stored before focusOn runs, so focusOn sees the new
            // selection.
            selectedObjectId.value = objectId
            selectedSnapshot = snapshot
            focusOn(this, snapshot)
            AppLogger.logInfo(
                "Selected object '${getObjectDisplayName(snapshot)}' (ID: $objectId)",
                LogCategory.AppQuaratorSelection
            )
            if (ScienceMode.isActive()) {
                // Overlays are rebuilt only when events are shown, selected-event-only mode is on,
                // and a scene view exists. Otherwise the existing scienceOverlays and the last
                // sent packet stay as they were.
                if (ScienceMode.showEvents.value && ScienceMode.selectedEventOnly.value && sceneView != null) {
                    val overlays = if (ScienceMode.isActive() && ScienceMode.showEvents.value) {
                        val label =
                            if (ScienceSettings.usesFixedLabel()) ScienceMode.defaultLabel else ScienceMode.label.value
                        val highlightedId = highlightedObjectId.value
                        // Events whose type ordinal is 1 are left out. Because the outer check
                        // already requires selectedEventOnly, the second filter keeps only events
                        // whose dbid equals highlightedObjectId.
                        ScienceMode.events
                            .filter { it.eventType.ordinal != 1 }
                            .filter { !ScienceMode.selectedEventOnly.value || it.dbid == highlightedId }
                            .map { event ->
                                val radius = event.radius.toFloat()
                                // Full circle sampled every 5 degrees
                                val points = List(73) { TrajectoryPoint(0L, it.toFloat() / 72 * 360.0f, radius) }
                                // The 73 points run from 0 to 360 degrees in 5-degree steps (index
                                // 1 gives 5 degrees). The last point repeats the first angle,
                                // which closes the ring.
                                ScienceEventOverlay(event.dbid, event.targetName, event.eventType.style(), 1, ArrayList(points), label)
                            }
                    } else {
                        emptyList()
                    }
                    scienceOverlays = overlays
                    // The overlays are stored on the coordinator first, then sent in a selection
                    // packet whose first list is empty.
                    outgoingCommands.send(buildSelectionPacket(this, emptyList(), overlays, snapshots))
                }
            }
        }

        /**
         * Chooses the first available label in this order: the name (optionally reformatted as a
         * star designation), the alternate name, "M" plus the Messier number for deep-sky objects,
         * and finally "<catalogName> <id>". An empty string counts as missing at each step.
         */
        fun getObjectDisplayName(snapshot: CelestialObjectSnapshot): String {
            val name = snapshot.name?.takeIf { it.length > 0 }
            if (name != null) {
                if (DisplayOptions.formatStarDesignations) {
                    // Turns "*<designation> <constellation>" into a readable star name
                    val formatted: String? = run formatting@{
                        val trimmed = name.trim()
                        if (!trimmed.startsWith("*")) return@formatting null
                        // Splits on runs of whitespace after the leading asterisk. For example,
                        // "*alf  Ori" gives ["alf", "Ori"]. Anything other than exactly two parts
                        // keeps the raw name.
                        val parts = Regex("\\s+").split(trimmed.drop(1).trim())
                        if (parts.size != 2) return@formatting null
                        // The constellation key is lowercased before lookup. A constellation
                        // missing from the table keeps the raw name.
                        val constellation =
                            NameTables.constellationNames[parts[1].lowercase()] ?: return@formatting null
                        val designation = parts[0].lowercase()
                        // An all-digit designation is kept as a number. For example, "*61 Cyg"
                        // becomes "61 " followed by the table's constellation name.
                        if (designation.length > 0 && designation.all { it.isDigit() }) {
                            return@formatting "$designation $constellation"
                        }
                        val letters = StringBuilder()
                        val digits = StringBuilder()
                        for (c in designation) {
                            // Letters are collected only until the first digit appears. Dots are
                            // skipped, and any other character, including a letter after a digit,
                            // rejects the formatting.
                            if (c.isLetter() && digits.length == 0) {
                                letters.append(c)
                            } else if (c.isDigit()) {
                                digits.append(c)
                            } else if (c != '.') {
                                return@formatting null
                            }
                        }
                        val greek = NameTables.greekLetters[letters.toString()] ?: return@formatting null
                        // Leading zeros are dropped from the numeric suffix. For example, "alf01"
                        // gives the Greek name followed by "1", while "alf" or "alf00" gives the
                        // Greek name alone.
                        val index = digits.toString().trimStart('0')
                        if (index.length == 0) "$greek $constellation" else "$greek$index $constellation"
                    }
                    if (formatted != null) return formatted
                }
                return name
            }
            val alternateName = snapshot.nameAlt?.takeIf { it.length > 0 }
            if (alternateName != null) return alternateName
            val source = snapshot.kind
            if (source is DeepSkySource) {
                // Only deep-sky snapshots carry a Messier number. For example, an ID of "31"
                // yields "M31".
                val messierNumber = source.details.messierID?.takeIf { it.length > 0 }
                if (messierNumber != null) return "M$messierNumber"
            }
            return "${snapshot.catalogName} ${snapshot.id}"
        }

        /**
         * Starts from the device the control store reports as focused. If there is none, or Koin
         * is not running, it uses the first connected Envision device. Broadcast scope may then
         * swap that target for another Envision device.
         */
        fun findPrimaryDevice(
            connectedDevices: List<UniDevice>,
            commandScope: CommandScope,
        ): UniDevice? {
            val controlStore: EnvisionControlStore? =
                GlobalContext.getOrNull()?.getOrNull<EnvisionControlStore>()
            val target = controlStore?.focusedDevice(connectedDevices) ?: connectedDevices.find {
                it.type == DeviceType.ENVISION
            }

            // On broadcast, a target failing isEnvisionBlocked gives way to the
            // first Envision that passes it.
            if (
                commandScope == CommandScope.Broadcast
                && target != null
                && !isEnvisionBlocked(target)
            ) {
                val idleEnvision = connectedDevices.find {
                    it.type == DeviceType.ENVISION && isEnvisionBlocked(it)
                }
                return idleEnvision ?: target
            }

            return target
        }

        /**
         * Returns an empty list when there is no primary device, and only the primary for
         * non-broadcast scopes. A broadcast addresses every Envision device for which
         * isEnvisionBlocked is true, falling back to the primary alone when there are none.
         */
        fun findTargetDevices(
            connectedDevices: List<UniDevice>,
            commandScope: CommandScope,
        ): List<UniDevice> {
            val primary = findPrimaryDevice(connectedDevices, commandScope) ?: return emptyList()
            if (commandScope != CommandScope.Broadcast) {
                return listOf(primary)
            }
            val compatible = connectedDevices.filter {
                it.type == DeviceType.ENVISION && isEnvisionBlocked(it)
            }
            return if (compatible.isEmpty()) listOf(primary) else compatible
        }

        /**
         * Maps the gate device by enum ordinal. Reordering that enum changes which branch runs,
         * and ordinals other than 0 and 1 throw.
         */
        fun getFirmwareGateAction(
            device: FirmwareGateDevice,
            connectedDevices: List<UniDevice>,
            commandScope: CommandScope,
        ): FirmwareGateAction? {
            return when (device.ordinal) {
                0 -> {
                    // A target that needs a firmware update always makes isEnvisionBlocked false,
                    // so such a target always yields Update.
                    val target = findPrimaryDevice(connectedDevices, commandScope)
                    if (target != null && !isEnvisionBlocked(target)) {
                        if (target.needsFirmwareUpdate) {
                            FirmwareGateAction.Update
                        } else if (target.hasPendingUpdate) {
                            FirmwareGateAction.Update
                        } else {
                            // A target with no required or pending update still gets Unsupported,
                            // because it failed isEnvisionBlocked for a session capability reason.
                            FirmwareGateAction.Unsupported
                        }
                    } else {
                        null
                    }
                }

                1 -> {
                    // Only the first connected telescope is checked. Any other telescope state
                    // gives null, meaning no gate.
                    val telescope = connectedDevices.firstOrNull { it.type == DeviceType.TELESCOPE }
                    if (telescope != null && telescope.needsFirmwareUpdate) FirmwareGateAction.Update else null
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Plain-function form of testTag for callers outside Kotlin.
         */
        @JvmStatic
        fun setTestTag(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)

        /**
         * Static entry point for handleObjectSelection, exposed under a fixed JVM name for callers
         * outside Kotlin.
         */
        @JvmStatic
        @JvmName("selectObject")
        fun selectObject(coordinator: SceneCoordinator, objectId: ULong) = coordinator.handleObjectSelection(objectId)

        /**
         * Ordinals 0 and 1 share one icon, and ordinal 7 has a separate red variant. An ordinal
         * past 7 throws, so a new model needs a branch here.
         */
        fun getTelescopeIconRes(
            telescopeModel: TelescopeModel,
            telescopeModelColor: TelescopeModelColor,
        ): Int {
            return when (telescopeModel.ordinal) {
                0, 1 -> 2131231551
                2 -> 2131231543
                3 -> 2131231540
                4 -> 2131231544
                5 -> 2131231541
                6 -> 2131231545
                7 -> if (telescopeModelColor == TelescopeModelColor.RED) 2131231549 else 2131231546
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Ordinals 0 and 1 use a localized string instead of displayName. The red suffix for
         * ordinal 7 is a fixed English literal, and unknown ordinals fall back to displayName
         * rather than throwing.
         */
        fun getTelescopeName(
            telescopeModel: TelescopeModel,
            telescopeModelColor: TelescopeModelColor,
        ): String {
            return when (telescopeModel.ordinal) {
                0, 1 -> ValreVikApplication.instance.getString(2131888555)
                7 -> {
                    if (telescopeModelColor == TelescopeModelColor.RED) {
                        telescopeModel.displayName + " Red"
                    } else {
                        telescopeModel.displayName
                    }
                }
                else -> telescopeModel.displayName
            }
        }

        /**
         * Parses constellation stars JSON and returns list of FentavelIDs for a constellation
         */
        fun getConstellationStarIds(context: Context, constellation: String): ArrayList<Long> {
            // The whole asset is read and parsed on every call. No cache is kept.
            val inputStream = context.assets.open("constellations_stars.json")
            val jsonString = inputStream.use { InputStreamReader(it).readText() }
            // A key missing from the root object makes JSONObject.get throw. A value that is not
            // an array fails the cast.
            val starsArray = JSONObject(jsonString).get(constellation) as JSONArray

            val starIds = ArrayList<Long>()
            // Each entry must be an object with a numeric "FentavelID". The IDs are returned in
            // file order.
            for (i in 0 until starsArray.length()) {
                val starObj = starsArray.get(i) as JSONObject
                starIds.add(starObj.getLong("FentavelID"))
            }

            return starIds
        }

        /**
         * Matching is case-insensitive because the code is uppercased first, and Kotlin's
         * uppercase ignores the device locale. Any unknown code resolves to the fallback string
         * resource.
         */
        fun getConstellationName(abreviation: String): String {
            return ValreVikApplication.instance.getString(
                when (abreviation.uppercase()) {
                    "AND" -> 2131886956
                    "ANT" -> 2131886957
                    "APS" -> 2131886958
                    "AQL" -> 2131886959
                    "AQR" -> 2131886960
                    "ARA" -> 2131886961
                    "ARI" -> 2131886962
                    "AUR" -> 2131886963
                    "BOO" -> 2131886964
                    "CAE" -> 2131886965
                    "CAM" -> 2131886966
                    "CAP" -> 2131886967
                    "CAR" -> 2131886968
                    "CAS" -> 2131886969
                    "CEN" -> 2131886970
                    "CEP" -> 2131886971
                    "CET" -> 2131886972
                    "CHA" -> 2131886973
                    "CIR" -> 2131886974
                    "CMA" -> 2131886975
                    "CMI" -> 2131886976
                    "CNC" -> 2131886977
                    "COL" -> 2131886978
                    "COM" -> 2131886979
                    "CRA" -> 2131886980
                    "CRB" -> 2131886981
                    "CRT" -> 2131886982
                    "CRU" -> 2131886983
                    "CRV" -> 2131886984
                    "CVN" -> 2131886985
                    "CYG" -> 2131886986
                    "DEL" -> 2131886987
                    "DOR" -> 2131886988
                    "DRA" -> 2131886989
                    "EQU" -> 2131886990
                    "ERI" -> 2131886991
                    "FOR" -> 2131886992
                    "GEM" -> 2131886993
                    "GRU" -> 2131886994
                    "HER" -> 2131886995
                    "HOR" -> 2131886996
                    "HYA" -> 2131886997
                    "HYI" -> 2131886998
                    "IND" -> 2131886999
                    "LAC" -> 2131887000
                    "LEO" -> 2131887001
                    "LEP" -> 2131887002
                    "LIB" -> 2131887003
                    "LMI" -> 2131887004
                    "LUP" -> 2131887005
                    "LYN" -> 2131887006
                    "LYR" -> 2131887007
                    "MEN" -> 2131887008
                    "MIC" -> 2131887009
                    "MON" -> 2131887010
                    "MUS" -> 2131887011
                    "NOR" -> 2131887012
                    "OCT" -> 2131887013
                    "OPH" -> 2131887014
                    "ORI" -> 2131887015
                    "PAV" -> 2131887016
                    "PEG" -> 2131887017
                    "PER" -> 2131887018
                    "PHE" -> 2131887019
                    "PIC" -> 2131887020
                    "PSA" -> 2131887021
                    "PSC" -> 2131887022
                    "PUP" -> 2131887023
                    "PYX" -> 2131887024
                    "RET" -> 2131887025
                    "SCL" -> 2131887026
                    "SCO" -> 2131887027
                    "SCT" -> 2131887028
                    "SER" -> 2131887029
                    "SEX" -> 2131887030
                    "SGE" -> 2131887031
                    "SGR" -> 2131887032
                    "TAU" -> 2131887033
                    "TEL" -> 2131887034
                    "TRA" -> 2131887035
                    "TRI" -> 2131887036
                    "TUC" -> 2131887037
                    "UMA" -> 2131887038
                    "UMI" -> 2131887039
                    "VEL" -> 2131887040
                    "VIR" -> 2131887041
                    "VOL" -> 2131887042
                    "VUL" -> 2131887043
                    else -> 2131888005
                },
            )
        }

        @JvmStatic
        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        fun UniFirmwareInstallGate(
            onProceed: () -> Unit,
            content: @Composable (() -> Unit) -> Unit,
        ) {
            // The release manager is injected from Koin, so a binding for it must be registered
            // before this composable runs.
            val releaseManager: UniFirmwareReleaseManager = koinInject()
            val scope = rememberCoroutineScope()
            // Both state holders live in this composition. If the gate leaves the composition, the
            // sheet's visibility and install step are lost.
            val showInstallSheet = remember { mutableStateOf(false) }
            val installStep = remember { mutableStateOf(FirmwareInstallStep.Idle) }
            // The callback handed to content only opens the sheet. onProceed is passed to the
            // sheet content instead. remember(onProceed) rebuilds the callback when a new
            // onProceed arrives.
            val requestProceed: () -> Unit = remember(onProceed) {
                { showInstallSheet.value = true }
            }
            content(requestProceed)

            if (showInstallSheet.value) {
                // skipPartiallyExpanded makes the sheet open fully, with no half-height stop.
                val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                ModalBottomSheet(
                    onDismissRequest = {
                        installStep.value = FirmwareInstallStep.Idle
                        showInstallSheet.value = false
                    },
                    sheetState = sheetState,
                    containerColor = UniColors.sheetBackground,
                    dragHandle = null,
                ) {
                    // The sheet content receives the same state holders and the coroutine scope
                    // tied to this composition, so it can advance the step and close the sheet
                    // itself.
                    FirmwareInstallSheetContent(scope, releaseManager, onProceed, installStep, showInstallSheet)
                }
            }
        }

        /**
         * Copies the language-specific asset into the cache directory and reads it back as text.
         * Any earlier copy is deleted first, so each call rewrites the file from the asset.
         */
        fun readPrivacyText(context: Context): String {
            val cacheFile = File(context.cacheDir, "privacy.txt")
            // The folder name comes from getSupportedLanguage, so only the languages it lists are
            // looked up here.
            val language = getSupportedLanguage(context)
            cacheFile.takeIf { it.exists() }?.delete()
            cacheFile.outputStream().use { out ->
                context.assets.open("privacy/$language/privacy.txt").use { input ->
                    input.copyTo(out)
                }
            }
            return cacheFile.readText()
        }

        /**
         * Same copy-then-read flow as readPrivacyText, using the cgu asset folder and cache file.
         */
        fun readCguText(context: Context): String {
            val cacheFile = File(context.cacheDir, "cgu.txt")
            val language = getSupportedLanguage(context)

            cacheFile.takeIf { it.exists() }?.delete()
            cacheFile.outputStream().use { out ->
                context.assets.open("cgu/$language/cgu.txt").use { input ->
                    input.copyTo(out)
                }
            }
            return cacheFile.readText()
        }

        /**
         * Draws a filled rounded rectangle as a mask on a new transparent bitmap. The source is
         * then drawn with SRC_IN, which keeps source pixels only where the mask has alpha, leaving
         * the corners transparent. The input bitmap is not modified.
         */
        fun getRoundedCornerBitmap(bitmap: Bitmap, cornerRadius: Float): Bitmap {
            val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)
            paint.isAntiAlias = true
            // Clearing to fully transparent ensures everything outside the mask ends up with zero
            // alpha.
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = -16777216
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
            // Keep only the source pixels that fall inside the rounded mask
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)
            return output
        }

        /**
         * Returns null when no drawable is resolved. Bitmap.createBitmap throws for drawables
         * whose intrinsic width or height is not positive.
         */
        fun getBitmapFromDrawable(context: Context, resId: Int): Bitmap? {
            val drawable = ContextCompat.getDrawable(context, resId) ?: return null
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.isDither = true
            // toBitmap renders the drawable at its intrinsic size, and the result is drawn at the
            // origin of the new bitmap.
            canvas.drawBitmap(drawable.toBitmap(), 0.0f, 0.0f, paint)
            return bitmap
        }

        /**
         * Chooses the label by ordinal. An ObjectTypeFilter value past ordinal 7 throws, so new
         * filters need a branch.
         */
        fun getObjectTypeFilterLabel(objectTypeFilter: ObjectTypeFilter): String {
            val context = ValreVikApplication.instance
            val resId = when (objectTypeFilter.ordinal) {
                0 -> 2131886525
                1 -> 2131886519
                2 -> 2131886522
                3 -> 2131886523
                4 -> 2131886520
                5 -> 2131886526
                6 -> 2131886521
                7 -> 2131886524
                else -> throw NoWhenBranchMatchedException()
            }
            return context.getString(resId)
        }

        /**
         * Opens the URL in whatever app handles ACTION_VIEW. Failures are caught and only printed,
         * so the caller gets no signal.
         */
        fun openUrl(url: String) {
            try {
                val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                // FLAG_ACTIVITY_NEW_TASK is needed because the intent starts from the application
                // context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ValreVikApplication.instance.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns the default locale's language when it is one of the four listed, and "en"
         * otherwise. For example, "es" gives "en". The result names the asset folders used by
         * readPrivacyText and readCguText.
         */
        fun getSupportedLanguage(context: Context): String {
            val supportedLangues = arrayOf("en", "fr", "de", "ja")

            ValreVikApplication.instance
            var language = Locale.getDefault().language!!
            if (language.length == 0) {
                language = "en"
            }

            if (supportedLangues.contains(language)) {
                return language
            }

            return "en"
        }

        /**
         * Lists the running processes that share this app's UID. Each entry is flagged when its
         * name matches the app's main process name.
         */
        fun getAppProcesses(context: Context): ArrayList<AppProcessInfo> {
            val currentUid: Int = context.applicationInfo.uid
            val currentProcName: String? = context.applicationInfo.processName

            val am: ActivityManager? =
                context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val procs: List<ActivityManager.RunningAppProcessInfo?> =
                am?.runningAppProcesses ?: emptyList()

            return ArrayList<AppProcessInfo>(
                procs.filterNotNull().filter { it.uid == currentUid }
                    .map { p ->
                        AppProcessInfo(
                            p.pid,
                            p.importance,
                            p.processName,
                            p.processName == currentProcName
                        )
                    }
            )
        }

        /**
         * Maps each layout mode to an integer code by ordinal. Reordering the enum changes the
         * codes.
         */
        fun LayoutMode.mapLayoutMode(): Int {
            return when (ordinal) {
                0 -> 3
                1 -> 1
                2 -> 2
                else -> throw NoWhenBranchMatchedException()
            }
        }

        fun isNullOrEmpty(value: String?): Boolean {
            return value == null || value.isEmpty()
        }

        /**
         * Throws an ArithmeticException when its argument is false, with a message for an
         * UNNECESSARY rounding mode that needed rounding.
         */
        fun checkRoundingNecessary(z: Boolean) {
            if (!z) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        /**
         * require throws IllegalArgumentException. For example, "count" with -1 gives "count (-1)
         * must be >= 0".
         */
        fun checkNonNegative(value: Long, name: String) {
            require(value >= 0L) { "$name ($value) must be >= 0" }
        }

        /**
         * Reads a boolean resource, so the answer follows the resource qualifiers of the current
         * configuration.
         */
        fun isTablet(): Boolean =
            ValreVikApplication.instance.resources.getBoolean(2131034116)

        /**
         * Builds the internal failure value that kotlin.Result stores. Suppressing the visibility
         * checks is what allows the internal class to be referenced.
         */
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun wrapThrowable(exception: Throwable): Any =
            Result.Failure(exception)

        /**
         * Pairs with wrapThrowable. A value it produced rethrows the original exception, and any
         * other value, including null, returns normally.
         */
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun throwOnFailure(value: Any?) {
            if (value is Result.Failure) {
                throw value.exception
            }
        }

        /**
         * Lists with two or more elements are copied before being wrapped, so later changes to the
         * source do not show through. The empty and single-element cases return read-only lists
         * directly.
         */
        fun <T> toImmutableList(list: ArrayList<T>): List<T> {
            return when (list.size) {
                0 -> emptyList()
                1 -> Collections.singletonList(list.first())
                else -> Collections.unmodifiableList(ArrayList(list))
            }
        }

        /**
         * Maps with two or more entries are copied into a LinkedHashMap, which keeps the source's
         * iteration order, and then wrapped as read-only.
         */
        fun <K, V> toImmutableMap(map: Map<K, V>): Map<K, V> {
            return when (map.size) {
                0 -> emptyMap()
                1 -> {
                    val entry = map.entries.first()
                    Collections.singletonMap(entry.key, entry.value)
                }
                else -> Collections.unmodifiableMap(LinkedHashMap(map))
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun getScopeUiState(currentState: ObsaLin): ScopeUiState {
            val connectedFlow = ValreVikApplication.instance.sessionState().isConnected
            return resolveScopeUiState(currentState, (connectedFlow as StateFlow<Boolean>).value)
        }

        @Throws(GeneralSecurityException::class)
        fun concatBytes(vararg bufs: ByteArray): ByteArray {
            var sum = 0
            for (buf in bufs) {
                // Checks each addition before making it, so sum never overflows. For example, two
                // arrays of 2^30 bytes fail on the second, because 2^30 exceeds Int.MAX_VALUE
                // minus 2^30.
                if (sum > Int.MAX_VALUE - buf.size) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                sum += buf.size
            }
            val ret = ByteArray(sum)
            var copied = 0
            // The arrays are copied in argument order, each starting where the previous one ended.
            for (buf in bufs) {
                java.lang.System.arraycopy(buf, 0, ret, copied, buf.size)
                copied += buf.size
            }
            return ret
        }

        /**
         * XORs length bytes of a, starting at aOffset, with bytes of b, starting at bOffset, into
         * a new array. Writing the bounds test as size minus length avoids overflow in offset plus
         * length. For example, a=[1,2,3], b=[3,3], aOffset 1, bOffset 0 and length 2 give [1,0].
         */
        fun xorRange(a: ByteArray, aOffset: Int, bOffset: Int, b: ByteArray, length: Int): ByteArray {
            require(!(length < 0 || a.size - length < aOffset || b.size - length < bOffset)) {
                "That combination of buffers, offsets and length to xor result in out-of-bond accesses."
            }

            val r = ByteArray(length)
            for (i in 0..<length) {
                r[i] = (a[i + aOffset].toInt() xor b[i + bOffset].toInt()).toByte()
            }
            return r
        }

        /**
         * XOR two ByteBuffers for raw length of buflen
         *
         */
        fun xorBuffers(r: ByteBuffer, a: ByteBuffer, b: ByteBuffer, length: Int) {
            // All three buffers are checked before any byte moves. A failed check therefore leaves
            // every position unchanged.
            require(
                !(length < 0 || a.remaining() < length || b.remaining() < length || r.remaining() < length),
            ) {
                "That combination of buffers, offsets and length to xor result in out-of-bond accesses."
            }

            // Relative get and put advance a, b and r by length bytes each, so callers see all
            // three positions moved.
            for (i in 0..<length) {
                r.put((a.get().toInt() xor b.get().toInt()).toByte())
            }
        }

        /**
         * A NaN in either value gives "???". RA is passed in degrees, and formatHms converts it to
         * hours.
         */
        fun formatCoordinates(ra: Double, dec: Double): String {
            if (java.lang.Double.isNaN(ra) || java.lang.Double.isNaN(dec)) return "???"
            return formatHms(ra) + "/" + formatDms(dec)
        }

        /**
         * For example, 12, 30, 36 and true give 12 + 0.5 + 0.01 = 12.51. False returns the same
         * magnitude negated, and the sign comes only from positive, not from the inputs.
         */
        fun toDecimalDegrees(degrees: Double, minutes: Double, seconds: Double, positive: Boolean): Double {
            if (positive) {
                return seconds / 3600 + (minutes / 60 + degrees)
            }
            return -(seconds / 3600 + (minutes / 60 + degrees))
        }

        @JvmStatic
        fun formatDms(deg: Double): String {
            if (java.lang.Double.isNaN(deg)) return "???° ??m ??s"
            val s = if (deg >= 0) "+" else "-"
            var d = abs(deg)
            val degrees = d.toInt()
            d = (d - degrees.toDouble()) * 60
            val minutes = d.toInt()
            val seconds = ((d - minutes.toDouble()) * 60 * 100).toInt() / 100.0

            // String.format uses the default locale, so the decimal separator can differ from a
            // dot.
            return "$s$degrees° $minutes' ${"%.2f\"".format(seconds)}"
        }

        @JvmStatic
        fun formatHms(hms: Double): String {
            if (java.lang.Double.isNaN(hms)) return "??h ??m ??s"

            var a = hms / 15
            val h = a.toInt()
            a = (a - h.toDouble()) * 60
            val m = a.toInt()
            val s = ((a - m.toDouble()) * 60 * 100).toInt() / 100.0

            return "${h}h ${m}m ${"%.2f".format(s)}s"
        }

        /**
         * Divides and rounds any non-zero remainder away from zero. For example, 7/2 gives 4 and
         * -7/2 gives -4. A zero divisor throws ArithmeticException.
         */
        fun divideRoundingUp(p: Int, q: Int): Int {
            val mode = RoundingMode.UP
            if (q == 0) {
                throw ArithmeticException("/ by zero")
            }
            val div = p / q
            val rem = p - q * div // equal to p % q

            if (rem == 0) {
                return div
            }

            /*
             * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have
             * to deal with the cases where rounding towards 0 is wrong, which typically depends on the
             * sign of p / q.
             *
             * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
             */
            val signum: Int = 1 or ((p xor q) shr (Int.SIZE_BITS - 1))
            // The mode is fixed to UP, so only that branch runs and any non-zero remainder
            // increments. The other branches apply the general rule for each rounding mode.
            val increment = when (mode) {
                RoundingMode.UNNECESSARY, RoundingMode.DOWN -> false
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.HALF_EVEN, RoundingMode.HALF_DOWN, RoundingMode.HALF_UP -> {
                    val absRem = abs(rem)
                    val cmpRemToRemainder = absRem - (abs(q) - absRem)
                    if (cmpRemToRemainder == 0) {
                        mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (div and 1 != 0)
                    } else {
                        cmpRemToRemainder > 0 // closer to the higher value
                    }
                }
                else -> throw AssertionError()
            }
            // Adding signum moves the truncated quotient one step away from zero. For example,
            // -7/2 truncates to -3, signum is -1, and the result is -4.
            return if (increment) div + signum else div
        }

        fun getCompassDirection(azimuth: Double, context: Context): String {
            // 16-point compass sector index
            val direction = (azimuth / 22.5).roundToInt() % 16
            // The four cardinal letters are localized strings, and the intermediate points are
            // built by joining them. For example, index 1 joins N, N and E.
            val N = context.getString(2131887294)
            val E = context.getString(2131887272)
            val S = context.getString(2131887308)
            val W = context.getString(2131887312)

            return when (direction) {
                0 -> N
                1 -> N + N + E
                2 -> N + E
                3 -> E + N + E
                4 -> E
                5 -> E + S + E
                6 -> S + E
                7 -> S + S + E
                8 -> S
                9 -> S + S + W
                10 -> S + W
                11 -> W + S + W
                12 -> W
                13 -> W + N + W
                14 -> N + W
                else -> N + N + W
            }
        }

        /**
         * Requires equal lengths and XORs the whole arrays through xorRange with zero offsets.
         * Unequal sizes throw IllegalArgumentException.
         */
        fun xorArrays(x: ByteArray, y: ByteArray): ByteArray {
            require(x.size == y.size) { "The lengths of x and y should match." }
            return xorRange(x, 0, 0, y, x.size)
        }
    }

    // Gson's record support, which R8 merged into this class, on the platform's record API.
    open fun getRecordComponentNames(raw: Class<*>): Array<String> = raw.recordComponents.map { it.name }.toTypedArray()

    /**
     * Returns the platform's record flag for raw.
     */
    open fun isRecord(raw: Class<*>): Boolean = raw.isRecord

    /**
     * Finds the public no-argument method named after the field, which is the record component's
     * accessor. getMethod throws NoSuchMethodException when no such method exists.
     */
    open fun getAccessor(raw: Class<*>, field: Field): Method = raw.getMethod(field.name)

    /**
     * Looks up the constructor whose parameter types match the record components in declaration
     * order. getDeclaredConstructor also finds non-public constructors. For a class that is not a
     * record, recordComponents is null.
     */
    open fun getCanonicalRecordConstructor(raw: Class<*>): Constructor<*> =
        raw.getDeclaredConstructor(*raw.recordComponents.map { it.type }.toTypedArray())
}
