/*
 * Acts as one (Any?) -> Any? function whose behaviour is fixed by the integer kind given at
 * construction. This lets a single class serve as label formatter, SQLite query, animation spec
 * builder, draw callback, layout recorder and navigation action. Each branch casts its argument to
 * the type that branch needs and returns either a value or Unit. Some branches build further
 * instances of this class as offset functions for slide animations: kind 8 inside kind 6, and kind
 * 11 inside kind 10. Several branches write shared global objects: DaylightController, TourTargets
 * and HomeNavigation.
 */
package app.debug2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.unit.dp
import androidx.room.util.SQLiteStatementUtil
import androidx.sqlite.SQLiteConnection
import app.home.SwitchLambda
import app.bodies.query.ObjectPicture
import app.catalog3.CatalogSearchResult
import app.quarator.DaylightController
import device.UniDevice
import app.envision.control.AdvisoryThresholdMode
import app.layers.LayerColors
import app.tooltip.GalleryMode
import app.onboarding.TourTargets
import app.settings3.StorageObservation
import app.theme.AppColors
import app.actions.HomeNavigation
import app.actions.ActiveSheet as Sheet
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamProgress

/** Small UI, database and navigation callbacks, selected by [kind]. */

@Suppress("ktlint")
class LambdaDispatcher(
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Every branch casts p1 unchecked, so an argument of the wrong type for the kind throws
     * ClassCastException. Any kind not matched below, negatives included, falls through to the
     * device-settings branch.
     */
    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            // The when covers both threshold modes as an expression, so it must stay exhaustive
            // over the enum to compile.
            0 -> return when (p1 as AdvisoryThresholdMode) {
                AdvisoryThresholdMode.Fixed -> "Fixed (10 m)"
                AdvisoryThresholdMode.Dynamic -> "Dynamic (GPS-aware)"
            }
            1 -> return (p1 as Boolean).let { }
            2 -> {
                // The nullable cast lets null through, so this branch can clear the flag as well
                // as set it.
                DaylightController.loaded = p1 as Boolean?
                return Unit
            }
            3 -> {
                // Reads every objectPicture row into a new list, and an empty table gives an empty
                // list.
                val _stmt = (p1 as SQLiteConnection).prepare("SELECT * FROM objectPicture")
                try {
                    // Column positions are looked up by name once, before the loop. A missing
                    // column throws before any row is read.
                    val _columnIndexOfFentavelID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fentavelID")
                    val _columnIndexOfFileID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileID")
                    val _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName")
                    val _columnIndexOfQualityNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qualityNote")
                    val _columnIndexOfLocked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLocked")
                    val _result = mutableListOf<ObjectPicture>()
                    while (_stmt.step()) {
                        val _item: ObjectPicture
                        val _tmpFentavelID: Long
                        _tmpFentavelID = _stmt.getLong(_columnIndexOfFentavelID)
                        val _tmpFileID: Long?
                        if (_stmt.isNull(_columnIndexOfFileID)) {
                            _tmpFileID = null
                        } else {
                            _tmpFileID = _stmt.getLong(_columnIndexOfFileID)
                        }
                        val _tmpFileName: String?
                        if (_stmt.isNull(_columnIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _stmt.getText(_columnIndexOfFileName)
                        }
                        val _tmpQualityNote: Int
                        // The column is read as a 64-bit value and narrowed, so only the low 32
                        // bits survive if it is larger.
                        _tmpQualityNote = _stmt.getLong(_columnIndexOfQualityNote).toInt()
                        val _tmpLocked: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfLocked).toInt()
                        // isLocked is stored as an integer, and any nonzero value, such as 1 or 2,
                        // counts as locked.
                        _tmpLocked = _tmp != 0
                        _item = ObjectPicture(
                            _tmpFentavelID,_tmpFileID,_tmpFileName,_tmpQualityNote,_tmpLocked
                            )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // This runs on normal return and on any exception, so the prepared statement
                    // is released either way.
                    _stmt.close()
                }
            }
            4 -> {
                // Counts rows whose isLocked is true in SQLite terms: nonzero. Rows where it is 0
                // or NULL are not counted.
                val _stmt = (p1 as SQLiteConnection).prepare("SELECT COUNT(fentavelID) FROM objectPicture WHERE objectPicture.isLocked")
                try {
                    val _result: Int
                    // If no row comes back, the count falls back to 0.
                    if (_stmt.step()) {
                        val _tmp: Int
                        val _tmpBoxed: Long?
                        _tmpBoxed = _stmt.getLong(0)
                        _tmp = _tmpBoxed.toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            5 -> {
                // Counts all rows with a non-null fentavelID, since COUNT of a column skips NULLs.
                val _stmt = (p1 as SQLiteConnection).prepare("SELECT COUNT(fentavelID) FROM objectPicture")
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        val _tmpBoxed: Long?
                        _tmpBoxed = _stmt.getLong(0)
                        _tmp = _tmpBoxed.toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // Both sides animate over 300 ms. Incoming content fades in while sliding vertically.
            // Outgoing content fades out while kind 8 negates its full height, moving it one
            // height upward out of view.
            6 -> return (p1 as AnimatedContentTransitionScope<*>).let {
                        (fadeIn(animationSpec = tween(300)) +
                        slideInVertically(
                            initialOffsetY = SwitchLambda(14) as (Int) -> Int,
                        )).togetherWith(fadeOut(animationSpec = tween(300)) +
                        slideOutVertically(
                            targetOffsetY = LambdaDispatcher(8) as (Int) -> Int,
                        ))
            }
            7 -> return (p1 as KeyboardActionScope).let { }
            // Negates the value as a slide offset: a height of 120 becomes -120, one full height
            // above.
            8 -> return -(p1 as Int)
            9 -> return (p1 as CatalogSearchResult).id
            // Kind 11 makes new content start a quarter of its height lower and slide up while
            // fading in. Old content only fades out.
            10 -> return (p1 as AnimatedContentTransitionScope<*>).let {
                        ((slideInVertically(
                        initialOffsetY = LambdaDispatcher(11) as (Int) -> Int,
                    ) + fadeIn())).togetherWith(fadeOut())
            }
            // Integer division truncates, so a height of 130 gives 32.
            11 -> return (p1 as Int) / 4
            // Both incoming parts wait 300 ms, then run for 450 ms. The outgoing fade takes only
            // 180 ms, so the old content is gone before the new content starts appearing, growing
            // from 97% scale.
            12 -> return (p1 as AnimatedContentTransitionScope<*>).let {
                        ((fadeIn(tween(durationMillis = 450, delayMillis = 300)) +
                                scaleIn(
                                    tween(durationMillis = 450, delayMillis = 300),
                                    initialScale = 0.97f,
                                ))).togetherWith(fadeOut(animationSpec = tween(180)))
            }
            13 -> {
                val scope = p1 as DrawScope
                // Draws a glow centred on the top edge's midpoint. The glow colour at 18% alpha
                // holds out to 8% of the 500 dp radius, then fades to transparent. BlendMode.Plus
                // adds it to what is already drawn, so it brightens rather than covers.
                scope.drawRect(
                    brush = Brush.radialGradient(
                        0.08f to AppColors.glow.copy(alpha = 0.18f),
                        1f to Color.Transparent,
                        center = Offset(x = scope.size.width / 2f, y = 0f),
                        radius = with(scope) { 500.dp.toPx() },
                    ),
                    blendMode = BlendMode.Plus,
                )
                return Unit
            }
            14 -> return (p1 as AnimatedContentTransitionScope<*>)
                        .let {
                            // SizeTransform with clip off lets content draw outside the container
                            // while the container's size animates between old and new content.
                            with(it) {
                                (fadeIn(animationSpec = tween(200)) togetherWith fadeOut(animationSpec = tween(200))) using
                                    SizeTransform(clip = false)
                            }
                        }
            // Kinds 15 to 17 are plain crossfades that differ only in duration: library defaults
            // here, then 250 ms and 500 ms.
            15 -> return (p1 as AnimatedContentTransitionScope<*>).let { fadeIn() togetherWith fadeOut() }
            16 -> return (p1 as AnimatedContentTransitionScope<*>).let { fadeIn(tween(250)) togetherWith fadeOut(tween(250)) }
            17 -> return (p1 as AnimatedContentTransitionScope<*>).let { fadeIn(tween(500)) togetherWith fadeOut(tween(500)) }
            18 -> {
                val scope = p1 as DrawScope
                val width = scope.size.width
                val height = scope.size.height
                // Splits the draw area along its top-right to bottom-left diagonal. The first
                // triangle covers the top-left half and the second covers the bottom-right half.
                val first = Path().apply {
                    moveTo(0f, 0f)
                    lineTo(width, 0f)
                    lineTo(0f, height)
                    close()
                }
                val second = Path().apply {
                    moveTo(width, 0f)
                    lineTo(width, height)
                    lineTo(0f, height)
                    close()
                }
                // Each triangle gets its own vertical gradient pair from LayerColors. The second
                // triangle is drawn after the first.
                scope.drawPath(
                        first,
                        Brush.verticalGradient(
                                    listOf(LayerColors.firstStart, LayerColors.firstEnd)
                        ),
                        style = Fill,
                    )
                scope.drawPath(
                        second,
                        Brush.verticalGradient(
                                    listOf(LayerColors.secondStart, LayerColors.secondEnd)
                        ),
                        style = Fill,
                    )
                return Unit
            }
            19 -> {
                // Builds a damped shake: the value swings ±6, then ±4, then ±2, one step every 50
                // ms, and settles at 0 at 400 ms.
                val config = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                // The duration is set to match the last keyframe, at 400 ms.
                config.durationMillis = 400
                with(config) {
                    0f at 0
                    6f at 50
                    -6f at 100
                    6f at 150
                    -6f at 200
                    4f at 250
                    -4f at 300
                    2f at 350
                    0f at 400
                }
                return Unit
            }
            // Negates before dividing. For 130, -130 / 4 gives -32, because Kotlin integer
            // division truncates toward zero. Kind 21 is identical.
            20 -> return -(p1 as Int) / 4
            21 -> return -(p1 as Int) / 4
            22 -> {
                (p1 as GraphicsLayerScope).alpha = 0.5f
                return Unit
            }
            23 -> return (p1 as StorageObservation).id
            24 -> return (p1 as StorageObservation).id
            // Formats one byte as exactly two lowercase, zero-padded hex digits: 10 becomes 0a.
            25 -> return (p1 as Byte).let { "%02x".format(it) }
            26 -> return (p1 as RalbeNiaStreamProgress).let {  }
            // Stores the element's bounds, in root coordinates, under the AddDevice key. Each call
            // overwrites the earlier rectangle.
            27 -> return (p1 as LayoutCoordinates).let {
                    it.boundsInRoot().let {
                        TourTargets.seenItems[GalleryMode.AddDevice] = Rect(it.left, it.top, it.right, it.bottom)
                    }
            }
            // Does the same recording for the Catalog target.
            28 -> return (p1 as LayoutCoordinates).let {
                    it.boundsInRoot().let {
                        TourTargets.seenItems[GalleryMode.Catalog] = Rect(it.left, it.top, it.right, it.bottom)
                    }
            }
            else -> {
                // Both navigation fields are set before the sheet is presented, so they already
                // name this device when the sheet is requested.
                val device = p1 as UniDevice
                HomeNavigation.primaryDevice = device.id
                HomeNavigation.currentTarget = device
                HomeNavigation.presentHomeSheet(Sheet.DeviceSettings)
                return Unit
            }
        }
    }
}
