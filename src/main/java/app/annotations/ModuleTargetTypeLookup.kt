/*
 * Finds the value parameter named AnnotationNames.value on the built-in class that
 * BuiltinFqNames.target names, and returns that parameter's type. If no parameter is found, it
 * returns an error type of kind UNMAPPED_ANNOTATION_TARGET_TYPE instead of null.
 */
package app.annotations

import app.builtins.BuiltinFqNames
import app.descriptors.ModuleDescriptor
import app.errors.ErrorTypeKind
import app.errors.ErrorTypes
import app.parameters.ValueParameterImpl
import app.resolverutils.ResolverUtils
import app.types.KotlinType

object ModuleTargetTypeLookup : (ModuleDescriptor) -> KotlinType {
    override operator fun invoke(module: ModuleDescriptor): KotlinType {
        val parameter = ResolverUtils.findAnnotationParameter(AnnotationNames.value, module.builtIns.getBuiltInClassByFqName(BuiltinFqNames.target))
        return (parameter as ValueParameterImpl?)?.type ?: ErrorTypes.createErrorType(ErrorTypeKind.UNMAPPED_ANNOTATION_TARGET_TYPE)
    }
}
