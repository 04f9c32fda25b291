/*
 * Gives every screen its colours from a few stored values. Some are taken from UniTheme's palette
 * and some are ARGB literals, all set in declaration order when the object is first used. Every
 * other member is a getter or function that returns one of those values, in some cases as a copy
 * with lower alpha. Several names would compile to the same JVM method, so JvmName annotations
 * give them distinct names. Nothing in the object changes after it is built, so a given name
 * always returns the same colour.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import app.ui.theme.UniTheme

/**
 * AppColors: the app's colour scheme (dark), built on the UniTheme palette. UniTheme.localColorScheme
 * holds this object. Callers name the same colour in several ways; each colour is a value once and
 * its other names refer to it. The names that Java code reads also have a static getter.
 */
object AppColors {
    // Text
    @get:JvmStatic @get:JvmName("textPrimary") val textPrimary: Color = UniTheme.grey1
    /**
     * The three lower text tiers step down the grey palette from grey2 to grey4, one step each.
     */
    val textSecondary: Color = UniTheme.grey2
    val textTertiary: Color = UniTheme.grey3
    val textDisabled: Color = UniTheme.grey4

    // Backgrounds
    @get:JvmStatic @get:JvmName("Background") val background: Color = UniTheme.grey10
    @get:JvmStatic @get:JvmName("surface") val surface: Color = UniTheme.grey8
    val cardBackground: Color = UniTheme.grey7
    val sheetBackground: Color = UniTheme.grey9
    /**
     * In Compose's ARGB form, alpha 0x99 is 153 of 255. That makes a black about 60 percent
     * opaque, so content behind it stays faintly visible.
     */
    @get:JvmStatic @get:JvmName("overlay") val overlay: Color = Color(0x99000000)
    /**
     * White at alpha 0x1F, which is 31 of 255 or about 12 percent.
     */
    val glass: Color = Color(0x1FFFFFFF)

    // Lines
    val divider: Color = UniTheme.grey5

    // Accent
    @get:JvmStatic @get:JvmName("accent") val accent: Color = UniTheme.blue4
    @get:JvmStatic @get:JvmName("primary") val primary: Color = UniTheme.blue5
    /**
     * Computed from accent at start-up, so it must stay declared after accent. Kotlin runs these
     * initializers in order, and reading accent earlier would not yet give its colour.
     */
    val accentTint: Color = accent.copy(alpha = 0.2f)
    @get:JvmStatic @get:JvmName("secondaryAccent") val secondaryAccent: Color = UniTheme.blue2
    /**
     * An opaque literal rather than a palette entry, so a change to the palette leaves it as it
     * is.
     */
    val accentCyan: Color = Color(0xFF4FC3F7)

    // States
    val success: Color = UniTheme.lime1
    val error: Color = UniTheme.red1
    val warning: Color = UniTheme.yellow1
    val info: Color = UniTheme.blue3
    val white: Color = Color.White
    val transparent: Color = UniTheme.transparent

    // Gradients
    val gradientStart: Color = UniTheme.blue5
    val gradientEnd: Color = UniTheme.blue9
    val accentGradientStart: Color = UniTheme.blue4
    val accentGradientEnd: Color = UniTheme.blue6
    val flowGradientTop: Color = UniTheme.blue4
    val flowGradientBottom: Color = UniTheme.blue8
    val deficitGradientTop: Color = UniTheme.red1
    val deficitGradientBottom: Color = UniTheme.red2
    val recoveryGradientTop: Color = UniTheme.lime1
    val recoveryGradientBottom: Color = UniTheme.lime2

    // Other names of the text colours
    val primaryText get() = textPrimary
    val TextPrimary get() = textPrimary
    val textColor get() = textPrimary
    val text get() = textPrimary
    /**
     * Text and text would both compile to getText on the JVM, so this JvmName gives the
     * capitalized one another name. The other getters renamed with Capital below do the same.
     */
    @get:JvmName("getTextCapital") val Text get() = textPrimary
    val titleText get() = textPrimary
    val title get() = textPrimary
    val titleColor get() = textPrimary
    val textTitle get() = textPrimary
    val textHeading get() = textPrimary
    val textEmphasis get() = textPrimary
    val body get() = textPrimary
    val bodyText get() = textPrimary
    val textBody get() = textPrimary
    val contentPrimary get() = textPrimary
    val content get() = textPrimary
    val primaryTextColor get() = textPrimary
    val buttonText get() = textPrimary
    val labelText get() = textPrimary
    val textLabel get() = textPrimary
    val navigationTitle get() = textPrimary
    val articleTitle get() = textPrimary
    val topBarTitle get() = textPrimary
    val actionText get() = textPrimary
    val defaultText get() = textPrimary
    val chipText get() = textPrimary
    val jumpContent get() = textPrimary
    val onSurface get() = textPrimary
    val onBackground get() = textPrimary
    val r get() = textPrimary
    val k get() = textPrimary
    val base get() = textPrimary
    val searchContent get() = textPrimary
    val searchForeground get() = textPrimary
    val secondaryText get() = textSecondary
    val secondaryTextColor get() = textSecondary
    val secondaryContent get() = textSecondary
    val contentSecondary get() = textSecondary
    val captionText get() = textSecondary
    val captionColor get() = textSecondary
    val caption get() = textSecondary
    val subtitle get() = textSecondary
    @get:JvmName("getSubtitleCapital") val Subtitle get() = textSecondary
    val subtitleText get() = textSecondary
    val subtitleColor get() = textSecondary
    val articleSubtitle get() = textSecondary
    val labelColor get() = textSecondary
    val textCaption get() = textSecondary
    val infoText get() = textSecondary
    val noteText get() = textSecondary
    val loadingText get() = textSecondary
    val s get() = textSecondary
    val x get() = textSecondary
    val textMuted get() = textTertiary
    @get:JvmStatic @get:JvmName("muted") val muted get() = textTertiary
    val mutedContent get() = textTertiary
    val textHint get() = textTertiary
    val hint get() = textTertiary
    val hintText get() = textTertiary
    val placeholder get() = textTertiary
    val placeholderText get() = textTertiary
    val textPlaceholder get() = textTertiary
    val textDim get() = textTertiary
    val textInactive get() = textTertiary
    val gray get() = textTertiary
    val Neutral get() = textTertiary
    val Neutral400 get() = textTertiary
    val inactive get() = textTertiary
    val inactiveColor get() = textTertiary
    val idleColor get() = textTertiary
    val pendingStepColor get() = textTertiary
    val progressPending get() = textTertiary
    val radioUnselected get() = textTertiary
    val t get() = textTertiary
    @get:JvmStatic @get:JvmName("disabled") val disabled get() = textDisabled
    @get:JvmStatic @get:JvmName("disabledColor") val disabledColor get() = textDisabled
    val disabledContent get() = textDisabled
    val onDisabled get() = textDisabled
    val buttonDisabled get() = textDisabled
    val disabledLink get() = textDisabled
    val outlineInactive get() = textDisabled
    val switchDisabledThumb get() = textDisabled
    val u get() = textDisabled

    // Other names of the icon colours
    val iconTint get() = textPrimary
    @get:JvmName("getIconTintCapital") val IconTint get() = textPrimary
    val iconColor get() = textPrimary
    val icon get() = textPrimary
    val iconDefault get() = textPrimary
    val iconPrimary get() = textPrimary
    val defaultTint get() = textPrimary
    @get:JvmStatic @get:JvmName("deviceIconTint") val deviceIconTint get() = textPrimary
    val cardIconTint get() = textPrimary
    val checkTint get() = textPrimary
    val badgeIcon get() = textPrimary
    val backIconColor get() = textPrimary
    val switchIcon get() = textPrimary
    val switchThumb get() = textPrimary
    val y get() = textPrimary
    val iconSecondary get() = textSecondary
    @get:JvmName("getIconSecondaryCapital") val IconSecondary get() = textSecondary
    @get:JvmStatic @get:JvmName("sectionHeaderIconTint") val sectionHeaderIconTint get() = textSecondary
    @get:JvmStatic @get:JvmName("closeColor") val closeColor get() = textSecondary
    val cancelIconColor get() = textSecondary
    val iconNeutral get() = textTertiary
    val mutedTint get() = textTertiary
    val switchThumbOff get() = textTertiary

    // Other names of the backgrounds
    val Background get() = background
    val backgroundColor get() = background
    val screenBackground get() = background
    val BACKGROUND_DEF get() = background
    val backgroundBottom get() = background
    val a get() = background
    val Surface get() = surface
    val surfaceColor get() = surface
    val panelBackground get() = surface
    val card get() = surface
    val cardColor get() = surface
    val i0 get() = surface
    /**
     * Surface at 75 percent alpha. Copy builds a new Color on each read, which is cheap because
     * Compose's Color wraps a single packed value.
     */
    val s75 get() = surface.copy(alpha = 0.75f)
    @get:JvmName("getCardBackgroundCapital") val CardBackground get() = cardBackground
    val backgroundCard get() = cardBackground
    val cardArticle get() = cardBackground
    val rowBackground get() = cardBackground
    val cardHeaderBackground get() = cardBackground
    val headerBackground get() = cardBackground
    val chipBackground get() = cardBackground
    val iconBackground get() = cardBackground
    val buttonBackground get() = cardBackground
    val fieldBackground get() = cardBackground
    val stepperBackground get() = cardBackground
    val secondaryBackground get() = cardBackground
    val neutralBackground get() = cardBackground
    val roundButtonBackground get() = cardBackground
    val menuContainer get() = cardBackground
    val menuBackground get() = cardBackground
    val barBackground get() = cardBackground
    val PlaceholderBackground get() = cardBackground
    val imageBackground get() = cardBackground
    val fallbackBackground get() = cardBackground
    val solidBackground get() = cardBackground
    val tipBackground get() = cardBackground
    val entityPillBg get() = cardBackground
    val surfaceVariant get() = cardBackground
    val primaryContainer get() = cardBackground
    val trackBackground get() = cardBackground
    val progressTrack get() = cardBackground
    val inactiveTrack get() = cardBackground
    val ringBackground get() = cardBackground
    val trackColor get() = cardBackground
    val switchTrackOff get() = cardBackground
    val switchUncheckedTrack get() = cardBackground
    val c get() = cardBackground
    val BottomSheetBackground get() = sheetBackground
    val clearBackground get() = sheetBackground
    val backgroundSheet get() = sheetBackground
    @get:JvmStatic @get:JvmName("defaultSheetColor") val defaultSheetColor get() = sheetBackground
    val dialogBackground get() = sheetBackground
    @get:JvmName("getDialogBackgroundCapital") val DialogBackground get() = sheetBackground
    val sheetExpanded get() = sheetBackground
    val sheetCollapsed get() = sheetBackground
    val snackbarBackground get() = sheetBackground
    val tooltipBackground get() = sheetBackground
    /**
     * Reads blue10 straight from the palette; no stored value here holds it.
     */
    val backgroundTop get() = UniTheme.blue10
    val overlayBackground get() = overlay
    val scrim get() = overlay
    val imageScrim get() = overlay
    val dimBackground get() = overlay
    val glassBackground get() = glass
    val glassTint get() = glass
    val surfaceTint get() = glass

    // Other names of the lines
    val dividerColor get() = divider
    val border get() = divider
    @get:JvmName("getBorderCapital") val Border get() = divider
    val borderColor get() = divider
    val outline get() = divider
    val outlineColor get() = divider
    val cardBorder get() = divider
    val optionBorder get() = divider
    val badgeBorder get() = divider
    val switchUncheckedBorder get() = divider
    val sheetHandle get() = divider
    val dragHandle get() = divider
    val dragIndicator get() = divider
    @get:JvmStatic @get:JvmName("indicatorInactive") val indicatorInactive get() = divider

    // Other names of the accent colours
    val Accent get() = accent
    val AccentStrong get() = accent
    val accentActive get() = accent
    val primaryColor get() = accent
    val primaryButton get() = accent
    val buttonAccent get() = accent
    val buttonColor get() = accent
    val activeColor get() = accent
    val active get() = accent
    @get:JvmStatic @get:JvmName("indicatorActive") val indicatorActive get() = accent
    @get:JvmStatic @get:JvmName("highlight") val highlight get() = accent
    val h get() = accent
    val link get() = accent
    val linkText get() = accent
    val linkColor get() = accent
    val iconSelected get() = accent
    val radioSelected get() = accent
    val rangeActive get() = accent
    val pickerHighlight get() = accent
    val switchCheckedTrack get() = accent
    val switchTrackChecked get() = accent
    val progressColor get() = accent
    val progressFill get() = accent
    val ProgressIndicator get() = accent
    val cursorColor get() = accent
    val focusedBorder get() = accent
    val borderFocused get() = accent
    val selectedChipBackground get() = accent
    val v get() = accent
    /**
     * A disabled switch that is on keeps the accent hue at 20 percent alpha instead of turning
     * grey.
     */
    val switchDisabledCheckedTrack get() = accentTint
    val accentLight get() = accentTint
    val highlightTint get() = accentTint
    val lightTint get() = accentTint
    val AccentGlow get() = accentTint
    val glow get() = accentTint
    val iconGlow get() = accentTint
    val rangeGlow get() = accentTint
    val primaryRippleColor get() = accentTint
    /**
     * Ripple, press and hover overlays are the primary text colour at 20, 12 and 6 percent alpha.
     */
    val defaultRippleColor get() = textPrimary.copy(alpha = 0.2f)
    val pressedColor get() = textPrimary.copy(alpha = 0.12f)
    val hoveredColor get() = textPrimary.copy(alpha = 0.06f)
    val AccentSecondary get() = secondaryAccent
    val accentLavender get() = secondaryAccent
    val secondaryTint get() = secondaryAccent
    val alternateTint get() = secondaryAccent
    val brandCyan get() = accentCyan
    val gradientTop get() = gradientStart
    val gradientBottom get() = gradientEnd
    /**
     * Reads blue1 straight from the palette; no stored value here holds it.
     */
    val LOGO_TOP get() = UniTheme.blue1

    // Other names of the state colours
    val successColor get() = success
    val green get() = success
    val progressDone get() = success
    val destructive get() = error
    val errorColor get() = error
    val errorText get() = error
    val alertText get() = error
    val alertBadge get() = error
    val deleteIcon get() = error
    val deleteIconColor get() = error
    @get:JvmStatic @get:JvmName("clearCacheColor") val clearCacheColor get() = error
    val notificationColor get() = warning
    val advisoryText get() = warning
    val interferenceTint get() = warning
    /**
     * Warning at 15 percent alpha, made anew on each read.
     */
    val interferenceBackground get() = warning.copy(alpha = 0.15f)
    val badgeBackground get() = info
    @get:JvmName("getBadgeBackgroundCapital") val BadgeBackground get() = info
    @get:JvmStatic @get:JvmName("defaultColor") val defaultColor get() = textPrimary
    val onAccent get() = white
    val onPrimary get() = white
    val onSecondary get() = white
    val badgeText get() = white
    @get:JvmName("getBadgeTextCapital") val BadgeText get() = white
    val snackbarContent get() = white
    val jumpInk get() = white

    // Named palette entries
    val paletteColorD get() = UniTheme.blue4
    val paletteColorE get() = UniTheme.blue6
    val paletteColorF get() = UniTheme.grey2
    val paletteColorH get() = UniTheme.grey1
    val paletteColorI get() = UniTheme.grey2
    val paletteColorJ get() = UniTheme.grey3
    val paletteColorM get() = UniTheme.grey1
    val paletteColorN get() = UniTheme.grey5
    val paletteColorS get() = UniTheme.grey7
    val paletteColorT get() = UniTheme.grey4

    val contentColor get() = textPrimary
    val defaultContentColor get() = textPrimary
    val pressedContentColor get() = textSecondary
    /**
     * Resolves through disabledContent to textDisabled, two getters deep.
     */
    val disabledContentColor get() = disabledContent

    // Names that callers call as functions
    fun textPrimary() = textPrimary
    fun textSecondary() = textSecondary
    fun background() = background
    fun accent() = accent
    fun surface() = surface
    fun textColor() = textColor
    fun primaryText() = primaryText
    fun cardBackground() = cardBackground
    fun secondaryText() = secondaryText
    fun primary() = primary
    fun titleText() = titleText
    fun backgroundColor() = backgroundColor
    fun iconTint() = iconTint
    fun disabled() = disabled
    fun bodyText() = bodyText
    fun outline() = outline
    fun text() = text
    /**
     * Returns textPrimary directly rather than through the contentColor alias; the colour is the
     * same either way.
     */
    fun contentColor() = textPrimary
    fun highlight() = highlight
    fun onSurface() = onSurface
    fun disabledContent() = disabledContent
    fun successColor() = successColor
    fun accentColor() = accent
    fun panelBackground() = panelBackground
    fun content() = content
    fun disabledColor() = disabledColor
    fun cardBorder() = cardBorder
    fun outlineColor() = outlineColor
    fun indicatorActive() = indicatorActive
    fun indicatorInactive() = indicatorInactive
    fun iconColor() = iconColor
    fun screenBackground() = screenBackground
    fun buttonColor() = buttonColor
    fun borderColor() = borderColor
    fun primaryColor() = primaryColor
    fun emphasisText() = textPrimary
    fun surfaceColor() = surfaceColor
    fun rippleColor() = defaultRippleColor
    fun secondary() = textSecondary
    /**
     * Returns the secondary accent, not textTertiary.
     */
    fun tertiary() = secondaryAccent
    fun headerContentColor() = textPrimary
    fun disabledContentColor() = disabledContent
    fun disabledBackground() = cardBackground
    fun disabledText() = textDisabled
    /**
     * Both spellings return the same sheet colour.
     */
    fun snackbarBackground() = snackbarBackground
    fun snackBarBackground() = snackbarBackground
    fun snackbarText() = white
    fun stepperBackground() = stepperBackground
    fun sheetHandle() = sheetHandle
    fun warningColor() = warning
    /**
     * normalColor, warningColor and criticalColor form a three-step scale of success, warning and
     * error, the same colours batteryLevelColor picks.
     */
    fun normalColor() = success
    fun criticalColor() = error
    fun textHighlight() = accent
    /**
     * A new colour at 15 percent alpha on each call.
     */
    fun infoBackgroundColor() = info.copy(alpha = 0.15f)
    fun contentPressed() = textSecondary
    fun pressedContentColor() = textSecondary
    fun linesColor() = secondaryAccent
    fun nodeColor() = textPrimary
    fun completed() = success
    fun gradientStart() = gradientStart
    fun gradientEnd() = gradientEnd
    fun accentGradientStart() = accentGradientStart
    fun accentGradientEnd() = accentGradientEnd
    fun paletteColorH() = paletteColorH
    /**
     * paletteColorR exists only as a function; no property of that name is declared.
     */
    fun paletteColorR() = UniTheme.grey6
    fun colorF() = textSecondary
    fun colorR() = textPrimary
    fun colorT() = cardBackground
    /**
     * Returns the iconTint alias, which resolves to textPrimary.
     */
    fun getPaletteIconColor() = iconTint
    /**
     * A Kotlin fun getTextPrimary and a property whose getter is getTextPrimary would share one
     * JVM signature, so these functions take other JVM names. Kotlin callers still write
     * getTextPrimary().
     */
    @JvmName("getTextPrimaryColor") fun getTextPrimary() = textPrimary
    @JvmName("getTextSecondaryColor") fun getTextSecondary() = textSecondary
    @JvmName("getTextColorValue") fun getTextColor() = textColor
    @JvmName("getBackgroundColor") fun getBackground() = background
    @JvmName("getBorderColor") fun getBorder() = border
    @JvmName("getLinkColor") fun getLink() = link
    @JvmName("getPlaceholderColor") fun getPlaceholder() = placeholder

    /** Colour of a battery level in percent: low is an error, middle a warning, the rest a success. */
    fun batteryLevelColor(level: Int): Color = when {
        level <= 20 -> error
        level <= 50 -> warning
        else -> success
    }
}
