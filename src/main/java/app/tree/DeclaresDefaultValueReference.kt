/*
 * Exposes ParameterDeclaration.declaresDefaultValue as a reusable predicate function value.
 */
package app.tree

import descriptors.ParameterDeclaration

object DeclaresDefaultValueReference {
    val instance: (ParameterDeclaration) -> Boolean = ParameterDeclaration::declaresDefaultValue
}
