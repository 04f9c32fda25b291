package reflect;

import app.compose.lambda2.TwoArgFunction;

/**
 * Two-argument getter returned by PropertyWithGetter.
 */
public interface PropertyGetter extends Getter, TwoArgFunction {
}
