/*
 * Provides a single two-argument function type whose fixed index selects one of 29 bodies plus a
 * fallback. Most bodies emit a small UI element: an icon, text, image, badge, close button,
 * onboarding view or bordered box. Each of these takes the Composer and change flags that Compose
 * passes to a composable lambda, asks the Composer whether to run, and either emits its element or
 * skips to the end of its group. Branches 26 and 27 instead take a String or CoroutineContext plus
 * a context element and return a new value, acting as the accumulator step of a fold that prints
 * or merges a context. A caller must pass the argument types its branch casts to, or the cast
 * throws.
 */
package app.debug2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.coroutine2.CombinedContext
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.ContinuationInterceptor.Key as InterceptorKey
import app.onboarding5.envisionOnboardingView
import app.quarator.DaylightController
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.ButtonClose
import ui.modifiers.ModifierExtensions
import galbetec.ui.components.DeviceBadgeType
import galbetec.ui.components.UniDeviceBadge

/**
 * One Function2 whose index picks the body that invoke runs. For the composable bodies, p1
 * must be the Composer and p2 the Int change flags. Branches 26 and 27 take other argument types.
 */
class ComposableLambdaSwitch(val index: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The when expression is the whole body, and its value is returned: a String from 26, a
     * CoroutineContext from 27, and the value of the if expression from each composable branch.
     * That value is Unit for the Icon, Text and Image branches. Any index outside 0 to 28,
     * including a negative one, reaches the else branch.
     */
    @Composable
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (index) {
            0 -> {
                // Nothing checks that the argument types fit the index, so a non-Composer p1
                // throws ClassCastException here, before anything is emitted.
                val composer = p1 as Composer
                // This bare cast only smart-casts p2 to Int for the flag arithmetic on the next
                // line. A null or non-Int p2 throws at this point.
                p2 as Int
                // The first argument is false only when the low two bits of p2 equal 2. For p2 = 2
                // or 6 it is false and p2 and 1 is 0, which lets the Composer skip this body. For
                // p2 = 0, 1 or 3 it is true, and the body is asked to run. Every composable branch
                // below repeats this test.
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Draws a 20 dp delete icon in the app's delete colour.
                    Icon(
                        Icons.Default.Delete,
                        contentDescription = "Delete",
                        modifier = Modifier.size(20.dp),
                        tint = AppColors.deleteIcon,
                    )
                } else {
                    // On the skip path, this call lets the Composer reuse what this group emitted
                    // before instead of running the body again. Each composable branch pairs its
                    // test with this call.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Both texts of this reset prompt, here and in branch 2, are literal strings,
                    // so changing or localising the wording means editing these branches.
                    Text(
                        "Reset All SharedPreferences?",
                        style = UniTypography.textStyle(TextRole.TitleH3),
                        color = AppColors.textPrimary,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    Text(
                        "This will clear ALL app data including preferences, " +
                                "cached data, and login state. The app will need to be restarted.",
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                        color = AppColors.textSecondary,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Unlike branch 8, this close icon keeps the icon's default size and uses the
                    // primary text colour, not translucent white.
                    Icon(
                        Icons.Default.Close, contentDescription = "Close",
                        tint = AppColors.textPrimary,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Caption text built from a literal string, styled as a body caption in the
                    // secondary text colour.
                    Text(
                        "Telescope IP (ZeroTier / routed)",
                        style = UniTypography.textStyle(TextRole.BodyCaption),
                        color = AppColors.textSecondary,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // AutoMirrored icons flip in right-to-left layouts, so this arrow points
                    // toward the reading start in both directions.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        tint = Color.White,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // An alpha of 0.6 draws the white arrow at 60 percent opacity. Branch 7 draws
                    // the opposite arrow the same way.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = "Expand",
                        tint = Color.White.copy(alpha = 0.6f),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                        contentDescription = "Collapse",
                        tint = Color.White.copy(alpha = 0.6f),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close",
                        tint = Color.White.copy(alpha = 0.6f),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // The tint is picked each time this body runs. In manual mode it is the same
                    // opaque colour as the MANUAL label in branch 10; otherwise it is white at 40
                    // percent opacity.
                    Icon(
                        imageVector = Icons.Default.SkipPrevious,
                        contentDescription = "Now",
                        tint = if (DaylightController.isManualMode) Color(0xFFFFA726) else Color.White.copy(alpha = 0.4f),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // The 6 dp by 2 dp padding sits around the 9 sp bold label. Because sp units
                    // scale with the user's font settings, the text may grow while the padding
                    // stays fixed.
                    Text(
                        "MANUAL",
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color = Color(0xFFFFA726),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Shows the device badge at 40 dp in the accent colour.
                    UniDeviceBadge(
                        deviceType = DeviceBadgeType.ENVISION,
                        size = 40.dp,
                        tint = AppColors.accent,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // painterResource must be called inside composition, which is why the painter
                    // is loaded here in the branch body. The null contentDescription marks the
                    // image as decorative for accessibility services.
                    val dotPainter = painterResource(id = R.drawable.wifi_dotdotdot_icon)
                    Image(
                        painter = dotPainter,
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp),
                        colorFilter = ColorFilter.tint(AppColors.accent),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // The empty lambda is passed by position here and by name in branches 15 to
                    // 22. Either way, tapping the button runs no action.
                    ButtonClose({})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Same 32 dp accent-tinted layout as branch 12, with a different drawable.
                    val dotPainter = painterResource(id = R.drawable.wifi_single_dot_icon)
                    Image(
                        painter = dotPainter,
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp),
                        colorFilter = ColorFilter.tint(AppColors.accent),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Branches 15 through 22 are identical, so any of those indices yields the
                    // same close button with an empty click handler.
                    ButtonClose(onClick = {})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    ButtonClose(onClick = {})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    ButtonClose(onClick = {})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    ButtonClose(onClick = {})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    ButtonClose(onClick = {})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    ButtonClose(onClick = {})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    ButtonClose(onClick = {})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    ButtonClose(onClick = {})
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Branches 23 and 24 emit the same image. Unlike 12 and 14, they refer to the
                    // drawable by a literal integer id, not an R.drawable name, so this id must
                    // match a drawable in the build's generated resources or painterResource
                    // fails.
                    Image(
                        painter = painterResource(id = 2131231447),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp),
                        colorFilter = ColorFilter.tint(AppColors.accent),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    Image(
                        painter = painterResource(id = 2131231447),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp),
                        colorFilter = ColorFilter.tint(AppColors.accent),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // The finish callback is empty, so completing the onboarding view triggers
                    // nothing from here. The second argument is passed positionally as false.
                    envisionOnboardingView(onFinish = {}, false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                // Joins element texts with a comma and space. With p1 = "" the result is just the
                // element's text. With p1 = "A" and an element printing B, it is "A, B".
                val p1 = p1 as String
                val p2 = p2 as ContextElement
                // Starting a fold from "" therefore gives a list without a leading separator.
                if (p1.isEmpty()) p2.toString() else "$p1, $p2"
            }
            27 -> {
                // Works as the step of a fold that adds each element of a context onto p1.
                val p1 = p1 as CoroutineContext
                p2 as ContextElement

                // Adds the element after removing its key; an interceptor, if present, stays outermost.
                when (val minusKey = p1.minusKey(p2.key)) {
                    // If p1 held nothing, or only an element with p2's key, the result is p2
                    // alone, with no combined wrapper.
                    EmptyCoroutineContext -> p2
                    else -> {
                        // A matching key was already removed by minusKey, so re-adding an element
                        // replaces the old one instead of duplicating it.
                        val interceptor = minusKey[InterceptorKey]
                        if (interceptor == null)
                            // With no interceptor, p2 is appended on the right. For example, a
                            // context holding A plus element B becomes CombinedContext(A, B).
                            CombinedContext(minusKey, p2)
                        else {
                            // Removes the interceptor so it can be re-added last, on the outer
                            // right side of the result.
                            val left = minusKey.minusKey(InterceptorKey)
                            if (left === EmptyCoroutineContext)
                                CombinedContext(p2, interceptor)
                            else
                                CombinedContext(
                                    CombinedContext(left, p2),
                                    interceptor
                                )
                        }
                    }
                }
            }
            28 -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // Padding comes before size, so the slot is 36 dp wide and 21 dp tall (5 dp
                    // plus 8 dp above and below), while the inner area is 36 by 5 dp. The border
                    // is then applied over that modifier chain with 2.5f and the divider colour.
                    Box(
                        ModifierExtensions.border(
                            2.5f, AppColors.divider,
                            Modifier
                                .padding(vertical = 8.dp)
                                .size(width = 36.dp, height = 5.dp)
                        )
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as Composer
                p2 as Int
                if (composer.shouldExecute(p2 and 3 != 2, p2 and 1)) {
                    // The fallback for every unmatched index passes its arguments by position: the
                    // lock-open vector, a null description, a 24 dp size and a white tint.
                    Icon(
                        Icons.Default.LockOpen, null,
                        Modifier.size(24.dp),
                        Color.White
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
