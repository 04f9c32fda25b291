/*
 * Implements one Function2 whose behavior is fixed by the integer passed to the constructor, so a
 * single class can back many separate callbacks that each take two arguments. Indexes 0 to 26,
 * apart from 18, are composable content slots. Each one casts its arguments to a Composer and an
 * Int of change flags and lets the composer decide whether to run the body or skip it. When the
 * body runs, most of these slots emit one small icon, image, text, drag handle or spacer row,
 * wrapped in optional trace markers. Index 18 reads the id out of a HubCollectionEntry, and index
 * 28 and the else branch build objects from a Koin Scope. No state is shared between calls or
 * instances, so the only contract is that callers pass arguments of the types the chosen index
 * casts to.
 */
package app.settings3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.TravelExplore
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hub.components.CardDimens
import app.serial.HubCollectionEntry
import app.theme.AppColors
import app.theme.TextRole
import app.theme.AppTypography
import app.quarator.StarColorLoader
import app.settings.SettingsPrefs
import app.navigation.SceneCoordinator
import org.koin.core.scope.Scope

// Dispatches singleton composable lambdas and Koin definitions by index.

class ComposableLambdaDispatcher(@JvmField val index: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Both parameters are Any? so one signature can serve every index. The meaning of each
     * argument depends on index: Composer and flags for the UI slots, an ignored first argument
     * and a HubCollectionEntry for 18, and a Scope as the first argument for the object builders.
     * A mismatched argument makes the cast in that branch throw instead of falling through. An
     * index above 28, or a negative one, reaches the else branch and builds a StarColorLoader.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // index is final and is set only in the constructor, so a given instance takes the same
        // branch on every call. Two instances with equal indexes behave identically.
        when (index) {
            // Shows the ic_uniglass_32 drawable as a plain Image at a fixed 24 by 24 dp, with no
            // tint applied.
            0 -> {
                // UniDeviceSettingsScreen.kt:2048
                val composer = composer as Composer
                // The flags arrive boxed as Any?. Casting them to Int throws if a caller passes
                // anything else, so every Composer-based index depends on being called with the
                // composable two-argument convention.
                val changed = changed as Int
                // shouldExecute receives two values taken from the flags: whether the low two bits
                // differ from 2, and bit 0 on its own. If it returns true the body runs, otherwise
                // the else branch skips the group. Example: changed = 2 gives false and 0, which
                // allows a skip, while changed = 3 gives true and 1.
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    // Start and end are each guarded by isTraceInProgress, so no trace calls
                    // happen when tracing is off. When tracing is on, the pair brackets exactly
                    // the UI emitted in between. Removing one call but not the other would leave a
                    // recorded section unbalanced.
                    if (isTraceInProgress()) {
                        traceEventStart(1581716163, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniDeviceSettingsScreenKt.lambda\$1581716163.<anonymous> (UniDeviceSettingsScreen.kt:2048)")
                    }
                    // painterResource resolves the drawable through the current composer. The null
                    // content description means the image carries no accessibility label.
                    // Modifier.size(24.dp) sets both width and height, so the drawable is scaled
                    // to fit that square whatever its own size.
                    Image(painterResource(R.drawable.ic_uniglass_32, composer, 6), null, Modifier.size(24.dp), null, null, 0f, null, composer, 0x1b0, 0x78)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Reached when the composer chose to skip. It moves past this group's slots so
                    // the content emitted in the previous composition stays as it was, without
                    // running the body again.
                    composer.skipToGroupEnd()
                }
                // The UI branches produce no value of their own; Unit is returned only because the
                // Function2 is typed to return Any?.
                return Unit
            }
            // Renders the fixed literal "0%" in large type. The text is not read from a string
            // resource, so it does not change with the app language.
            1 -> {
                // UniSensorCalibrationScreen.kt:170
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1126687490, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniSensorCalibrationScreenKt.lambda\$-1126687490.<anonymous> (UniSensorCalibrationScreen.kt:170)")
                    }
                    // copy on the BodyPrimary style overrides only the font weight (Medium) and
                    // size (42 sp). Color, line height and any other style fields come from the
                    // theme style unchanged, while the color argument AppColors.u takes precedence
                    // over the style's color.
                    Text("0%", null, AppColors.u, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.textStyle(TextRole.BodyPrimary).copy(fontWeight = FontWeight.Medium, fontSize = 42.sp), composer, 0x186, 0, 0x1fffa)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A white 24 dp check icon with no content description. It forms a matching pair with
            // index 3, which draws a close icon with identical size and tint.
            2 -> {
                // UniSensorCalibrationScreen.kt:225
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1047203953, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniSensorCalibrationScreenKt.lambda\$-1047203953.<anonymous> (UniSensorCalibrationScreen.kt:225)")
                    }
                    Icon(Icons.Default.Check, null, Modifier.size(24.dp), Color.White, composer, 0xdb0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Same size and tint as index 2 but with the Close icon, so the two slots look alike
            // apart from the glyph.
            3 -> {
                // UniSensorCalibrationScreen.kt:249
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(291288302, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniSensorCalibrationScreenKt.lambda\$291288302.<anonymous> (UniSensorCalibrationScreen.kt:249)")
                    }
                    Icon(Icons.Default.Close, null, Modifier.size(24.dp), Color.White, composer, 0xdb0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A 16 dp check icon tinted AppColors.v. Index 5 emits exactly the same icon; only the
            // trace key and label differ.
            4 -> {
                // UniStorageScreen.kt:220
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(852093324, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniStorageScreenKt.lambda\$852093324.<anonymous> (UniStorageScreen.kt:220)")
                    }
                    Icon(Icons.Default.Check, null, Modifier.size(16.dp), AppColors.v, composer, 0xdb0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Identical output to index 4. Changing one of the two does not change the other, so
            // both must be edited to keep them aligned.
            5 -> {
                // UniStorageScreen.kt:241
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(124183247, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniStorageScreenKt.lambda\$124183247.<anonymous> (UniStorageScreen.kt:241)")
                    }
                    Icon(Icons.Default.Check, null, Modifier.size(16.dp), AppColors.v, composer, 0xdb0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The same check glyph as indexes 4 and 5, but at 18 dp and tinted AppColors.r instead
            // of AppColors.v.
            6 -> {
                // UniStorageScreen.kt:283
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(547420159, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniStorageScreenKt.lambda\$547420159.<anonymous> (UniStorageScreen.kt:283)")
                    }
                    Icon(Icons.Default.Check, null, Modifier.size(18.dp), AppColors.r, composer, 0xdb0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A white 24 dp Delete icon with no content description. The tint is fixed, so it does
            // not follow the surrounding content color.
            7 -> {
                // UniStorageScreen.kt:814
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(706336295, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniStorageScreenKt.lambda\$706336295.<anonymous> (UniStorageScreen.kt:814)")
                    }
                    Icon(Icons.Default.Delete, null, Modifier.size(24.dp), Color.White, composer, 0xdb0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The text comes from the wifi_device_code_hint string resource, so it follows the
            // active locale. It uses the BodyCaption style with AppColors.t as the color argument.
            8 -> {
                // UniWiFiSettingsScreen.kt:315
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1427170560, changed, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.ComposableSingletons\$UniWiFiSettingsScreenKt.lambda\$-1427170560.<anonymous> (UniWiFiSettingsScreen.kt:315)")
                    }
                    Text(stringResource(R.string.wifi_device_code_hint, composer, 6), null, AppColors.t, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.textStyle(TextRole.BodyCaption), composer, 0x180, 0, 0x1fffa)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The body contains only the trace markers and emits no UI. Any layout that hosts this
            // slot therefore gets empty content, although the composer still records a group for
            // it.
            9 -> {
                // UniClusteredMap.kt:87
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(358793504, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.map.ComposableSingletons\$UniClusteredMapKt.lambda\$358793504.<anonymous> (UniClusteredMap.kt:87)")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A literal label tinted AppColors.r with a null style, so typography falls back to
            // whatever default Text applies. Unlike the resource-based texts, it is not localized.
            10 -> {
                // UniMapFullScreen.kt:89
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1822477904, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.map.ComposableSingletons\$UniMapFullScreenKt.lambda\$1822477904.<anonymous> (UniMapFullScreen.kt:89)")
                    }
                    Text("Google Maps", null, AppColors.r, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x186, 0, 0x3fffa)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The Map icon is tinted AppColors.r and passed a null modifier, so no explicit size
            // is set here, unlike the icons sized with Modifier.size elsewhere in this dispatcher.
            11 -> {
                // UniMapFullScreen.kt:91
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1015330413, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.map.ComposableSingletons\$UniMapFullScreenKt.lambda\$-1015330413.<anonymous> (UniMapFullScreen.kt:91)")
                    }
                    Icon(Icons.Filled.Map, null, null, AppColors.r, composer, 0xc30, 0x4)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Follows the same pattern as index 10: a fixed literal tinted AppColors.r with a null
            // style, and no resource lookup.
            12 -> {
                // UniMapFullScreen.kt:103
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1632938823, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.map.ComposableSingletons\$UniMapFullScreenKt.lambda\$1632938823.<anonymous> (UniMapFullScreen.kt:103)")
                    }
                    Text("Other", null, AppColors.r, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x186, 0, 0x3fffa)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Pairs with index 13's label in the same way index 11 pairs with index 10: a Share
            // icon with AppColors.r tint and no explicit modifier.
            13 -> {
                // UniMapFullScreen.kt:105
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1803379146, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.map.ComposableSingletons\$UniMapFullScreenKt.lambda\$1803379146.<anonymous> (UniMapFullScreen.kt:105)")
                    }
                    Icon(Icons.Filled.Share, null, null, AppColors.r, composer, 0xc30, 0x4)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Draws the uni_glass drawable through Icon rather than Image, so it is tinted solid
            // white at 22 dp. The drawable's own colors are replaced by the tint, whereas index 0
            // shows its own drawable untinted.
            14 -> {
                // Home.kt:1210
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-797793535, changed, -1, "com.fentavel.valrevik.v5.ui.screens.home.ComposableSingletons\$HomeKt.lambda\$-797793535.<anonymous> (Home.kt:1210)")
                    }
                    Icon(painterResource(R.drawable.uni_glass, composer, 6), null, Modifier.size(22.dp), Color.White, composer, 0xdb0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Material3 bottom sheet drag handle with every parameter left at its default, so its
            // look follows the theme. Index 17 emits the same handle.
            15 -> {
                // Home.kt:1811
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-930900931, changed, -1, "com.fentavel.valrevik.v5.ui.screens.home.ComposableSingletons\$HomeKt.lambda\$-930900931.<anonymous> (Home.kt:1811)")
                    }
                    BottomSheetDefaults.DragHandle(null, 0f, 0f, null, 0L, composer, 0x30000, 0x1f)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A hand-drawn drag handle instead of the Material default. A 32 by 4 dp bar of white
            // at 30 % alpha, with 2 dp rounded corners, is centered in a full-width box padded 8
            // dp above and 4 dp below.
            16 -> {
                // Home.kt:2902
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-39738214, changed, -1, "com.fentavel.valrevik.v5.ui.screens.home.ComposableSingletons\$HomeKt.lambda\$-39738214.<anonymous> (Home.kt:2902)")
                    }
                    // fillMaxWidth together with Alignment.Center keeps the bar horizontally
                    // centered whatever the sheet width. The outer padding adds to the total
                    // height: 8 + 4 + 4 = 16 dp.
                    Box(modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp), contentAlignment = Alignment.Center) {
                        Box(modifier = Modifier.size(width = 32.dp, height = 4.dp).background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(2.dp)))
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Same output as index 15. Both call DragHandle with all defaults, so a change to one
            // needs the same change to the other for the two to stay identical.
            17 -> {
                // Home.kt:3442
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1048808674, changed, -1, "com.fentavel.valrevik.v5.ui.screens.home.ComposableSingletons\$HomeKt.lambda\$1048808674.<anonymous> (Home.kt:3442)")
                    }
                    BottomSheetDefaults.DragHandle(null, 0f, 0f, null, 0L, composer, 0x30000, 0x1f)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Ignores the first argument and returns the id of the entry passed as the second.
            // Passing null or any other type makes the cast throw, so callers must supply a
            // HubCollectionEntry.
            18 -> return (changed as HubCollectionEntry).id
            // Like index 9, this body emits nothing between its trace markers, so the slot renders
            // as empty content.
            19 -> {
                // BluetoothConnection.kt:248
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1542182298, changed, -1, "com.fentavel.valrevik.ui.bluetooth.view.ComposableSingletons\$BluetoothConnectionKt.lambda\$-1542182298.<anonymous> (BluetoothConnection.kt:248)")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A row of three children: a square spacer of CardDimens.cardSpacing, an Add icon of
            // CardDimens.cardIconSize tinted AppColors.s, then another spacer. The icon therefore
            // sits with equal space on both sides.
            20 -> {
                // UniHubDeviceFilterButton.kt:96
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1544756425, changed, -1, "com.fentavel.valrevik.v5.ui.screens.hub.components.ComposableSingletons\$UniHubDeviceFilterButtonKt.lambda\$1544756425.<anonymous> (UniHubDeviceFilterButton.kt:96)")
                    }
                    // Start arrangement places the children left to right with no extra gaps, so
                    // the spacing comes only from the two spacer boxes. Top alignment pins the
                    // shorter children to the top of the row.
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        Box(Modifier.size(CardDimens.cardSpacing))
                        Icon(Icons.Filled.Add, null, Modifier.size(CardDimens.cardIconSize), AppColors.s, composer, 0xdb0, 0)
                        Box(Modifier.size(CardDimens.cardSpacing))
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The label is read from the hub_device_filter_button_label resource in the
            // BodyCaption style. It is tinted AppColors.s, the same color as the Add icon in index
            // 20.
            21 -> {
                // UniHubDeviceFilterButton.kt:141
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(574717691, changed, -1, "com.fentavel.valrevik.v5.ui.screens.hub.components.ComposableSingletons\$UniHubDeviceFilterButtonKt.lambda\$574717691.<anonymous> (UniHubDeviceFilterButton.kt:141)")
                    }
                    Text(stringResource(R.string.hub_device_filter_button_label, composer, 6), null, AppColors.s, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.textStyle(TextRole.BodyCaption), composer, 0x180, 0, 0x1fffa)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // A MoreVert icon at 20 dp, in white at 60 % alpha. Because the tint is fixed, this
            // icon does not follow the theme content color.
            22 -> {
                // UniLocationScreen.kt:1518
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1980890821, changed, -1, "com.fentavel.valrevik.v5.ui.screens.location.ComposableSingletons\$UniLocationScreenKt.lambda\$-1980890821.<anonymous> (UniLocationScreen.kt:1518)")
                    }
                    Icon(Icons.Filled.MoreVert, null, Modifier.size(20.dp), Color.White.copy(alpha = 0.6f), composer, 0xdb0, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The retry label passes 0L as its color and a null style, unlike the other texts
            // here, which pass an AppColors value. Its look is left to the defaults Text applies
            // for those values.
            23 -> {
                // UniLocationScreen.kt:1573
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1549378738, changed, -1, "com.fentavel.valrevik.v5.ui.screens.location.ComposableSingletons\$UniLocationScreenKt.lambda\$1549378738.<anonymous> (UniLocationScreen.kt:1573)")
                    }
                    Text(stringResource(R.string.location_retry, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x0, 0, 0x3fffe)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // TravelExplore icon passed a null modifier and 0L as its tint. Unlike the icons
            // above, it sets neither a size nor a color of its own.
            24 -> {
                // UniLocationScreen.kt:1579
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(712328591, changed, -1, "com.fentavel.valrevik.v5.ui.screens.location.ComposableSingletons\$UniLocationScreenKt.lambda\$712328591.<anonymous> (UniLocationScreen.kt:1579)")
                    }
                    Icon(Icons.Filled.TravelExplore, null, null, 0L, composer, 0x30, 0xc)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Placeholder text from the location_search_placeholder resource. Like index 23, it
            // uses a 0L color and a null style, so it is localized but carries no color or
            // typography of its own.
            25 -> {
                // UniLocationScreen.kt:1586
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(518965175, changed, -1, "com.fentavel.valrevik.v5.ui.screens.location.ComposableSingletons\$UniLocationScreenKt.lambda\$518965175.<anonymous> (UniLocationScreen.kt:1586)")
                    }
                    Text(stringResource(R.string.location_search_placeholder, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x0, 0, 0x3fffe)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Person icon set up the same way as index 24: no modifier and a 0L tint, so its size
            // and color come from Icon defaults.
            26 -> {
                // UniLocationScreen.kt:1602
                val composer = composer as Composer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1066354604, changed, -1, "com.fentavel.valrevik.v5.ui.screens.location.ComposableSingletons\$UniLocationScreenKt.lambda\$-1066354604.<anonymous> (UniLocationScreen.kt:1602)")
                    }
                    Icon(Icons.Filled.Person, null, null, 0L, composer, 0x30, 0xc)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Koin single definitions: receiver is the definition scope
            27 -> return SceneCoordinator(d1.i.a(composer as Scope))
            // Casts the first argument to a Koin Scope, passes it to d1.i.a, and hands the result
            // to the SettingsPrefs constructor. The else branch below does the same for
            // StarColorLoader and catches every index not listed above. A first argument that is
            // not a Scope makes the cast throw before any object is built.
            28 -> return SettingsPrefs(d1.i.a(composer as Scope))
            else -> return StarColorLoader(d1.i.a(composer as Scope))
        }
    }
}
