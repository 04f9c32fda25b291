/*
 * Wraps MovingDetails in a StringUtils subclass, so a snapshot's kind field can hold it.
 */
package app.astro2

import reflect.StringUtils

data class MovingObject(
    val details: MovingDetails
) : StringUtils()
