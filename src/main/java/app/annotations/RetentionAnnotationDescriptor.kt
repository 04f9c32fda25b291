/*
 * Represents a Java annotation under BuiltinFqNames.retention. Its argument map is built once, on
 * first read, by a TakeMasterEffectBlock made with this descriptor and 14, instead of the base
 * empty map.
 */
package app.annotations

import app.builtins.BuiltinFqNames
import app.delegates.getValue
import app.effects.TakeMasterEffectBlock
import app.javamodel.JavaAnnotation
import app.lazyresolve.ResolverComponents
import app.names.Name
import app.resolve.ResolverContext
import app2.LazyValue

class RetentionAnnotationDescriptor(annotation: JavaAnnotation, c: ResolverContext) : JavaAnnotationDescriptor(c, annotation, BuiltinFqNames.retention) {
    override val allValueArguments: Map<Name, *> by LazyValue((c.components as ResolverComponents).storageManager, TakeMasterEffectBlock(this, 14), 0)
}
