package components

/** The button of a banner: its label and what a tap does. */
data class BannerAction(val label: String, val onClick: () -> Unit)
