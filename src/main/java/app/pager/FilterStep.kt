package app.pager

/**
 * The pages of the solar filter guide, in page order: a page index is a step's ordinal.
 */
enum class FilterStep {
    filter,
    light_field_plates,
    bloom_glare,
    observe;

    companion object {
        /** The steps in ordinal order, for stepping back and forth by index. */
        @JvmField
        val steps: Array<FilterStep> = entries.toTypedArray()
    }
}
