/*
 * Declaration that extends KDeclarationContainer, Annotated and Marker, adding instance tests, JVM
 * naming, modifier flags, a default value and a signature.
 */
package reflect;

public interface Member2 extends kotlin.reflect.KDeclarationContainer, Annotated, Marker {

    boolean isInstance(Object obj);

    String getJvmName();

    @Override
    int hashCode();

    boolean isAbstract();

    boolean isActual();

    boolean isDefault();

    boolean isOverride();

    Object getDefaultValue();

    String getSignature();
}
