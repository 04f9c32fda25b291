/*
 * Adapts StdKeyDeserializers.a to a java.util.function.Predicate, casting each tested object to
 * AnnotatedAndMetadata and returning that call's boolean result.
 */
package serialization;

import com.fasterxml.jackson.databind.deser.std.StdKeyDeserializers;
import com.fasterxml.jackson.databind.introspect.AnnotatedAndMetadata;

import java.util.function.Predicate;

public final class MetadataPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return StdKeyDeserializers.a((AnnotatedAndMetadata) obj);
    }
}
