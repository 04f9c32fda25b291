/*
 * Routes many one-argument callbacks through one class: an instance captures a target object and
 * an integer kind, and invoke uses the kind to pick a branch. Each branch casts target and the
 * incoming argument to the types it expects, then either forwards them to a library helper or runs
 * its own body. Some branches act for side effects and return Unit; others return a display name,
 * a string, a Boolean or a new DeviceInfo copy. The largest path is toDeviceState, which compares
 * an ObsaLin reading against the stored DeviceInfo, logs the fields that differ and builds the
 * updated copy. Both fields are read-only, so an instance behaves the same on every call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines2

import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.foundation.contextmenu.ContextMenuGestures_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.room.CoroutinesRoom
import androidx.room.RoomConnectionManager
import androidx.room.RoomSQLiteQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase

import bluetooth.ConnectionTracker

import catalog.ResourceEntry

import colors.SphereDark
import colors.SphereLight

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.unicore.core.ObsaLin

import compass.Cardinal

import devices.DeviceInfo
import device.DeviceModel
import devices.HardwareVersion
import device.ModelColor
import devices.ObservationMode
import device.UniTelescopeDevice
import devices.UploadState
import devices.UploadStatus

import app.devices.DevicesStateStore

import di.appModule

import diagnostics.writeLog

import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.modules.SerializersModuleCollector

import app.filelog.AppLogger
import app.filelog.LogCategory

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

import palette.Palette

import preferences.EnvisionPreferences

import progress.ProgressModel

import reload.ReloadTrigger

import scan.ScanViewModel

import settings.ToggleOption

import version.FirmwareVersion

/**
 * Implements Function1 so an instance can be passed wherever a one-argument lambda is expected;
 * target is whatever that callback needs captured.
 */
class ActionDispatcher(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

  /**
   * This fixes kind 16, so invoke merges an ObsaLin into a DeviceInfo.
   */
  constructor(state: ObsaLin, store: DevicesStateStore) : this(state, 16)

  /**
   * A wrong target or argument type for the chosen kind fails with ClassCastException rather than
   * being skipped. Any kind not listed, including negatives or values above 28, falls to
   * appEnvision, which expects a Boolean.
   */
  override fun invoke(arg: Any?): Any? = when (kind) {
    0 -> TripleSerializer.a(target as TripleSerializer<*, *, *>, arg as ClassSerialDescriptorBuilder)
    1 -> {
      val tracker = target as ConnectionTracker
      val peripheralId = arg as UUID
      // The comparison and the reset run under tracker.lock, so another thread using the same lock
      // cannot swap in a new peripheral between the check and the clearing. A peripheral id that
      // is not the active one leaves the connection untouched.
      synchronized(tracker.lock) {
        if (tracker.activeConnection.peripheralId == peripheralId) {
          val connection = tracker.activeConnection
          connection.peripheralId = null
          connection.peripheral = null
          connection.gatt = null
          connection.retryCount = 0
          connection.isConnected = false
          connection.lastError = null
        }
      }
      // invoke must return a value, so side-effect branches hand back Unit.
      Unit
    }
    2 -> ContextMenuGestures_androidKt.a(target as ContextMenuState, arg as Offset)
    3 -> LazyStaggeredGridIntervalContent.c(target as StaggeredGridItemSpan, arg as Int)
    4 -> LazyStaggeredGridState.c(target as LazyStaggeredGridState, arg as Float)
    5 -> SnapshotStateObserver.c(target as SnapshotStateObserver, arg)
    6 -> PlatformFontVariationSettings_androidKt.a(target as Density, arg as FontVariation.Setting)
    7 -> CoroutinesRoom.Companion.a(target as Callable<*>, arg as SQLiteConnection)
    8 -> RoomConnectionManager.a(target as RoomConnectionManager, arg as SupportSQLiteDatabase)
    9 -> RoomSQLiteQuery.a(target as RoomSQLiteQuery, arg as SQLiteStatement)
    10 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.u(target as Locale, arg as SupportSQLiteDatabase)
    11 -> {
      val id = arg as UUID
      val session = target as EnvisionSessionManager
      // Prefer the peer's own name, then fall back to the roster entry
      session.peers.value[id]?.name
        ?: session.roster?.members?.firstOrNull { it.id == id }?.name
    }
    12 -> drawGradients(arg)
    13 -> ReceiveContentNode.a(target as ReceiveContentNode, arg as DragAndDropEvent)
    14 -> {
      val device = arg as DeviceInfo
      val time = target as Jb.g_2
      // All five timestamp slots receive the same captured value; every other field is carried
      // over by copy.
      device.copy(timestamps = device.timestamps.copy(time, time, time, time, time))
    }
    15 -> SerializersModuleCollector.a(target as KSerializer<*>, arg as List<*>)
    16 -> toDeviceState(arg)
    17 -> drawCompass(arg)
    18 -> configureKoin(arg)
    19 -> {
      val positionState = arg as CameraPositionState
      // Overwrites the camera state's position with the CameraPosition captured at construction.
      positionState.position = target as CameraPosition
      Unit
    }
    20 -> {
      (target as MutableDoubleState).doubleValue = arg as Double
      Unit
    }
    // The identity check keeps a collection that contains itself from recursing while being
    // printed. A null element prints as "null", since toString on a nullable value is null-safe.
    21 -> if (arg === target) "(this Collection)" else arg.toString()
    22 -> {
      val entry = arg as Map.Entry<*, *>
      val map = target as AbstractMap<*, *>
      val key = entry.key
      val value = entry.value
      (if (key === map) "(this Map)" else key.toString()) + "=" +
        (if (value !== map) value.toString() else "(this Map)")
    }
    // True whenever the key is present, even if it maps to null.
    23 -> (target as LinkedHashMap<String, *>).containsKey(arg as String)
    24 -> {
      val effectScope = arg as DisposableEffectScope
      val viewModel = target as ScanViewModel
      // Results are cleared before the scan starts, so entries from an earlier scan are not mixed
      // with new ones.
      viewModel.clearResults()
      viewModel.scanner.startScan()
      // The dispose block is empty, so leaving the composition runs no cleanup here.
      effectScope.onDispose { }
    }
    25 -> applyBoolean(arg)
    26 -> onImperialUnitsChanged(arg)
    27 -> setClampedValue(arg)
    28 -> sameKey(arg)
    else -> appEnvision(arg)
  }

  /**
   * Every size is a fraction of the canvas's smaller side, so the dial scales with it. With a 200
   * px side, ticks are 4 by 10 px centred 88 px from the middle, and letters sit 56 px out. target
   * must be a TextMeasurer.
   */
  private fun drawCompass(arg: Any?): Any {
    val scope = arg as DrawScope
    val center = scope.center
    val smallest = scope.size.minDimension

    // 1. Tick Marks
    // Eight ticks, one every 45 degrees
    val majorTickLength = smallest * 0.05f
    val tickWidth = smallest * 0.02f
    val tickRadius = smallest * 0.44f

    for (i in 0..7) {
      val angle = i * 45f
      // Even i lands on multiples of 90 degrees, so the four cardinal ticks get alpha 0.8 and the
      // diagonals get 0.4.
      val isBackground = i % 2 == 0
      // Alternate opacity for subtle depth
      val alpha = if (isBackground) 0.8f else 0.4f

      fun drawTick() {
        // Each tick is drawn at twelve o'clock and rotated about the centre, so one rectangle
        // formula covers all eight angles.
        scope.rotate(degrees = angle, pivot = center) {
          // Draw tick at top
          drawRect(
            color = Color.White.copy(alpha = alpha),
            topLeft = Offset(center.x - tickWidth / 2f, center.y - tickRadius - majorTickLength / 2f),
            size = Size(tickWidth, majorTickLength)
          )
        }
      }

      drawTick()
    }

    // 2. Text Labels (N, E, S, W)
    val smallestDimens = 0.18f * smallest / scope.density
    // 0.28 is less than the tick radius of 0.44, so the letters sit inside the tick ring.
    val textOffset = smallest * 0.28f

    val cardinals = listOf(
      Cardinal("N", Color.Red, 0f),
      Cardinal("E", Color.White, 90f),
      Cardinal("S", Color.White, 180f),
      Cardinal("W", Color.White, 270f)
    )

    val measurer = target as TextMeasurer
    cardinals.forEach { direction ->
      val textSize = smallestDimens.sp
      val textStyle = TextStyle(
        color = direction.color,
        fontSize = textSize,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default,
        textAlign = TextAlign.Center,
      )
      // The letter is measured first so it can be centred on its point by subtracting half its
      // width and height.
      val textLayout = measurer.measure(direction.letter, textStyle)
      val textWidth = textLayout.size.width.toFloat()
      val textHeight = textLayout.size.height.toFloat()

      // The whole letter is rotated with the canvas, so E, S and W are drawn turned rather than
      // upright.
      scope.rotate(degrees = direction.degrees, pivot = center) {
        drawText(
          textMeasurer = measurer,
          text = direction.letter,
          topLeft = Offset(center.x - textWidth / 2f, center.y - textOffset - textHeight / 2f),
          style = textStyle
        )
      }
    }
    return Unit
  }

  private fun configureKoin(arg: Any?): Any {
    // Sets Koin to log only errors, uses the captured application as the Android context, then
    // loads appModule.
    val koinApplication = arg as KoinApplication
    koinApplication.androidLogger(Level.ERROR)
    koinApplication.androidContext(target as ValreVikApplication)
    koinApplication.modules(appModule)
    return Unit
  }

  private fun applyBoolean(boolean: Any?): Any {
    (target as ToggleOption).onToggle.invoke(boolean as Boolean)
    return Unit
  }

  private fun onImperialUnitsChanged(arg: Any?): Any {
    val imperial = arg as Boolean
    writeLog(
      AppLogger,
      "[UniDeviceSettingsScreen] Envision imperial units \u2192 $imperial",
      LogCategory.AppDeviceSettings
    )
    (target as EnvisionPreferences).setMetricUnits(!imperial)
    return Unit
  }

  /**
   * Draws the sphere in layered passes, each painted over the previous one; target must be a
   * Palette.
   */
  private fun drawGradients(arg: Any?): Any {
    val scope = arg as DrawScope
    with(scope) {
      val sphereCenter = Offset(size.width / 2f, size.height / 2f)
      // Half the smaller side, which is the sphere's radius.
      val smallestDimens = size.minDimension / 2f

      // 1. Background radial gradient
      drawCircle(
        brush = Brush.radialGradient(
          colors = listOf(SphereLight, SphereDark),
          center = Offset(size.width * 0.3f, size.height * 0.3f),
          radius = 0.5f * size.minDimension
        )
      )

      // 2. Spherical highlight ring
      drawCircle(
        color = (target as Palette).orbitFill.copy(alpha = 0.15f),
        radius = smallestDimens - 0.7.dp.toPx(),
        center = Offset(sphereCenter.x, sphereCenter.y - 0.67.dp.toPx()),
        style = Stroke(width = 1.4.dp.toPx())
      )

      // 3. Sweep-gradient rim ring
      val ribbonGradient = Brush.sweepGradient(
        0f to Color.White.copy(alpha = 0.8f),
        0.12f to Color.White.copy(alpha = 0.8f),
        0.22f to Color.Gray.copy(alpha = 0.6f),
        0.30f to Color.Gray.copy(alpha = 0.3f),
        0.38f to Color.Transparent,
        0.88f to Color.Transparent,
        0.92f to Color.Gray.copy(alpha = 0.3f),
        0.95f to Color.Gray.copy(alpha = 0.6f),
        0.98f to Color.White.copy(alpha = 0.8f),
        1f to Color.White.copy(alpha = 0.8f),
        center = sphereCenter
      )

      // The scope's center equals sphereCenter. Turning 190 degrees moves the opaque band around
      // stops 0 and 1 away from the positive x axis, where the sweep starts. Stops 0.38 to 0.88
      // stay transparent, leaving half of the rim unlit.
      rotate(degrees = 190f, pivot = center) {
        drawCircle(
          brush = ribbonGradient,
          radius = smallestDimens - 0.4.dp.toPx(),
          style = Stroke(width = 0.8.dp.toPx())
        )
      }

      // 4. Soft glare ovals, upper left and lower right
      val markCenter = Offset(
        x = sphereCenter.x - size.width * 0.32f,
        y = sphereCenter.y - size.height * 0.28f
      )
      rotate(degrees = -30f, pivot = markCenter) {
        // Each oval is offset by half its size so it is centred on markCenter. BlendMode.Plus adds
        // light instead of covering. The smaller oval has higher alpha, so the glare brightens
        // toward its middle.
        drawOval(
          brush = Brush.radialGradient(
            listOf(Color.White.copy(alpha = 0.04f), Color.White.copy(alpha = 0.02f), Color.Transparent),
            markCenter,
            20.dp.toPx()
          ),
          topLeft = Offset(markCenter.x - 20.dp.toPx(), markCenter.y - 12.dp.toPx()),
          size = Size(40.dp.toPx(), 24.dp.toPx()),
          blendMode = BlendMode.Plus
        )
        drawOval(
          brush = Brush.radialGradient(
            listOf(Color.White.copy(alpha = 0.077f), Color.White.copy(alpha = 0.038f), Color.Transparent),
            markCenter,
            16.5.dp.toPx()
          ),
          topLeft = Offset(markCenter.x - 16.5.dp.toPx(), markCenter.y - 10.dp.toPx()),
          size = Size(33.dp.toPx(), 20.dp.toPx()),
          blendMode = BlendMode.Plus
        )
      }

      // Mirrors the first glare point through the centre. Its alphas are lower, so the lower-right
      // glare is dimmer.
      val markCenter2 = Offset(
        x = sphereCenter.x + size.width * 0.32f,
        y = sphereCenter.y + size.height * 0.28f
      )
      rotate(degrees = -30f, pivot = markCenter2) {
        drawOval(
          brush = Brush.radialGradient(
            listOf(Color.White.copy(alpha = 0.03f), Color.White.copy(alpha = 0.015f), Color.Transparent),
            markCenter2,
            20.dp.toPx()
          ),
          topLeft = Offset(markCenter2.x - 20.dp.toPx(), markCenter2.y - 12.dp.toPx()),
          size = Size(40.dp.toPx(), 24.dp.toPx()),
          blendMode = BlendMode.Plus
        )
        drawOval(
          brush = Brush.radialGradient(
            listOf(Color.White.copy(alpha = 0.058f), Color.White.copy(alpha = 0.029f), Color.Transparent),
            markCenter2,
            16.5.dp.toPx()
          ),
          topLeft = Offset(markCenter2.x - 16.5.dp.toPx(), markCenter2.y - 10.dp.toPx()),
          size = Size(33.dp.toPx(), 20.dp.toPx()),
          blendMode = BlendMode.Plus
        )
      }
    }
    return Unit
  }

  private fun setClampedValue(progress: Any?): Any {
    val state = target as ProgressModel
    val value = progress as Float
    // Out-of-range input is pinned to the ends: 1.3 stores 1.0 and -0.2 stores 0.
    state.progress.value = value.coerceIn(0f, 1f)    // always clamp
    return Unit
  }

  /**
   * Equality rests only on resourceKey; all other fields of the two entries are ignored.
   */
  private fun sameKey(entry: Any?) = (entry as ResourceEntry).resourceKey == (target as ResourceEntry).resourceKey

  private fun appEnvision(t: Any?): Any {
    // Only true triggers a reload; false returns without doing anything.
    if (t as Boolean) {
      (target as ReloadTrigger).reload()
    }
    return Unit
  }

  // Merges the latest ObsaLin into the device entry and logs the fields that changed
  private fun toDeviceState(arg: Any?): Any {
    // The change list compares the old DeviceInfo with the new reading before the copy is built,
    // so each log line shows only fields that actually differ.
    val device = arg as DeviceInfo
    val obsaLin = target as ObsaLin
    val systemState = obsaLin.systemState
    val firmware = "${obsaLin.firmwareMajor}.${obsaLin.firmwareMinor}.${obsaLin.firmwarePatch}"
    val detectedModel = DevicesStateStore.modelOf(obsaLin.modelCode)

    val changes = buildList {
      // A negative battery reading is neither logged nor applied; further down, battery keeps the
      // stored level in that case.
      if (device.batteryLevel != obsaLin.batteryLevel && obsaLin.batteryLevel >= 0) {
        add("battery=${obsaLin.batteryLevel}%")
      }
      if (device.isOperator != obsaLin.isOperator) {
        add("operator=${obsaLin.isOperator}")
      }
      if (device.isTracking != systemState.isTracking()) {
        add("tracking=${systemState.isTracking()}")
      }
      if (device.isMoving != systemState.isMoving()) {
        add("moving=${systemState.isMoving()}")
      }
      // A major version of Int.MIN_VALUE marks firmware as absent. Logging is skipped, and
      // firmwareText and firmwareVersion keep their previous values.
      if (device.firmware != firmware && obsaLin.firmwareMajor != Int.MIN_VALUE) {
        add("firmware=${obsaLin.firmwareMajor}.${obsaLin.firmwareMinor}.${obsaLin.firmwarePatch}")
      }
      if (device.hardware?.model != detectedModel && detectedModel != DeviceModel.NOT_CHECKED) {
        add("model=${detectedModel.name}")
      }
    }
    if (changes.isNotEmpty()) {
      writeLog(
        AppLogger,
        "[DevicesStateStore] ObsaLin update: " + changes.joinToString(", "),
        LogCategory.AppDevicesStateStore
      )
    }

    val versionTable = obsaLin.hardwareVersion
    val hardwareVersion = if (versionTable != null) {
      // Each part is narrowed with toByte, which keeps only the low 8 bits, so 300 becomes 44. A
      // null table keeps the old hardwareVersion in the copy.
      HardwareVersion(versionTable.major().toByte(), versionTable.minor().toByte(), versionTable.patch().toByte())
    } else {
      null
    }

    val firmwareText = if (obsaLin.firmwareMajor != Int.MIN_VALUE) {
      "${obsaLin.firmwareMajor}.${obsaLin.firmwareMinor}.${obsaLin.firmwarePatch}"
    } else {
      device.firmware
    }
    val firmwareVersion = if (obsaLin.firmwareMajor != Int.MIN_VALUE) {
      FirmwareVersion(obsaLin.firmwareMajor, obsaLin.firmwareMinor, obsaLin.firmwarePatch)
    } else {
      device.firmwareVersion
    }

    val model = DevicesStateStore.modelOf(obsaLin.modelCode)
    // The mapping depends on the declaration order of colorStatus's enum, and any ordinal above 2
    // throws.
    val color = when (obsaLin.colorStatus.ordinal) {
      0 -> ModelColor.NOT_CHECKED
      1 -> ModelColor.DEFAULT
      2 -> ModelColor.RED
      else -> throw NoWhenBranchMatchedException()
    }

    val wasUploading = device.uploadState.status == UploadStatus.UPLOADING
    val uploading = systemState.isUploading()
    // The upload state changes only on transitions. Starting sets UPLOADING with a message from
    // app resources, stopping resets to a default UploadState, and otherwise the stored state,
    // including its message, is kept.
    val uploadState = if (uploading && !wasUploading) {
      UploadState(UploadStatus.UPLOADING, ValreVikApplication.instance.getString(2131888888))
    } else if (!uploading && wasUploading) {
      UploadState()
    } else {
      device.uploadState
    }

    val battery = if (obsaLin.batteryLevel >= 0) obsaLin.batteryLevel else device.batteryLevel
    // Storage follows the same rule as battery: a negative reading keeps the stored value.
    val storage = if (obsaLin.storageLevel >= 0) obsaLin.storageLevel else device.storageLevel

    // Several ordinals collapse into one mode, for example 2, 5, 6 and 8 all give LIVE_VIEW. Any
    // ordinal above 16 throws.
    val mode = when (obsaLin.mode.ordinal) {
      0, 15 -> ObservationMode.UNKNOWN
      1, 7 -> ObservationMode.NONE
      2, 5, 6, 8 -> ObservationMode.LIVE_VIEW
      3 -> ObservationMode.ENHANCED_VISION
      4 -> ObservationMode.SCIENCE
      9 -> ObservationMode.PLANET
      10 -> ObservationMode.PLANET_EV
      11 -> ObservationMode.SUN
      12 -> ObservationMode.MOON
      13 -> ObservationMode.SUN_EV
      14 -> ObservationMode.MOON_EV
      16 -> ObservationMode.SATELLITE
      else -> throw NoWhenBranchMatchedException()
    }

    // Converted to ULong; a null serial gives null.
    val serial = obsaLin.serialNumber?.toULong()
    val flags = systemState.flags
    // True only when flags is not Long.MIN_VALUE and bit 15 is set. For example, 0x8001 gives true
    // and 0x7FFF gives false.
    val flagSet = flags != Long.MIN_VALUE && (flags and 0x8000L) == 0x8000L

    // The hardware record is rebuilt on every update. isOperator and isCharging are taken as
    // reported with no fallback, and fields not named here, such as timestamps, carry over from
    // the old entry.
    return device.copy(
      hardware = UniTelescopeDevice(
        model,
        color,
        hardwareVersion ?: device.hardware?.hardwareVersion,
        flagSet,
        obsaLin.hasFocuser,
        systemState.isCalibrated()
      ),
      uploadState = uploadState,
      isOperator = obsaLin.isOperator,
      isCharging = obsaLin.isCharging,
      batteryLevel = battery,
      mode = mode,
      isParked = systemState.isParked(),
      isTracking = systemState.isTracking(),
      isMoving = systemState.isMoving(),
      storageLevel = storage,
      firmware = firmwareText,
      firmwareVersion = firmwareVersion,
      serialNumber = serial
    )
  }
}
