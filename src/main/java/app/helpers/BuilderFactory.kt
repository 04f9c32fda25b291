package app.helpers

import app.json.binding.Builder

/** Starts the command tables that carry one boolean field. */
object BuilderFactory {

    /** A new builder with a table of [numFields] fields open and [field] set to [value]. */
    @JvmStatic
    fun startTableWithFlag(numFields: Int, field: Int, value: Boolean, default: Boolean): Builder {
        val builder = Builder()
        builder.startTable(numFields)
        builder.addBoolean(field, value, default)
        return builder
    }
}
