package app.util

import app.bodies.query.CelestialBody
import mivelor.AppContext

/**
 * The string resources of a body's description and of its short description, its quick facts ("- a\n- b"):
 * body_description_<id> and body_short_description_<id>; -1 when the app ships none for the body.
 */
fun CelestialBody.descriptionResId(): Int = bodyText("body_description_$id")

fun CelestialBody.shortDescriptionResId(): Int = bodyText("body_short_description_$id")

private fun bodyText(name: String): Int =
    AppContext.get().let { it.resources.getIdentifier(name, "string", it.packageName) }.takeIf { it != 0 } ?: -1
