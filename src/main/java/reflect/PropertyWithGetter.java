package reflect;

import app.compose.lambda2.TwoArgFunction;

public interface PropertyWithGetter extends Variable, TwoArgFunction {
    /**
     * Narrows Variable.getGetter to the two-argument form.
     */
    @Override // reflect.Variable
    PropertyGetter getGetter();
}
