/*
 * Holds twenty-one composable lambda singletons. Each is built once when the class is initialized
 * and then shared by every caller that reads the field. Each field wraps a ComposableLambdaSwitch
 * or ComposableLambdas body created with an integer selector. It passes that body to
 * ComposableLambdaKt.composableLambdaInstance with a fixed integer key and false for the tracked
 * flag. The class is abstract and has only static members, so it serves as a holder rather than
 * something to instantiate.
 */
package addDevice;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.debug2.ComposableLambdaSwitch;
import app.debug2.ComposableLambdas;

public abstract class ComposableSingletons {

    /**
     * The first argument is the key Compose uses to identify this lambda across compositions.
     * Changing it makes the runtime treat the lambda as a different group.
     */
    public static final ComposableLambda lambda01 = ComposableLambdaKt.composableLambdaInstance(525898258, false, new ComposableLambdaSwitch(12));

    public static final ComposableLambda lambda02 = ComposableLambdaKt.composableLambdaInstance(-696469792, false, new ComposableLambdas(9));

    public static final ComposableLambda lambda03 = ComposableLambdaKt.composableLambdaInstance(1541430265, false, new ComposableLambdaSwitch(14));

    public static final ComposableLambda lambda04 = ComposableLambdaKt.composableLambdaInstance(1913381081, false, new ComposableLambdaSwitch(15));

    public static final ComposableLambda lambda05 = ComposableLambdaKt.composableLambdaInstance(815109072, false, new ComposableLambdas(11));

    public static final ComposableLambda lambda06 = ComposableLambdaKt.composableLambdaInstance(-1894042877, false, new ComposableLambdaSwitch(16));

    public static final ComposableLambda lambda07 = ComposableLambdaKt.composableLambdaInstance(-1573220166, false, new ComposableLambdas(12));

    public static final ComposableLambda lambda08 = ComposableLambdaKt.composableLambdaInstance(1626873513, false, new ComposableLambdaSwitch(17));

    public static final ComposableLambda lambda09 = ComposableLambdaKt.composableLambdaInstance(2040604434, false, new ComposableLambdas(13));

    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-1489825896, false, new ComposableLambdaSwitch(18));

    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-1050385087, false, new ComposableLambdas(14));

    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(886059825, false, new ComposableLambdaSwitch(19));

    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(2008613992, false, new ComposableLambdas(15));

    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(1997956271, false, new ComposableLambdaSwitch(20));

    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(-901188584, false, new ComposableLambdas(16));

    public static final ComposableLambda lambda16 = ComposableLambdaKt.composableLambdaInstance(-389901953, false, new ComposableLambdaSwitch(21));

    public static final ComposableLambda lambda17 = ComposableLambdaKt.composableLambdaInstance(1005920488, false, new ComposableLambdas(17));

    public static final ComposableLambda lambda18 = ComposableLambdaKt.composableLambdaInstance(1408405085, false, new ComposableLambdaSwitch(22));

    public static final ComposableLambda lambda19 = ComposableLambdaKt.composableLambdaInstance(1847845894, false, new ComposableLambdas(18));

    /**
     * Selectors do not follow field order: lambda20 uses switch case 13 and lambda21 uses case 10.
     * When tracing which body a field renders, follow the selector rather than the field number.
     */
    public static final ComposableLambda lambda20 = ComposableLambdaKt.composableLambdaInstance(526570092, false, new ComposableLambdaSwitch(13));

    public static final ComposableLambda lambda21 = ComposableLambdaKt.composableLambdaInstance(966010901, false, new ComposableLambdas(10));
}
