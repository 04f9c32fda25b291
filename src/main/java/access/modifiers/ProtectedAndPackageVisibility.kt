/*
 * Built with "protected_and_package" and true; like PackageVisibility, a returns 0 for itself, 1
 * for Y_2.c or Z_2.c, and -1 otherwise, but returns null for V_2.c.
 */
package access.modifiers

import Ia.V_2
import Ia.Y_2
import Ia.Z_2
import Ia.a0_2
import Ia.e0_2

object ProtectedAndPackageVisibility : e0_2("protected_and_package", true) {
    override fun a(visibility: e0_2): Int? = if (this == visibility) {
        0
    } else if (visibility === V_2.c) {
        null
    } else if (visibility === Y_2.c || visibility === Z_2.c) {
        1
    } else {
        -1
    }

    override fun b(): String = "protected/*protected and package*/"

    override fun c(): e0_2 = a0_2.c
}
