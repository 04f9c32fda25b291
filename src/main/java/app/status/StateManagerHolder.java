package app.status;

import android.content.Context;

import app.compose.lambda.SwitchLambda;
import app.logging.MapHelpers;
import app.settings.KoinResolver;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

public final class StateManagerHolder {
    public final Context context;
    public final Object lazyService$delegate;

    public StateManagerHolder(Context context) {
        super();
        this.context = context;
        // Resolved on first access. Synchronized mode lets several threads read it while only one
        // creates it.
        this.lazyService$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinResolver(this, 14));
        LazyKt.lazy(LazyThreadSafetyMode.NONE, new SwitchLambda(this, 17));
    }
}
