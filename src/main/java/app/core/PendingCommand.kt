/*
 * Turns one integer `kind`, fixed at construction, into one of many two-argument behaviours behind
 * a single Function2 type. Kinds 0 and 1 build an object from the context of a ViewModelKey, kinds
 * 7 to 12 compare two SkyObjects and return an Int, and the remaining kinds are composable bodies
 * that draw a text, image, icon, drag handle or box and return Unit. invoke casts p1 and p2 to the
 * types its branch expects, so the caller must pass arguments that match the kind. A null or
 * wrongly typed argument throws at the cast.
 */
package app.core

import app.astro.FilterType
import app.astro.SkyObject
import app.branelix.statusIcon
import app.maps.util.ActivityBusyChecker
import app.pip.PipDimens
import app.quarator.DsoSizeCache
import app.quarator.LanguagePreference
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fentavel.valrevik.R
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import mivelor.AppContext
import params.ParamsHolder
import scope.ViewModelKey
import styles.ButtonReason
import visibility.VisibilityUtils

/**
 * Selects the branch of invoke for every call. Values 0 to 28 have their own branch, and any other
 * value, including a negative one, reaches the else branch that draws the picture-in-picture close
 * button.
 */
class PendingCommand(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The Long argument is ignored, so an instance built this way always behaves as the kind 8
     * comparator.
     */
    constructor(ignored: Long) : this(8)

    /**
     * The meaning of p1 and p2 depends on kind: a ViewModelKey and a ParamsHolder, two SkyObjects,
     * or a Composer and its changed-flags Int.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val viewModelKey = p1 as ViewModelKey
                // Only the key's context reaches DsoSizeCache, but this cast still requires p2 to
                // be a non-null ParamsHolder, or the call throws before anything is built.
                val paramsHolder = p2 as ParamsHolder
                return DsoSizeCache(AppContext.from(viewModelKey))
            }
            1 -> {
                val viewModelKey = p1 as ViewModelKey
                // Same rule as kind 0: the ParamsHolder cast must succeed even though only the
                // key's context builds the LanguagePreference.
                val paramsHolder = p2 as ParamsHolder
                return LanguagePreference(AppContext.from(viewModelKey))
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // When the low two bits of changed equal 2, the caller reports nothing changed and
                // the composer may skip the body with skipToGroupEnd. Otherwise the content is
                // emitted. Every composable branch below follows this pattern.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(stringResource(R.string.ev_app_name))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Draws the outline drawable at 40 dp, scaled to fit and tinted white, with no
                    // content description. Kind 4 draws exactly the same thing.
                    Image(painterResource(R.drawable.ev_far_outline), null, Modifier.size(40.dp), contentScale = ContentScale.Fit, colorFilter = ColorFilter.tint(Color.White))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Image(painterResource(R.drawable.ev_far_outline), null, Modifier.size(40.dp), contentScale = ContentScale.Fit, colorFilter = ColorFilter.tint(Color.White))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Draws the Material 3 default bottom-sheet handle. Kinds 13 and 17 to 22 draw
                    // the same handle.
                    BottomSheetDefaults.DragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The logo keeps its aspect ratio inside a 110 dp width with 8 dp of
                    // horizontal padding. Unlike the other images here, it carries a content
                    // description for accessibility.
                    Image(painterResource(R.drawable.app_logo), "Nebulon logo", Modifier.padding(horizontal = 8.dp).width(110.dp), contentScale = ContentScale.Fit)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val skyObject = p1 as SkyObject
                val skyObject2 = p2 as SkyObject
                // Event times are divided by 1000 before comparing, so times in the same whole
                // second tie. For example, 1_001 ms and 1_999 ms both become 1 and compare as 0.
                val pair = Pair(skyObject.visible, skyObject.eventTime / 1000)
                val pair2 = Pair(skyObject2.visible, skyObject2.eventTime / 1000)
                val booleanValue = pair.first
                if (booleanValue == pair2.first) {
                    return pair.second.compareTo(pair2.second)
                }
                // Objects with different visibility are not compared by time. The visible one
                // sorts first, so a visible object at 9_000 ms still precedes an invisible one at
                // 1_000 ms.
                return if (booleanValue) -1 else 1
            }
            8 -> {
                val skyObject3 = p1 as SkyObject
                val skyObject4 = p2 as SkyObject
                // Each object's sort position starts as its rate. The specific object ids tested
                // below replace that rate with 6, 4 or 3, but only when VisibilityUtils reports
                // the object visible. An invisible object, or any other id, keeps its rate.
                val rate = skyObject3.rate
                val objectId = skyObject3.objectId
                var position = rate
                if (objectId == 811219L) {
                    if (VisibilityUtils.visibilityOf(skyObject3).first as Boolean) {
                        position = 6
                    }
                } else if (objectId == 811222L) {
                    if (VisibilityUtils.visibilityOf(skyObject3).first as Boolean) {
                        position = 4
                    }
                } else if ((objectId == 811224L || objectId == 811229L || objectId == 811221L || objectId == 811223L) && VisibilityUtils.visibilityOf(skyObject3).first as Boolean) {
                    position = 3
                }
                // The same position rules are applied to the second object, so both positions are
                // computed the same way before they are compared.
                val rate2 = skyObject4.rate
                val objectId2 = skyObject4.objectId
                var position2 = rate2
                if (objectId2 == 811219L) {
                    if (VisibilityUtils.visibilityOf(skyObject4).first as Boolean) {
                        position2 = 6
                    }
                } else if (objectId2 == 811222L) {
                    if (VisibilityUtils.visibilityOf(skyObject4).first as Boolean) {
                        position2 = 4
                    }
                } else if ((objectId2 == 811224L || objectId2 == 811229L || objectId2 == 811221L || objectId2 == 811223L) && VisibilityUtils.visibilityOf(skyObject4).first as Boolean) {
                    position2 = 3
                }
                // When both positions are zero or negative, stars are ordered by magnitude. Two
                // stars with different vMag put the smaller value, the brighter star, first. For
                // example, 0.5 against 1.8 gives a negative result.
                if (position <= 0 && position2 <= 0) {
                    val filterTypeOf = ActivityBusyChecker.filterTypeOf(skyObject3.catalogID)
                    val floatValue = skyObject3.vMag
                    val f = skyObject4.vMag
                    // With exactly one star in the pair, the star goes first only if its vMag is
                    // at most 2.0. A star at 3.1 against a non-star therefore sorts after it. If
                    // neither object is a star, the code falls through to the name comparison.
                    if (filterTypeOf != FilterType.STAR || ActivityBusyChecker.filterTypeOf(skyObject4.catalogID) != FilterType.STAR) {
                        if (ActivityBusyChecker.filterTypeOf(skyObject3.catalogID) == FilterType.STAR) {
                            return if (floatValue <= 2.0f) -1 else 1
                        } else if (ActivityBusyChecker.filterTypeOf(skyObject4.catalogID) == FilterType.STAR) {
                            // The signs are mirrored because here the star is the second argument.
                            // A star at 1.0 as p2 returns 1, which places p2 first.
                            return if (f <= 2.0f) 1 else -1
                        }
                    } else if (floatValue != f) {
                        return floatValue.compareTo(f)
                    }
                } else if (position != position2) {
                    // A higher position sorts first: positions 6 and 3 give 3 - 6 = -3, so the
                    // object with 6 leads. This branch also runs when only one position is
                    // positive. Equal positive positions skip it and fall to the name comparison.
                    return position2 - position
                }
                // Reached when the earlier rules leave a tie. compareValues puts a null name
                // before any non-null one.
                val nameOrder = compareValues(skyObject3.name, skyObject4.name)
                // As a last tie-break, the ids are compared as unsigned values, so a negative id
                // sorts after every non-negative id. Two objects with the same name and id compare
                // as 0.
                return if (nameOrder != 0) nameOrder else objectId.toULong().compareTo(objectId2.toULong())
            }
            9 -> {
                val skyObject9 = p1 as SkyObject
                val skyObject10 = p2 as SkyObject
                // Orders by name alone, with a null name first. Objects with equal names compare
                // as 0, so a stable sort keeps their input order.
                return compareValues(skyObject9.name, skyObject10.name)
            }
            10 -> {
                val skyObject11 = p1 as SkyObject
                val skyObject12 = p2 as SkyObject
                // Same rule as kind 7: visible objects first, then earlier whole-second event
                // time.
                val pair3 = Pair(skyObject11.visible, skyObject11.eventTime / 1000)
                val pair4 = Pair(skyObject12.visible, skyObject12.eventTime / 1000)
                val booleanValue2 = pair3.first
                val booleanValue3 = pair4.first
                if (booleanValue2 == booleanValue3) {
                    return pair3.second.compareTo(pair4.second)
                }
                return if (booleanValue2) -1 else 1
            }
            11 -> {
                val skyObject13 = p1 as SkyObject
                val skyObject14 = p2 as SkyObject
                // Times are truncated to whole seconds, exactly as in kinds 7 and 10.
                val pair5 = Pair(skyObject13.visible, skyObject13.eventTime / 1000)
                val pair6 = Pair(skyObject14.visible, skyObject14.eventTime / 1000)
                val booleanValue4 = pair5.first
                val booleanValue5 = pair6.first
                if (booleanValue4 == booleanValue5) {
                    return pair5.second.compareTo(pair6.second)
                }
                // The visibility rule is the reverse of kinds 7 and 10. Invisible objects sort
                // first, and ties are still ordered by earlier event time.
                return if (booleanValue4) 1 else -1
            }
            12 -> {
                val skyObject15 = p1 as SkyObject
                val skyObject16 = p2 as SkyObject
                // Messier objects come before all others. Two Messier objects are ordered by
                // messierID, and two others by name. Equal ids or names give 0.
                return if (skyObject15.isMessier() && skyObject16.isMessier()) skyObject15.messierID.compareTo(skyObject16.messierID) else if (skyObject15.isMessier() != skyObject16.isMessier()) (if (skyObject15.isMessier()) -1 else 1) else compareValues(skyObject15.name, skyObject16.name)
            }
            13 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Same drag handle as kind 5.
                    BottomSheetDefaults.DragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Title text read from a string resource, so it follows the app's current
                    // locale resources.
                    Text(stringResource(R.string.ev_dialog_switch_to_existing_telescope_title))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Another dialog title read from a string resource. The text itself depends on
                    // the resource value, not on this code.
                    Text(stringResource(R.string.ev_dialog_connect_to_unregistered_telescope_title))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The auto-mirrored arrow flips direction in right-to-left layouts. It is
                    // tinted white and has no content description.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Color.White)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Same drag handle as kind 5.
                    BottomSheetDefaults.DragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    BottomSheetDefaults.DragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    BottomSheetDefaults.DragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    BottomSheetDefaults.DragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    BottomSheetDefaults.DragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    BottomSheetDefaults.DragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The icon comes from statusIcon for the Idle screen state, so it is always
                    // the idle-state icon whatever state the screen is actually in. It is drawn at
                    // 28 dp in white.
                    Icon(statusIcon(RalbeNiaFirmwareUpdateScreenState.Idle), null, Modifier.size(28.dp), Color.White)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The label is a literal string rather than a string resource, styled like the
                    // labels of kinds 25 to 27.
                    Text("Home", style = ButtonReason.labelStyle)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Kinds 25 to 27 share the same label style and differ only in the string
                    // resource they show.
                    Text(stringResource(R.string.ev_media_player_sky_view), style = ButtonReason.labelStyle)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(stringResource(R.string.ev_media_player_video), style = ButtonReason.labelStyle)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(stringResource(R.string.ev_media_player_photo), style = ButtonReason.labelStyle)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Fills all available space with opaque black and has no children.
                    Box(Modifier.fillMaxSize().background(Color.Black))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Draws a circular 60% black backdrop of PipDimens.buttonSize with a centred
                    // close icon at 80% white. The icon keeps a content description for
                    // accessibility.
                    Box(
                        Modifier.size(PipDimens.buttonSize).background(Color.Black.copy(alpha = 0.6f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Default.Close, "Close PiP", Modifier.size(PipDimens.iconSize), Color.White.copy(alpha = 0.8f))
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Only the composable branches and the else branch reach this line. Factory and comparator
        // branches return their own results earlier.
        return Unit
    }
}
