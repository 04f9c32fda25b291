package content

import app.catalog3.SkyObject
import app.catalog3.Terrestrial

/** What a tour step holds, as the launch check reads it. */
object StepContent {
    /**
     * A step whose item has no place in the sky to check: a point of the landscape, which
     * [SkyObject.isVisible] always counts as visible.
     */
    fun isEmptyItem(item: SkyObject): Boolean = item is Terrestrial
}
