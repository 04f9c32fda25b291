/*
 * Represents a Java annotation as an AnnotationDescriptor. When a Java annotation is given, its
 * source element and first argument come from it. The type is resolved lazily through the
 * resolver's storage manager, and the argument map is empty unless a subclass overrides it.
 */
package app.annotations

import app.annotationapi.AnnotationDescriptor
import app.arguments.AnnotationArgument
import app.core.ContextLambda
import app.delegates.getValue
import app.descriptors.SourceElement
import app.javaannotations.JavaBackedAnnotation
import app.javamodel.JavaAnnotation
import app.lazyresolve.ResolverComponents
import app.names.FqName
import app.names.Name
import app.resolve.ResolverContext
import app2.LazyValue
import app.types.SimpleType

open class JavaAnnotationDescriptor(
    c: ResolverContext,
    javaAnnotation: JavaAnnotation?,
    final override val fqName: FqName,
) : AnnotationDescriptor, JavaBackedAnnotation {
    /**
     * With no Java annotation there is no element to point at, so the source falls back to
     * SourceElement.NONE.
     */
    final override val source: SourceElement = if (javaAnnotation != null)
        (c.components as ResolverComponents).sourceElementFactory.source(javaAnnotation)
    else
        SourceElement.NONE
    final override val type: SimpleType by LazyValue((c.components as ResolverComponents).storageManager, ContextLambda(9, c, this), 0)
    /**
     * Only the first argument is kept. An annotation with no arguments, or no annotation at all,
     * yields null.
     */
    val annotationClass: AnnotationArgument? = if (javaAnnotation != null)
        javaAnnotation.arguments.firstOrNull() as AnnotationArgument?
    else
        null

    override val allValueArguments: Map<Name, *>
        get() = emptyMap<Name, Any>()
}
