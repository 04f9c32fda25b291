/*
 * Marker interface that only extends Marker, adding no methods.
 */
package reflect;

public interface Classifier extends Marker {
}
