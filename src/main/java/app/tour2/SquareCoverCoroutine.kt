package app.tour2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

class SquareCoverCoroutine(
    private val owner: ArticleAudioPlayer,
    private val source: Bitmap,
) {
    fun run(): Bitmap {
        // Only pictures wider than tall are squared; the others are returned
        // unchanged.
        if (source.width <= source.height) return source
            // The square takes the picture's width, so the width is never scaled down.
            val edge = source.width
            val square = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(square)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            // The picture is scaled to at least four fifths of the square's
            // height and centred.
            val target = maxOf(source.height.toFloat(), edge * 0.8f)
            val width = source.width * target / source.height
            val left = (edge - width) / 2f
            val top = (edge - target) / 2f
            canvas.drawBitmap(source, null, RectF(left, top, left + width, top + target), paint)
            // The empty bands above and below are filled with the picture's
            // edges, mirrored.
            val sourceEach = (top / target * source.height).toInt().coerceIn(1, source.height)
            canvas.save()
            // Flipping about y = top maps the drawn band top..2·top onto 0..top, mirroring the top
            // rows upwards.
            canvas.scale(1f, -1f, 0f, top)
            canvas.drawBitmap(source, Rect(0, 0, source.width, sourceEach), RectF(left, top, left + width, top + top), paint)
            canvas.restore()
            // save/restore keeps each flip from stacking on the other.
            canvas.save()
            // Flipping about top + target maps target..top+target onto the bottom band, ending at
            // the edge.
            canvas.scale(1f, -1f, 0f, top + target)
            canvas.drawBitmap(source, Rect(0, source.height - sourceEach, source.width, source.height), RectF(left, top + target - top, left + width, top + target), paint)
            canvas.restore()
            return square
    }
}
