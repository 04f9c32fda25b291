package app.floatingbutton

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** Where the notification capsule shows: beside the floating button, or in the PiP window. */
enum class NotificationStyle { Button, PiP }

/** The capsule's sizes (dp and sp), the wider set in the PiP window. */
object CalculateTerrainContinuation {
    const val iconSizeNormal = 16
    const val iconSizeWider = 20
    const val textSizeNormal = 13
    const val textSizeWider = 15
    const val capsuleHeight = 32
    const val cornerRadius = 16
    const val horizontalPadding = 12
    const val itemSpacing = 6
}

/** The capsule's text and icon colour: dark on the light capsule by day, light by night. */
fun app.notification.NotificationStyle.contentColor(isDay: Boolean): Color =
    if (isDay) Color.Black else Color.White

/** The capsule's colour by kind of news, lighter by day. */
fun app.notification.NotificationStyle.backgroundColor(isDay: Boolean): Color {
    val color = when (this) {
        app.notification.NotificationStyle.Default -> AppColors.info
        app.notification.NotificationStyle.Success -> AppColors.success
        app.notification.NotificationStyle.Warning -> AppColors.warning
        app.notification.NotificationStyle.Error -> AppColors.error
        app.notification.NotificationStyle.Update -> AppColors.accent
    }
    return if (isDay) color else color.copy(alpha = 0.85f)
}

/** The floating button's sizes (dp). */
object ButtonColors {
    const val floatingbuttonsize = 60f
    const val floatingbuttoniconsize = 12f
    const val floatingbuttonpadding = 16f
    const val floatingbuttonbottompadding = 16f
    const val floatingbuttonboutomoffest = 0f
}
