/*
 * A singleton e0_2 built with "package" and false; a returns 0 for itself, 1 for Y_2.c or Z_2.c,
 * and -1 otherwise.
 */
package access.modifiers

import Ia.Y_2
import Ia.Z_2
import Ia.a0_2
import Ia.e0_2

object PackageVisibility : e0_2("package", false) {
    override fun a(visibility: e0_2): Int? =
        if (this === visibility) {
            0
        } else if (visibility === Y_2.c || visibility === Z_2.c) {
            1
        } else {
            -1
        }

    override fun b(): String = "public/*package*/"

    override fun c(): e0_2 = a0_2.c
}
