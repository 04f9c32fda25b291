/*
 * Defines two font families from bundled font resources: a default family that picks the medium or
 * regular file by the requested weight, and a single-weight medium family.
 */
package app.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

object FontFamilies {
  val defaultFontFamily =
    FontFamily(
      Font(resId = R.font.plus_jakarta_sans_medium, weight = FontWeight.Medium),
      Font(resId = R.font.plus_jakarta_sans_regular, weight = FontWeight.Normal),
    )

  val mediumFontFamily =
    FontFamily(Font(resId = R.font.secondary_medium, weight = FontWeight.Medium))
}
