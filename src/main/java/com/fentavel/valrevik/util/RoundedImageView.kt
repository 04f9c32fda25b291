package com.fentavel.valrevik.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.fentavel.valrevik.android.R
import ui.RoundedDrawable

class RoundedImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs, 0) {
    private lateinit var drawable: RoundedDrawable

    /**
     * Before setImageBitmap has run, the background uses the item background colour.
     * The rounded background, with a 32 px radius, is painted before super.draw so the image lies
     * on top.
     */
    override fun draw(canvas: Canvas?) {
        val paint: Paint = Paint()

        paint.isAntiAlias = true
        paint.color = if (::drawable.isInitialized) drawable.color else context.resources.getColor(R.color.item_background)
        paint.style = Paint.Style.FILL

        canvas?.drawRoundRect(RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()), 32f, 32f, paint)

        super.draw(canvas)
    }

    override fun setImageBitmap(bm: Bitmap?) {

        // A null bitmap throws NullPointerException.
        val bmp = bm!!
        val color = context.resources.getColor(R.color.item_background)
        drawable = RoundedDrawable(bmp, color)

        setImageDrawable(drawable)
    }
}
