/*
 * Performs one of several small tasks from a single Function1 object: modes 0 to 3 and 6 draw
 * circles in a DrawScope, modes 4 and 5 set limits on a SupportSQLiteDatabase, modes 7 and 8 read
 * a row through a SQLiteConnection, and any other mode turns objectId into an IntOffset. The mode
 * is fixed at construction, so one instance always runs the same branch, and callers must pass the
 * argument type that branch casts to.
 */
package app.ui.imageformat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import app.bodies.query.ObjectPicture
import kotlin.math.roundToInt

// Several one-argument actions in one class; mode picks the action and objectId holds
// the packed color, the row id or the packed offset that the action needs.
class ObjectRenderAction(private val objectId: Long, private val mode: Int) : Function1<Any?, Any?> {
    /**
     * Each branch casts p1 to the type its mode expects, so a wrong argument type throws
     * ClassCastException. The drawing modes fall through and return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                p1 as DrawScope
                // Draws an outline 1 dp wide, dashed 3 dp on and 2 dp off. toPx inside run uses
                // the scope's density, so the dashes keep their size across screens. Color takes
                // objectId's bits as a packed Compose color value, not as an ARGB int.
                p1.drawCircle(color = Color(objectId.toULong()), style = Stroke(p1.run { 1F.dp.toPx() }, pathEffect = PathEffect.dashPathEffect(floatArrayOf(p1.run { 3F.dp.toPx() }, p1.run { 2F.dp.toPx() }))))
            }
            1 -> {
                p1 as DrawScope
                // Draws the same dashed outline with a longer 4 dp on, 3 dp off pattern.
                p1.drawCircle(color = Color(objectId.toULong()), style = Stroke(p1.run { 1F.dp.toPx() }, pathEffect = PathEffect.dashPathEffect(floatArrayOf(p1.run { 4F.dp.toPx() }, p1.run { 3F.dp.toPx() }))))
            }
            2 ->  {
                p1 as DrawScope
                // Draws a filled disc with the default radius, half the smaller side, centred in
                // the scope; mode 6 draws the same disc.
                p1.drawCircle(color = Color(objectId.toULong()))
            }
            3 -> {
                p1 as DrawScope
                // The radius follows the smaller side: a 40 by 30 px area gives 30 / 2 - 0.5 =
                // 14.5 px, drawn with a 1 dp stroke.
                p1.drawCircle(color = Color(objectId.toULong()), radius = p1.size.minDimension / 2F - 0.5F,
                    style = Stroke(p1.run { 1F.dp.toPx() }))
            }
            // Returns the maximum size the database reports after the request, which may differ
            // from objectId. This is the only database-setting mode that returns a result.
            4 -> return (p1 as SupportSQLiteDatabase).setMaximumSize(objectId)
            // Sets the page size, then falls through to return Unit.
            5 -> (p1 as SupportSQLiteDatabase).pageSize = objectId
            6 -> {
                p1 as DrawScope
                p1.drawCircle(color = Color(objectId.toULong()))
            }
            7 -> {
                p1 as SQLiteConnection
                // Binds objectId as the fentavelID and maps at most the first matching row; when
                // no row matches, the result is null.
                val _stmt = p1.prepare("SELECT * FROM objectPicture WHERE fentavelID == ?")
                try {
                    _stmt.bindLong(1, objectId)
                    // Column indexes are looked up by name, so the column order of SELECT * does
                    // not matter, but a missing column throws.
                    val _columnIndexOfFentavelId = getColumnIndexOrThrow(_stmt, "fentavelID")
                    val _columnIndexOfFileId = getColumnIndexOrThrow(_stmt, "fileID")
                    val _columnIndexOfFileName = getColumnIndexOrThrow(_stmt, "fileName")
                    val _columnIndexOfQualityNote = getColumnIndexOrThrow(_stmt, "qualityNote")
                    val _columnIndexOfIsLocked = getColumnIndexOrThrow(_stmt, "isLocked")
                    var _result: ObjectPicture? = null
                    if (_stmt.step()) {
                        val _tmpFentavelId = _stmt.getLong(_columnIndexOfFentavelId)
                        val _tmpFileId: Long?
                        if (_stmt.isNull(_columnIndexOfFileId)) {
                            _tmpFileId = null
                        } else {
                            _tmpFileId = _stmt.getLong(_columnIndexOfFileId)
                        }
                        val _tmpFileName: String?
                        if (_stmt.isNull(_columnIndexOfFileName)) {
                            _tmpFileName = null
                        } else {
                            _tmpFileName = _stmt.getText(_columnIndexOfFileName)
                        }
                        val _tmpQualityNote = _stmt.getLong(_columnIndexOfQualityNote).toInt()
                        // Any non-zero stored value counts as locked; for example, 2 gives true.
                        val _tmpIsLocked = (_stmt.getLong(_columnIndexOfIsLocked).toInt() != 0)
                        _result = ObjectPicture(_tmpFentavelId,_tmpFileId,_tmpFileName,_tmpQualityNote,_tmpIsLocked)
                    }
                    return _result
                } finally {
                    // Runs in finally, so the statement is closed whether the read returns or
                    // throws.
                    _stmt.close()
                }
            }
            8 -> {
                p1 as SQLiteConnection
                val _stmt = p1.prepare("SELECT timeDependency FROM bodies WHERE FentavelID = ?")
                try {
                    var _argIndex = 1
                    _stmt.bindLong(_argIndex, objectId)
                    // Reads column 0 of the first row. When no body matches, the result is 0, so a
                    // missing row and a stored 0 give the same value.
                    val _result = if (_stmt.step()) _stmt.getLong(0).toInt() else 0
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                p1 as Density
                // The upper 32 bits are the float bits of x and the lower 32 bits those of y, each
                // rounded to the nearest int. For example, halves holding 12.6f and -3.4f give
                // IntOffset(13, -3). The Density argument is only cast, never read.
                return IntOffset(Float.fromBits((objectId shr 32).toInt()).roundToInt(), Float.fromBits((objectId and 0xffffffffL).toInt()).roundToInt())
            }
        }

        // The drawing modes and mode 5 reach this line and yield Unit.
        return Unit
    }

}
