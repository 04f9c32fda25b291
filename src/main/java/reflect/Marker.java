/*
 * Empty interface; Classifier and Member2 extend it, and TypeRef.getClassifier returns it.
 */
package reflect;

public interface Marker {
}
