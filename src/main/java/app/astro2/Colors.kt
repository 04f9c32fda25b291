package app.astro2

/** Rendering mode of the sky map ([RenderSettings.renderMode]). */
enum class Colors {
    REALISTIC,
}
