/*
 * Maps each TextRole to a Compose TextStyle. Titles use FontFamilies' medium family at Medium
 * weight, while the other roles use this object's three-weight family, and some of them leave the
 * weight unset. A role is first resolved to a UniTypeSpec, and that spec becomes the TextStyle,
 * with letter spacing derived from the size. Every lookup function and property builds a new style
 * through the same textStyle extension.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.FontFamilies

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
     * The when is used as a value and has no else branch, so a TextRole without a case here fails
     * to compile.
     */
    fun TextRole.textStyle(): TextStyle {
        val s = when (this) {
            TextRole.TitleH1 -> UniTypeSpec(FontFamilies.mediumFontFamily, 28f, FontWeight.Medium)
            TextRole.TitleH2 -> UniTypeSpec(FontFamilies.mediumFontFamily, 22f, FontWeight.Medium)
            TextRole.TitleH3 -> UniTypeSpec(FontFamilies.mediumFontFamily, 18f, FontWeight.Medium)
            TextRole.TitleSubtitle -> UniTypeSpec(FontFamilies.mediumFontFamily, 14f, FontWeight.Medium)
            // ButtonPrimary and CTA share one spec.
            TextRole.ButtonPrimary, TextRole.CTA -> UniTypeSpec(fontFamily, 16f, FontWeight.Medium)
            // A null weight leaves the TextStyle's fontWeight null.
            TextRole.BodySecondary -> UniTypeSpec(fontFamily, 14f, null)
            TextRole.BodyCaption -> UniTypeSpec(fontFamily, 12f, null)
            TextRole.BodyOverline -> UniTypeSpec(fontFamily, 10f, null)
            TextRole.BodyPrimary -> UniTypeSpec(fontFamily, 16f, null)
            TextRole.ButtonSecondary -> UniTypeSpec(fontFamily, 14f, null)
            TextRole.TagOverline -> UniTypeSpec(fontFamily, 12f, FontWeight.Medium)
            TextRole.ActionMedium -> UniTypeSpec(fontFamily, 14f, FontWeight.Medium)
        }

        // Letter spacing scales with the font size
        val size = s.size
        // No role sets letterSpacingPct, so it stays 0 and every style gets 0.sp; a multiplier of
        // 0.05 at size 16 would give 0.8sp.
        val letterSpacingSp = size * s.letterSpacingPct

        return TextStyle(
            fontSize = size.sp,
            fontWeight = s.weight,
            fontFamily = s.fontFamily,
            letterSpacing = letterSpacingSp.sp
        )
    }

    // The forms callers use: a role's style, and the two styles that UniTheme gives Material.
    @JvmName("textStyleOf") fun textStyle(role: TextRole): TextStyle = role.textStyle()
    /**
     * Aliases of textStyle(role); each call builds a new TextStyle.
     */
    fun style(role: TextRole): TextStyle = role.textStyle()
    fun styleFor(role: TextRole): TextStyle = role.textStyle()
    fun forRole(role: TextRole): TextStyle = role.textStyle()
    fun getTextStyle(role: TextRole): TextStyle = role.textStyle()
    /**
     * These getters rebuild the style on every read.
     */
    val titleLarge: TextStyle get() = TextRole.TitleH1.textStyle()
    val headlineSmall: TextStyle get() = TextRole.TitleH2.textStyle()
}

/** The name most callers use for UniTypography. */
typealias AppTypography = UniTypography
