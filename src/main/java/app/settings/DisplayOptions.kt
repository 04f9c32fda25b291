package app.settings

/** How object names are shown on the sky map. */
object DisplayOptions {
    /** Star catalogue names such as "*alf Ori" are shown as "α Ori" (EvUtils.getObjectDisplayName). */
    @JvmField
    var formatStarDesignations: Boolean = true
}
