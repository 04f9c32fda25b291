package app.media.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import app.helpers.sanitizeName
import app.data.geo.InstrumentType
import app.uni.models.ArticleCustomObject
import device.DeviceType
import device.UniDevice
import naming.DeviceNames

// The AppUtils class with the device display name, moved out of AppUtils.kt: the rest of that file
// reads kotlin-reflect internals that no file holds, and the binocular state shows this name. The
// notification durations (CustomDuration, LongOption) extend it, so it has no abstract members.
abstract class AppUtils {
    companion object {
        @ReadOnlyComposable
        @Composable
        fun resolvedDisplayName(device: UniDevice): String =
            displayNameOf(device, LocalContext.current)

        fun displayNameOf(device: UniDevice, context: Context): String {
            val customName = DeviceNames.customName(device)
            if (customName != null) return customName
            val envision = DeviceNames.isEnvision(device)
            val baseName = device.name
            if (!envision) return baseName
            // Label string resource shown for Envision devices
            val prefix = context.getString(2131886716)
            val sanitizedSuffix = baseName.sanitizeName()
            // The suffix is empty only when the device name is empty, and then the label is shown
            // alone.
            return if (sanitizedSuffix.isEmpty()) prefix else "$prefix · $sanitizedSuffix"
        }

        fun isSupportedDevice(
            deviceType: DeviceType,
            instrumentType: InstrumentType?,
            token: ULong?
        ): Boolean =
            !(instrumentType == InstrumentType.BINOCULAR && deviceType == DeviceType.TELESCOPE && token == null || deviceType == DeviceType.TELESCOPE && ArticleCustomObject.Companion.isDisabled(
                token
            ) || token == 811219uL && deviceType == DeviceType.ENVISION)
    }
}
