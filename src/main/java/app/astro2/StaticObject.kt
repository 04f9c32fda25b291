/*
 * Wraps StaticDetails in a StringUtils subclass, so a snapshot's kind field can hold it.
 */
package app.astro2

import reflect.StringUtils

data class StaticObject(
    val details: StaticDetails
) : StringUtils()
