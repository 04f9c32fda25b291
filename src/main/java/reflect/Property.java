/*
 * Variable that also exposes a setter typed as this package's Function.
 */
package reflect;

public interface Property extends Variable {
    Function getSetter();
}
