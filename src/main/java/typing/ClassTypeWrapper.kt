/*
 * Wraps a ClassifierDescriptor as a TypeHolder whose type is the descriptor's default type and
 * whose identity is the descriptor's.
 */
package typing

import descriptors.ClassifierDescriptor
import types.Type

/**
 * TypeHolder wrapping a ClassifierDescriptor.
 * Equality/hashCode delegate to ClassifierDescriptor.
 */
class ClassTypeWrapper(
    val classDescriptor: ClassifierDescriptor
) : TypeHolder {

    override fun getType(): Type = classDescriptor.defaultType

    /**
     * Any argument that is not a ClassTypeWrapper gives a null right side, so it compares unequal.
     */
    override fun equals(other: Any?): Boolean =
        classDescriptor == (other as? ClassTypeWrapper)?.classDescriptor

    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{${getType()}}"
}
