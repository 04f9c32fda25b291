/*
 * Holds the text styles that screens name directly, taken from UniTypography roles. Ten styles are
 * computed once, when the object is first used. The many aliases are getters that return one of
 * those ten instances, so aliases of one style always match. Roles without a named style go
 * through `textStyle`.
 */
package app.ui.theme

import androidx.compose.ui.text.TextStyle
import app.theme.TextRole
import app.theme.UniTypography

/**
 * AppTypography: the text styles that screens name directly, each one the style of a UniTypography
 * role. Names that mean the same style refer to one value.
 */
object AppTypography {
    /**
     * These initialisers run once, so every screen reading a named style gets the same instance.
     */
    val headline: TextStyle = UniTypography.textStyle(TextRole.TitleH1)
    val title: TextStyle = UniTypography.textStyle(TextRole.TitleH2)
    val sectionTitle: TextStyle = UniTypography.textStyle(TextRole.TitleH3)
    val subtitle: TextStyle = UniTypography.textStyle(TextRole.TitleSubtitle)
    val body: TextStyle = UniTypography.textStyle(TextRole.BodyPrimary)
    val secondaryText: TextStyle = UniTypography.textStyle(TextRole.BodySecondary)
    val caption: TextStyle = UniTypography.textStyle(TextRole.BodyCaption)
    val label: TextStyle = UniTypography.textStyle(TextRole.TagOverline)
    val buttonLabel: TextStyle = UniTypography.textStyle(TextRole.ButtonPrimary)
    /**
     * `bodyEmphasized` takes the ActionMedium role, not a body role.
     */
    val bodyEmphasized: TextStyle = UniTypography.textStyle(TextRole.ActionMedium)

    /**
     * The aliases store nothing. For example, `titleWide` returns `headline`, not `title`, so
     * changing a base style changes all of its aliases.
     */
    val headlineStyle get() = headline
    val titleWide get() = headline
    val titleStyle get() = title
    val heading get() = title
    val sheetTitle get() = title
    val appBarTitle get() = title
    val headerStyle get() = title
    val cardTitle get() = sectionTitle
    val sectionHeader get() = sectionTitle
    val titleCompact get() = sectionTitle
    val h get() = sectionTitle
    val subtitleStyle get() = subtitle
    val itemTitle get() = subtitle
    val bodyStyle get() = body
    val bodyText get() = body
    val bodyTextStyle get() = body
    val primaryText get() = body
    val valueStyle get() = body
    val valueText get() = body
    val description get() = secondaryText
    val messageStyle get() = secondaryText
    val snackbarStyle get() = secondaryText
    val d get() = secondaryText
    val smallTextStyle get() = caption
    val labelStyle get() = label
    val tabLabel get() = label
    val chipLabel get() = label
    val button get() = buttonLabel

    /**
     * Looks up the role on every call rather than using the cached styles above.
     */
    fun textStyle(role: TextRole): TextStyle = UniTypography.textStyle(role)
}
