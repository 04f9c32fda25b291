package reflect;

/** Represents a mutable {@link LocalProperty}. */
public interface MutableProperty extends LocalProperty, Property {
    /**
     * Mutable counterpart of the getter; it returns the single-argument Setter.
     */
    Setter getSetter();
}
