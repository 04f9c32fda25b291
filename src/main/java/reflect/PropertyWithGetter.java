/*
 * Variable callable with two arguments whose getter is narrowed to PropertyGetter.
 */
package reflect;

import kotlin.jvm.functions.Function2;

public interface PropertyWithGetter extends Variable, Function2 {
    @Override // reflect.Variable
    PropertyGetter getGetter();
}
