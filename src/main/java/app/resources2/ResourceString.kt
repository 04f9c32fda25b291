package app.resources2

import android.content.Context

/** The string resource named [key], formatted with [formatArgs]; the key itself when no such string exists. */
fun Context.resourceString(key: String, vararg formatArgs: Any?): String =
    ResourceLookup.getFormattedString(this, key, *formatArgs)
