/*
 * Pairs an EventType with a name; as a data class, two specs are equal only when both match.
 */
package app.astro2

data class Spec(
    val type: EventType,
    val name: String
)
