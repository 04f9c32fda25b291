package reflect;

/** A property getter. */
public interface Getter extends PropertyHolder, Executable {
}
