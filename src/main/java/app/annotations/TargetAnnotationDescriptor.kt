/*
 * Represents a Java annotation, which may be null, under BuiltinFqNames.deprecated. Its arguments
 * are the message map from DeprecatedAnnotationProvider, built lazily on first read.
 */
package app.annotations

import app.builtins.BuiltinFqNames
import app.delegates.getValue
import app.javamodel.JavaAnnotation
import app.lazyresolve.ResolverComponents
import app.names.Name
import app.resolve.ResolverContext
import app2.LazyValue

class TargetAnnotationDescriptor(annotation: JavaAnnotation?, c: ResolverContext) : JavaAnnotationDescriptor(c, annotation, BuiltinFqNames.deprecated) {
    override val allValueArguments: Map<Name, *> by LazyValue((c.components as ResolverComponents).storageManager, DeprecatedAnnotationProvider, 0)
}
