/*
 * Resolves typed names of the Sun, Moon and planets in English, Spanish, Italian, French, German
 * and Japanese, plus names of several moons, to one English name each through a single
 * lowercase-keyed table. canonicalName lowercases its input and looks it up, returning the input
 * as given on a miss. Several keys repeat across language blocks with the same value; mapOf keeps
 * the last pair for a repeated key, so a repeat given a different value would override the earlier
 * one. The lookup does not consult PLANETS.
 */
package app.quarator

/**
 * Multi-language planet name recognition and mapping.
 *
 * Maps localized names of solar system bodies to their English names.
 */
object PlanetNames {

    /** Lowercase names of the main solar system bodies. */
    val PLANETS = listOf("sun", "moon", "mercury", "venus", "earth", "mars",
        "jupiter", "saturn", "uranus", "neptune", "pluto", "triton")

    /**
     * Multi-language aliases mapped to canonical English names.
     * Keys are lowercase for case-insensitive matching.
     */
    private val NAME_ALIASES: Map<String, String> = mapOf(
        // English
        "sun" to "Sun", "the sun" to "Sun", "moon" to "Moon", "the moon" to "Moon", "mercury" to "Mercury",
        "venus" to "Venus", "earth" to "Earth", "mars" to "Mars",
        "jupiter" to "Jupiter", "saturn" to "Saturn", "uranus" to "Uranus",
        "neptune" to "Neptune", "pluto" to "Pluto", "triton" to "Triton",

        // Spanish
        "el sol" to "Sun", "luna" to "Moon", "la luna" to "Moon", "mercurio" to "Mercury",
        "venus" to "Venus", "tierra" to "Earth", "marte" to "Mars",
        "júpiter" to "Jupiter", "saturno" to "Saturn", "urano" to "Uranus",
        "neptuno" to "Neptune", "plutón" to "Pluto",

        // Italian
        "sole" to "Sun", "luna" to "Moon", "mercurio" to "Mercury",
        "venere" to "Venus", "terra" to "Earth", "marte" to "Mars",
        "giove" to "Jupiter", "saturno" to "Saturn", "urano" to "Uranus",
        "nettuno" to "Neptune", "plutone" to "Pluto",

        // French
        "soleil" to "Sun", "lune" to "Moon", "mercure" to "Mercury",
        "vénus" to "Venus", "terre" to "Earth", "mars" to "Mars",
        "jupiter" to "Jupiter", "saturne" to "Saturn", "uranus" to "Uranus",
        "neptune" to "Neptune", "pluton" to "Pluto",

        // German
        "sonne" to "Sun", "mond" to "Moon", "merkur" to "Mercury",
        "venus" to "Venus", "erde" to "Earth", "mars" to "Mars",
        "jupiter" to "Jupiter", "saturn" to "Saturn", "uranus" to "Uranus",
        "neptun" to "Neptune", "pluto" to "Pluto",

        // Japanese
        "太陽" to "Sun", "月" to "Moon", "水星" to "Mercury",
        "金星" to "Venus", "地球" to "Earth", "火星" to "Mars",
        "木星" to "Jupiter", "土星" to "Saturn", "天王星" to "Uranus",
        "海王星" to "Neptune", "冥王星" to "Pluto",

        // Moons
        "europa" to "Europa", "europe" to "Europa", "エウロパ" to "Europa",
        "ganymede" to "Ganymede", "ganymède" to "Ganymede", "ganimede" to "Ganymede", "ガニメデ" to "Ganymede",
        "ganymed" to "Ganymede", "ganímedes" to "Ganymede",
        "callisto" to "Callisto", "calisto" to "Callisto", "カリスト" to "Callisto",
        "io" to "Io", "イオ" to "Io",
        "titan" to "Titan", "titán" to "Titan", "titano" to "Titan", "タイタン" to "Titan",
        "rhea" to "Rhea", "rhéa" to "Rhea",
        "dione" to "Dione", "dioné" to "Dione",
        "iapetus" to "Iapetus", "japet" to "Iapetus",
        "tethys" to "Tethys", "téthys" to "Tethys",
        "mimas" to "Mimas",
        "enceladus" to "Enceladus", "encelade" to "Enceladus",
        "triton" to "Triton",
        "titania" to "Titania",
        "oberon" to "Oberon", "obéron" to "Oberon",
        "umbriel" to "Umbriel",
        "ariel" to "Ariel",
        "miranda" to "Miranda",
        "phobos" to "Phobos",
        "deimos" to "Deimos", "déimos" to "Deimos",

        // Chinese
        "月" to "Moon"
    )

    /**
     * Resolves an input planet name to a canonical English target name.
     * Matching is case-insensitive. Unrecognized names pass through unchanged.
     */
    fun canonicalName(input: String): String {
        // lowercase() uses the invariant locale, so matching does not depend on the device
        // language; Japanese keys have no case and match only exactly, and spaces are not trimmed,
        // so " mars" misses.
        val key = input.lowercase()
        // A miss returns the original casing, e.g. "Ceres" stays "Ceres", while "MARS" gives
        // "Mars" and "La Luna" gives "Moon".
        return NAME_ALIASES[key] ?: input
    }
}
