package app.theme

/**
 * Text roles of the app. UniTypography gives each role its style (TextRole.textStyle()).
 */
enum class TextRole {
    TitleH1,
    TitleH2,
    TitleH3,
    TitleSubtitle,
    BodyPrimary,
    BodySecondary,
    BodyCaption,
    BodyOverline,
    TagOverline,
    ButtonPrimary,
    ButtonSecondary,
    CTA,
    ActionMedium
}
