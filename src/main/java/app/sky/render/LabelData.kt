package app.sky.render

import app.astro.ObjectType

/**
 * Label data for rendering
 */
data class LabelData(
   val id: Long,              // Label ID
   val ra: Float,             // Right ascension
   val dec: Float,            // Declination
   val text: String,          // Label text to display
   val objectType: ObjectType,// Object type
   val rendererType: Int,     // Renderer type
   val magnitude: Float,      // Magnitude
   // Optional fields
   val subtitle: String? = null,
   val colorHex: String? = null,       // Color for label text
   val subtitleColorHex: String? = null,  // Color for subtitle line
   val sizePx: Float = 0f,
   val forceVisible: Boolean = false,

   val fontVariant: String?,
   val importance: Float = 0f
)
