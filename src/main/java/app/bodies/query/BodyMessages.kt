package app.bodies.query

/**
 * The string resource of a body's explanation lines ("- a\n- b"), -1 when it has none. The app
 * ships no such texts (no string resource holds them), so no body has one.
 */
fun CelestialBody.detailedErrorMessageResId(): Int = -1
