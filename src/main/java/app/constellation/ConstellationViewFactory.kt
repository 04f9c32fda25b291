/*
 * Builds a ConstellationView from six Compose colours: each colour is converted to an ARGB int,
 * stored on the view and copied into the matching paint. Both texture shaders are then rebuilt
 * with the new tints and drawn at half scale, since the view tinted its textures with its own
 * default colours when it was constructed.
 */
package app.constellation

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Shader
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Implements the function type (Context) -> ConstellationView, so an instance can be passed
 * wherever such a factory lambda is expected.
 */
class ConstellationViewFactory(
    private val colorPrimary: Color,
    private val borderColor: Color,
    private val innerTextureColor: Color,
    private val textureColor: Color,
    private val bgColor: Color,
    private val objectColor: Color
) :
    (Context) -> ConstellationView {
    override fun invoke(context: Context): ConstellationView {
        val v =  ConstellationView(context)
        v.colorPrimary = colorPrimary.toArgb()
        v.borderColor = borderColor.toArgb()
        v.innerTextureColor = innerTextureColor.toArgb()
        v.textureColor = textureColor.toArgb()
        v.bgColor = bgColor.toArgb()
        v.objectColor = objectColor.toArgb()
        // Both line paints take the primary colour; the marker paint takes objectColor.
        v.primaryPaint.color = v.colorPrimary
        v.dashedPaint.color = v.colorPrimary
        v.gridPaint.color = v.borderColor
        v.backgroundPaint.color = v.bgColor
        v.markerPaint.color = v.objectColor
        v.innerTexturePaint.apply {
            // The texture is loaded again now that innerTextureColor holds the new tint; if
            // loading fails, the paint keeps the shader it got at construction.
            val bitmap =  ConstellationView.loadTintedBitmap(v.context, R.drawable.constellation_inner_texture, v.innerTextureColor)
            bitmap?.let {
                val shader = BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                val matrix = v.matrix.apply {
                    setScale(0.5f, 0.5f)
                }
                // Scaling the shader by 0.5 draws each tile at half the bitmap's size.
                shader.setLocalMatrix(matrix)
                this.shader = shader
            }
        }
        v.texturePaint.apply {
            // Same rebuild for the outer texture, using textureColor.
            val bitmap =  ConstellationView.loadTintedBitmap(v.context, R.drawable.constellation_texture, v.textureColor)
            bitmap?.let {
                val shader = BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                val matrix = v.matrix.apply {
                    setScale(0.5f, 0.5f)
                }

                shader.setLocalMatrix(matrix)
                this.shader = shader

            }
        }
        return v
    }
}
