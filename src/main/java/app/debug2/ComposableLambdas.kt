/*
 * Holds many composable content blocks in one class, and the integer passed at construction picks
 * which block is drawn, so one type can fill many different slot lambdas. A host calls the
 * three-argument invoke with a scope or parameter, a Composer and a changed value. That invoke
 * wraps the one-argument composable invoke and runs it in the given composer. The one-argument
 * invoke then branches on index to headers, button labels, round back buttons, storage rows, map
 * markers, overlays, a bullet row or a snackbar. Only some branches read the argument, and those
 * cast it to the type they expect.
 */
package app.debug2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.clusters.Cluster
import app.home.LifecycleRefreshOverlay
import app.onboarding3.SplashOverlay
import settings.storageItem
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import maps.ClusterBubble
import app.ui.maps.UniMapItem
import app.ui.maps.UniMapPin
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import widgets.indeterminateCircularProgressView
import buttons.RoundButton
import device.SerializerProvider
import addDevice.resolveStringResource
import modifiers.ModifierExtensions

/**
 * Composable content lambdas shared by several screens; [index] selects which one
 * this instance renders.
 */
class ComposableLambdas(val index: Int) : Function3<Any?, Any?, Any?, Any?> {
    /** Runs [invoke] in the composer that the host hands in ([composer]). */
    override fun invoke(arg: Any?, composer: Any?, changed: Any?): Any? {
        // The composable lambda is cast to its runtime shape, a function taking a Composer and an
        // Int, so it can be called directly with the host's composer; the incoming changed value
        // is not forwarded and 0 is passed in its place.
        val body: @Composable () -> Unit = { invoke(arg) }
        (body as (Composer, Int) -> Unit)(composer as Composer, 0)
        // Function3 is declared with an Any? result, so Unit is returned explicitly.
        return Unit
    }

    /**
     * Renders the content selected by [index]. [arg] is the lambda's scope or parameter
     * (a lazy item scope, row scope, text id, cluster, map item or snackbar data).
     */
    @Composable
    fun invoke(arg: Any?): Unit {
        // Indexes 0 through 28 each have their own branch; any other value, negative or larger,
        // falls to the snackbar branch, so index 29 or -1 both need arg to be SnackbarData.
        when (index) {
            0 -> SectionHeader("Hub")

            1 -> SectionPlaceholder(true)

            2 -> SectionPlaceholder(false)

            3 -> Text("Delete all", color = AppColors.buttonColor)

            4 -> Text("Cancel")

            5 -> Text("Cancel all", style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.buttonColor)

            // The minute labels use alpha 0.7 while the hour label uses 0.5, so "+1h" draws
            // fainter than "-1m" and "+1m".
            6 -> Text("-1m", color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = FontFamily.Monospace)

            7 -> Text("+1m", color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = FontFamily.Monospace)

            8 -> Text("+1h", color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp, fontFamily = FontFamily.Monospace)

            9 -> Text(resolveStringResource("add_device_searching_title"), color = AppColors.titleColor, style = UniTypography.textStyle(TextRole.TitleH2), textAlign = TextAlign.Center)

            // Indexes 10 through 18 all draw the same back-arrow RoundButton; remember keeps one
            // SerializerProvider(26) per call site across recompositions instead of building a new
            // one on each pass.
            10 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            11 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            12 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            13 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            14 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            15 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            16 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            17 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            18 -> RoundButton(R.drawable.icon_arrow_back, remember { SerializerProvider(26) })

            // Inline icon content; the text id passed in is not used.
            19 -> Image(
                painterResource(R.drawable.onboarding_splash),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )

            20 -> Spacer(Modifier.height(40.dp))

            21 -> storageItem(
                title = stringResource(R.string.settings_text_storage_active),
                icon  = R.drawable.icon_database
            )

            22 -> storageItem(
                title = stringResource(R.string.settings_text_storage_mainnet),
                icon  = R.drawable.icon_browser
            )

            // arg must be a Cluster here, and any other type throws ClassCastException; only the
            // cluster's size reaches the bubble.
            23 -> ClusterBubble((arg as Cluster).size)

            24 -> {
                // arg must be a UniMapItem; the pin receives only its icon resource and its name.
                val item = arg as UniMapItem
                UniMapPin(item.iconRes, item.name)
            }

            25 -> SplashOverlay()

            26 -> LifecycleRefreshOverlay()

            27 -> renderRowContent()

            28 -> indeterminateCircularProgressView()

            // Snackbar content showing the message of the given SnackbarData.
            else -> {
                // Reaching this branch with anything that is not SnackbarData throws, and so does
                // a null arg.
                val data = arg as SnackbarData
                Text(
                    text = data.visuals.message,
                    modifier = ModifierExtensions.bordered(
                        8f,
                        UniTheme.colorScheme.snackbarBackground,
                        Modifier.padding(16.dp)
                    )
                        .shadow(4.dp, RoundedCornerShape(8.dp)),
                    color = UniTheme.colorScheme.snackbarContent,
                    style = AppTypography.snackbarStyle
                )
            }
        }
    }

    /**
     * A row with a small round bullet followed by a notice text of at most two lines.
     */
    @Composable
    private fun renderRowContent() {
        // The two padding calls stack to give 10dp above and below, 16dp at the start and 48dp at
        // the end, while spacedBy puts an 8dp gap between the bullet and the text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
                .padding(start = 16.dp, end = 48.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Padding comes before size, so the 6dp dot is pushed 6dp down from the row top
            // instead of sitting flush with the text top, as Alignment.Top alone would place it;
            // the 50 percent corner shape turns the 6dp square into a circle.
            Spacer(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .background(UniTheme.colorScheme.accent, RoundedCornerShape(50))
                    .size(6.dp)
                    .clip(RoundedCornerShape(50))
            )
            // weight(1f) gives the text all the width left after the bullet and the gap, and a
            // longer message is cut to two lines that end in an ellipsis.
            Text(
                text = stringResource(R.string.settings_login_delete_server_message),
                color = UniTheme.colorScheme.textPrimary,
                style = AppTypography.bodyStyle,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
