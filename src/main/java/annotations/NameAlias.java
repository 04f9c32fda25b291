/*
 * Annotation kept at runtime, holding a name plus optional alternate names.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NameAlias {
    String value();
    String[] alternate() default {};
}
