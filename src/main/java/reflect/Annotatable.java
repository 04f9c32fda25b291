package reflect;

/** Represents an annotated element. */
public interface Annotatable extends Annotated {
}
