/*
 * Keys compare and hash by name alone, so descriptor never affects equality.
 */
package scope

import Oa.o_2
import gb.f_2

class NameKey(
    val name: f_2,
    val descriptor: o_2?
) {
    override fun equals(other: Any?): Boolean {
        return other is NameKey && name == other.name
    }

    override fun hashCode(): Int = name.hashCode()
}
