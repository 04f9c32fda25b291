package app.ui.location

/**
 * The location that the location screen applies when it closes (EffectDisposer): the phone's GPS,
 * or a place chosen by hand ([ManualLocation]).
 */
sealed class LocationChoice {
    data object Gps : LocationChoice()
}
