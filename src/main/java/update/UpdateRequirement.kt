package update

/** What the telescope software needs, as UpdateChecker decides it from the telescope's state. */
enum class UpdateRequirement {
    NOTHING,
    UPDATE_APP,
    UPDATE_IXRANIX,
    UPDATE_IXRANIX_FORCED,
}
