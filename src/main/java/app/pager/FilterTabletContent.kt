/*
 * Composable content built as a three-argument function object, whose constructor fixes which of
 * two layouts invoke draws. The ColumnScope constructor sets mode 0, where invoke splits the
 * column into a step illustration and a panel holding a pager indicator and page navigation driven
 * by the stored PagerState. The list constructor sets mode 1, where invoke shows a clickable
 * preview of the list's first picture. In mode 0 invoke reads the first argument as the
 * ScreenConfiguration, mode 0 also reads the second as the Composer, and both modes return Unit.
 */
package app.pager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.database.GalleryDataStore
import app.media.PictureFileInfo
import app.onboarding2.ScreenConfiguration
import app.spacing.addVerticalSpacer
import app.ui.compose.SelectionCallback
import app.ui.theme.UniTheme
import app.widgets.PagerIndicator
import gallery.ui.components.GalleryImagePreview

class FilterTabletContent : Function3<Any, Any, Any, Any> {
    // 0 draws the tablet portrait filter page, 1 a gallery preview item.
    val mode: Int
    val size: Float
    /**
     * Typed Any because each constructor stores different types in these fields; invoke casts them
     * back according to mode.
     */
    val content: Any
    val arg: Any
    val state: Any

    constructor(content: ColumnScope, arg: FilterStep, state: PagerState, size: Float) {
        this.mode = 0
        this.content = content
        this.arg = arg
        this.state = state
        this.size = size
    }

    constructor(content: List<PictureFileInfo>, size: Float, arg: Function1<Any?, Any?>, state: GalleryDataStore) {
        this.mode = 1
        this.content = content
        this.size = size
        this.arg = arg
        this.state = state
    }

    override fun invoke(o: Any, o1: Any, o2: Any): Any {
        when (mode) {
            0 -> {
                val config = o as ScreenConfiguration
                val content = content as ColumnScope
                val step = arg as FilterStep
                val maxWidth = config.landscapeMaxWidth
                with(content) {
                    // Both halves take weight 1f, so the image and the panel each get half of the
                    // column's remaining height; for example 800 dp of free height gives 400 dp to
                    // each.
                    val mod = Modifier.fillMaxWidth().weight(1f)
                    SolarFilterNavigation.SolarFilterImage(mod, step)
                }
                with(content) {
                    Column(
                        modifier = Modifier.padding(top = 64.dp).weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(modifier = Modifier.align(Alignment.CenterHorizontally).width(maxWidth)) {
                            // The page count comes from FilterStep.values().size, so the indicator
                            // follows the number of steps without edits here.
                            PagerIndicator(
                                size,
                                Modifier.widthIn(max = maxWidth),
                                UniTheme.currentColorScheme(o1 as Composer).paletteColorM,
                                UniTheme.currentColorScheme(o1).paletteColorJ,
                                FilterStep.values().size,
                                0
                            )
                        }
                        addVerticalSpacer(16, Modifier)
                        SolarFilterNavigation.PageNavigation(state as PagerState)
                    }
                }
            }
            else -> {
                val list = content as List<PictureFileInfo>
                // Reads list[0], so an empty list throws IndexOutOfBoundsException; keying
                // remember on that id repeats the URI lookup only when the first picture changes.
                val uri = remember(list[0].id) { (state as GalleryDataStore).pictureUri(list[0].id) }
                // Keyed on arg, so the same callback object survives recompositions until the
                // handler changes.
                val callback = remember(arg) { SelectionCallback(arg as Function1<Any?, Any?>, 20) }
                val size = size
                gallery.ui.components.GalleryImagePreview(
                    uri = uri,
                    onClick = callback,
                    modifier = Modifier.size(size),
                    cornerRadius = 4.dp,
                    borderWidth = 500
                )
            }
        }
        return Unit
    }
}
