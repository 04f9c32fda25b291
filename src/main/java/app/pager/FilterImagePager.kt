/*
 * Supplies pager page content as a four-argument function object whose mode picks one of two
 * renderings. Mode 0 maps the page index in the second argument to a FilterStep and draws that
 * step's illustration, choosing the image id by screen size class and orientation. Any other mode
 * composes a text page from a pair of string resources chosen by the same index. Both branches
 * cast the third argument to the Composer and return Unit.
 */
package app.pager

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.flow.transform.AsyncImage

class FilterImagePager(val configuration: ScreenConfiguration, val mode: Int) : Function4<Any, Any, Any, Any, Any> {
    override fun invoke(o: Any, o1: Any, o2: Any, o3: Any): Any {
        return when (mode) {
            0 -> {
                val page = o1 as Int
                // Indexes the enum's declared order directly, so a page outside 0 until the number
                // of FilterStep values throws ArrayIndexOutOfBoundsException.
                val step = FilterStep.values()[page]
                val img = when {
                    // Medium and larger screens split by orientation, while smaller screens use
                    // one image per step whatever the orientation, so each step has three
                    // candidate ids.
                    configuration.screenSize >= SizeClass.Medium -> {
                        if (configuration.isLandscape) when (step) {
                            FilterStep.filter -> 2131231569
                            FilterStep.bloom_glare -> 2131231536
                            FilterStep.light_field_plates -> 2131231577
                            FilterStep.observe -> 2131231574
                        } else when (step) {
                            FilterStep.filter -> 2131231568
                            FilterStep.bloom_glare -> 2131231535
                            FilterStep.light_field_plates -> 2131231576
                            FilterStep.observe -> 2131231573
                        }
                    }
                    else -> when (step) {
                        FilterStep.filter -> 2131231570
                        FilterStep.bloom_glare -> 2131231537
                        FilterStep.light_field_plates -> 2131231578
                        FilterStep.observe -> 2131231575
                    }
                }
                val painter = AsyncImage.rememberPainter(img, null, null, o2 as Composer, 0, 30)
                // Crop scales the image to fill its bounds and trims the overflow, keeping the
                // aspect ratio.
                Image(
                    painter = painter,
                    contentDescription = "solar filter instructions illustration",
                    contentScale = ContentScale.Crop
                )
                Unit
            }
            else -> {
                val page = o1 as Int
                val c = o2 as Composer
                // Keyed on configuration, so the modifier is rebuilt only when the configuration
                // changes; only medium-or-larger portrait screens get the width cap and full
                // height, and every other case uses the bare Modifier.
                val modifier = remember(configuration) {
                    if (configuration.screenSize >= SizeClass.Medium && !configuration.isLandscape)
                        Modifier.widthIn(max = configuration.landscapeMaxWidth).fillMaxHeight()
                    else
                        Modifier
                }
                val step = FilterStep.filter
                // Pages 0 to 3 each read their own two string resources; any other page index
                // composes nothing.
                when (page) {
                    0 -> { val rsc1 = stringResource(2131888839); val rsc2 = stringResource(2131888838); SolarFilterNavigation.PageComposition(0, c, modifier, rsc1, rsc2) }
                    1 -> { val rsc1 = stringResource(2131888841); val rsc2 = stringResource(2131888840); SolarFilterNavigation.PageComposition(0, c, modifier, rsc1, rsc2) }
                    2 -> { val rsc1 = stringResource(2131888837); val rsc2 = stringResource(2131888836); SolarFilterNavigation.PageComposition(0, c, modifier, rsc1, rsc2) }
                    3 -> { val rsc1 = stringResource(2131888843); val rsc2 = stringResource(2131888842); SolarFilterNavigation.PageComposition(0, c, modifier, rsc1, rsc2) }
                }
                Unit
            }
        }
    }
}
