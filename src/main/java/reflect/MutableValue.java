/*
 * DelegatedProperty that is also writable with two arguments; its setter is narrowed to
 * SetterFunction.
 */
package reflect;

public interface MutableValue extends DelegatedProperty, Property {
    @Override // reflect.Property
    SetterFunction getSetter();

    void set(Object p1, Object p2);
}
