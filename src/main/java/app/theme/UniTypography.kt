package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * UniTypography: text styles for each text role.
 */
object UniTypography {
    // Default UI family: regular, medium and bold weights
    val fontFamily: FontFamily = FontFamily(
        Font(R.font.atkinson_mono_regular, FontWeight.Normal),
        Font(R.font.atkinson_mono_medium, FontWeight.Medium),
        Font(R.font.atkinson_mono_bold, FontWeight.Bold)
    )

    /**
     * Title roles use FontFamilies.mediumFontFamily; all other roles use fontFamily from this
     * object.
     */
    fun TextRole.textStyle(): TextStyle {
        val s = when (this) {
            TextRole.TITLE_LARGE -> UniTypeSpec(FontFamilies.mediumFontFamily, 28f, FontWeight.Medium)
            TextRole.TITLE_SECONDARY -> UniTypeSpec(FontFamilies.mediumFontFamily, 22f, FontWeight.Medium)
            TextRole.TITLE_MEDIUM -> UniTypeSpec(FontFamilies.mediumFontFamily, 18f, FontWeight.Medium)
            TextRole.TITLE_SMALL -> UniTypeSpec(FontFamilies.mediumFontFamily, 14f, FontWeight.Medium)
            TextRole.PRIMARY -> UniTypeSpec(fontFamily, 16f, FontWeight.Medium)
            // A null weight leaves fontWeight unspecified in the TextStyle, so it comes from
            // whatever style this one is merged with.
            TextRole.SECONDARY -> UniTypeSpec(fontFamily, 14f, null)
            TextRole.SECONDARY_SMALL -> UniTypeSpec(fontFamily, 12f, null)
            TextRole.TERTIARY -> UniTypeSpec(fontFamily, 10f, null)
            TextRole.BODY_LARGE -> UniTypeSpec(fontFamily, 16f, null)
            TextRole.BODY -> UniTypeSpec(fontFamily, 14f, null)
            TextRole.BODY_SMALL -> UniTypeSpec(fontFamily, 12f, FontWeight.Medium)
        }

        // Letter spacing scales with the font size
        val size = s.size
        // letterSpacingPct is applied as a plain factor. For example, 0.02f on 16f gives 0.32sp.
        // Every role here keeps the 0f default, which gives 0sp.
        val letterSpacingSp = size * s.letterSpacingPct

        return TextStyle(
            fontSize = size.sp,
            fontWeight = s.weight,
            fontFamily = s.fontFamily,
            letterSpacing = letterSpacingSp.sp
        )
    }
}
