/*
 * Draws a picker for one ImageFormat: a caption, three tappable option tiles side by side, and a
 * hint text below. imageFormatCell ties each tile to one ImageFormat value and marks a tile
 * selected when that value equals the format passed in. It keeps no state of its own: taps go out
 * through onFormatSelected, and the selection only moves when the caller passes the new format
 * back in. imageFormatOption builds each tile from planetIcon, dashedCircle or bothFormatIcon, and
 * the shared colour values switch on the selected flag.
 */
package app.ui.imageformat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.model.ImageFormat
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole

/** The picture that an image format option shows. */
enum class ImageFormatChoice { DefaultOnly, FrameOnly, Both }

/**
 * Accent shared by the selected tile's border, icon tint and label pill, and, at lower alpha, by
 * its background wash and dashed ring.
 */
private val selectedColor = Color(0xFF3D5CCA)
private val selectedTint = selectedColor.copy(alpha = 0.05f)
private val unselectedTint = Color(0xFF222428).copy(alpha = 0.2f)
private val defaultBorderColor = AppColors.optionBorder
/**
 * The two ring colours are picked by the selected flag in both dashedCircle and bothFormatIcon, so
 * the two rings always match.
 */
private val activeRingColor = selectedColor.copy(alpha = 0.4f)
private val inactiveRingColor = AppColors.surfaceTint.copy(alpha = 0.4f)

// Two overlapping squares: a faint one at the top start and a framed one holding the planet at the bottom end.
@Composable
private fun bothFormatIcon(selected: Boolean, tint: Color) {
    // Both 57dp squares sit in a 77dp box, so they overlap by 37dp on each axis (57 + 57 - 77) and
    // the framed one is offset 20dp right and down.
    Box(
        modifier = Modifier.size(77.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .size(57.dp)
                .align(Alignment.TopStart)
                .clip(RoundedCornerShape(5.dp))
                .background(AppColors.surfaceTint.copy(alpha = 0.2f)),
        )

        // Declared after the faint square, so Box draws it on top where they overlap.
        Box(
            modifier = Modifier
                .size(57.dp)
                .align(Alignment.BottomEnd)
                .clip(RoundedCornerShape(5.dp))
                .background(Color(0xFF19191A))
                .border(1.dp, defaultBorderColor, RoundedCornerShape(5.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // The 47dp ring leaves 5dp clear on each side inside the 57dp frame. drawCircle with
            // no radius or centre uses half the smaller side and the centre of this box, so the
            // ring fills it. The dash pattern is 4dp drawn, then 4dp gap.
            Box(
                modifier = Modifier
                    .size(47.dp)
                    .drawBehind {
                        drawCircle(
                            color = if (selected) activeRingColor else inactiveRingColor,
                            style = Stroke(
                                width = 1.dp.toPx(),
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx())),
                            ),
                        )
                    },
            )
            // Drawn after the ring and centred by the parent's contentAlignment, so the planet
            // sits in the middle of the ring.
            planetIcon(size = 28, tint = tint)
        }
    }
}

/**
 * The 81dp ring fits inside the 93dp option tile with 6dp to spare on each side. It is drawn like
 * the ring in bothFormatIcon, only larger.
 */
@Composable
private fun dashedCircle(selected: Boolean) {
    Box(
        modifier = Modifier
            .size(81.dp)
            .drawBehind {
                drawCircle(
                    color = if (selected) activeRingColor else inactiveRingColor,
                    style = Stroke(
                        width = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx())),
                    ),
                )
            },
    )
}

@Composable
private fun imageFormatOption(
    choice: ImageFormatChoice,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Every selection-dependent colour in the tile comes from the one selected flag, so tile, icon
    // and label change state together.
    val borderColor = if (selected) selectedColor else defaultBorderColor
    val tint = if (selected) selectedColor else Color.White

    val backgroundTint =
        if (selected) {
            selectedTint
        } else {
            unselectedTint
        }

    // The whole column is clickable, tile and label alike. The caller's modifier goes first so
    // that the Row weight it carries still applies.
    Column(
        modifier =
        modifier.clickable(
            onClick = onClick,
        ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(93.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(backgroundTint)
                .border(1.dp, borderColor, RoundedCornerShape(5.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // For FrameOnly, both children centre in the tile and draw in order, so the dashed
            // ring sits behind the 40dp planet.
            when (choice) {
                ImageFormatChoice.DefaultOnly -> planetIcon(size = 40, tint = tint)
                ImageFormatChoice.FrameOnly -> {
                    dashedCircle(selected = selected)
                    planetIcon(size = 40, tint = tint)
                }
                ImageFormatChoice.Both -> bothFormatIcon(selected = selected, tint = tint)
            }
        }

        // RoundedCornerShape(50) rounds the corners by 50 percent, giving a pill. An unselected
        // label gets a transparent background, so only the selected option shows the pill.
        Text(
            text = label,
            modifier =
                Modifier
                    .clip(RoundedCornerShape(50))
                    .background(if (selected) selectedColor else Color.Transparent)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            color = AppColors.labelText,
            style = AppTypography.textStyle(TextRole.BodyCaption),
        )
    }
}

/**
 * The size is given in whole dp. ColorFilter.tint recolours the whole drawable with the given
 * colour, and the null contentDescription gives the image no accessibility label.
 */
@Composable
private fun planetIcon(size: Int, tint: Color) {
    Image(
        painter = painterResource(R.drawable.planetinfo),
        contentDescription = null,
        modifier = Modifier.size(size.dp),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(tint),
    )
}

/**
 * Pure function of format: the same format always highlights the same tile, and a format matching
 * none of the three compared values leaves every tile unselected.
 */
@Composable
fun imageFormatCell(format: ImageFormat, onFormatSelected: (ImageFormat) -> Unit) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.format_label),
            color = AppColors.titleText,
            style = AppTypography.textStyle(TextRole.BodyCaption),
        )

        // Each option gets weight 1f, so the three share the row width equally after the two 8dp
        // gaps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The DefaultOnly tile stands for ImageFormat.None, not a value named after the tile.
            imageFormatOption(
                choice = ImageFormatChoice.DefaultOnly,
                label = stringResource(R.string.format_option_default_only),
                selected = format == ImageFormat.None,
                onClick = { onFormatSelected.invoke(ImageFormat.None) },
                modifier = Modifier.weight(1f),
            )

            imageFormatOption(
                choice = ImageFormatChoice.FrameOnly,
                label = stringResource(R.string.format_option_frame_only),
                selected = format == ImageFormat.Frame,
                onClick = { onFormatSelected.invoke(ImageFormat.Frame) },
                modifier = Modifier.weight(1f),
            )

            imageFormatOption(
                choice = ImageFormatChoice.Both,
                label = stringResource(R.string.format_option_both),
                selected = format == ImageFormat.Both,
                onClick = { onFormatSelected.invoke(ImageFormat.Both) },
                modifier = Modifier.weight(1f),
            )
        }

        Text(
            text = stringResource(R.string.format_description),
            color = AppColors.hintText,
            style = AppTypography.textStyle(TextRole.BodyCaption),
        )
    }
}
