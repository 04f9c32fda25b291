package reflect;

/** Implemented by property getters and setters; gives the property they belong to. */
public interface PropertyHolder {
    /**
     * Returns the Variable that this getter or setter belongs to.
     */
    Variable getProperty();
}
