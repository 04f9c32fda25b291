/*
 * Renders one of several small pieces of Compose UI, picked by kind and switched by selected.
 * invoke casts its two arguments to a Composer and an Int of changed flags, then calls a
 * composable lambda that wraps Content with them, so it can only run from inside an active
 * composition. Content branches on kind, and each branch uses selected to swap a string, an icon
 * or a drawable, or to show an animation. Every branch emits UI and returns Unit except kind 1,
 * which emits nothing and returns a WindowInsets value.
 */
package app.ui.compose2

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.hub.components.CheckSlot
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/**
 * Both values are fixed at construction, so each instance always draws the same branch; only a new
 * instance changes kind or selected.
 */
class ComposeContentLambda2(
    @field:JvmField val selected: Boolean,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any> {

    // p1 is the composer and p2 the changed flags, as passed to a compiled composable lambda.
    override fun invoke(p1: Any?, p2: Any?): Any {
        // The return casts this zero-argument composable lambda to a function of Composer and Int;
        // if p1 or p2 are of other types, those casts throw ClassCastException.
        val content: @Composable () -> Any = { Content() }
        @Suppress("UNCHECKED_CAST")
        return (content as (Composer, Int) -> Any)(p1 as Composer, p2 as Int)
    }

    @Composable
    private fun Content(): Any = when (kind) {
        0 -> Unit.also {
            // When selected flips, AnimatedContent animates between the two states, and the
            // content for each comes from BootloaderMigrationStep.playGlyph.
            AnimatedContent(
                targetState = selected,
                label = "articleAudioPlayGlyph",
                content = BootloaderMigrationStep.playGlyph
            )
        }
        // For example, selected false gives the system bars insets, which include the status bars,
        // while selected true gives only the navigation bars.
        1 -> if (!selected) WindowInsets.systemBars else WindowInsets.navigationBars

        2 -> Unit.also {
            // background comes before padding in the chain, so the accent circle shape fills the
            // padded area and forms a pill around the text and icon.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .background(AppColors.accent, CircleShape)
                    .padding(horizontal = 28.dp, vertical = 12.dp)
            ) {
                Text(
                    text = stringResource(
                        if (selected) {
                            R.string.chooser_continue_selected
                        } else {
                            R.string.chooser_continue_disabled
                        }
                    ),
                    style = UniTypography.textStyle(TextRole.ButtonPrimary),
                    color = Color.White
                )

                // The icon has a null content description because it sits next to the text label;
                // it shows a check when selected and a forward arrow otherwise.
                Icon(
                    if (selected) Icons.Default.Check else Icons.AutoMirrored.Filled.ArrowForward,
                    null,
                    Modifier.size(16.dp),
                    tint = Color.White
                )
            }
        }

        3 -> Unit.also {
            Text(
                text = stringResource(
                    if (selected) {
                        R.string.tone_selected
                    } else {
                        R.string.tone_unselected
                    }
                ),
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary
            )
        }

        4 -> Unit.also {
            // Drawing of the selected and unselected states is left to CheckSlot.
            CheckSlot(selected)
        }

        5 -> Unit.also {
            // When not selected nothing is emitted, so the icon takes no space in the layout.
            if (selected) {
                Icon(
                    Icons.Filled.CheckCircle,
                    null,
                    Modifier.size(16.dp),
                    tint = AppColors.accent
                )
            }
        }

        6 -> Unit.also {
            // Kinds 6, 7 and 8 and the fallback share this pattern: a 24dp icon with an empty
            // content description, whose drawable switches between a selected and a plain version.
            Icon(
                painterResource(
                    if (selected) {
                        R.drawable.ic_signal_power_selected
                    } else {
                        R.drawable.ic_signal_power
                    }
                ),
                contentDescription = "",
                modifier = Modifier.size(24.dp)
            )
        }

        7 -> Unit.also {
            Icon(
                painterResource(
                    if (selected) {
                        R.drawable.ic_signal_downlink_selected
                    } else {
                        R.drawable.ic_siganl_downlink
                    }
                ),
                contentDescription = "",
                modifier = Modifier.size(24.dp)
            )
        }

        8 -> Unit.also {
            Icon(
                painterResource(
                    if (selected) {
                        R.drawable.ic_sgis_zp_selected
                    } else {
                        R.drawable.ic_sgis_zp
                    }
                ),
                contentDescription = "",
                modifier = Modifier.size(24.dp)
            )
        }

        else -> Unit.also {
            // Any kind outside 0 to 8, including negative values, falls through to this btemp
            // icon.
            Icon(
                painterResource(
                    if (selected) {
                        R.drawable.ic_sgis_btemp_selected
                    } else {
                        R.drawable.ic_sgis_btemp
                    }
                ),
                contentDescription = "",
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
