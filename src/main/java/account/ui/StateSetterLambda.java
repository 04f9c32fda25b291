/*
 * Callback that writes its argument into one captured MutableState, with kind deciding the cast.
 * Kinds 0, 3 and any unlisted value cast to String, kind 1 to Boolean, and kinds 2 and 4 to
 * LoadState. An argument of the wrong type throws ClassCastException before the state changes.
 */
package account.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import ui.buttons.LoadState;

public final class StateSetterLambda implements Function1 {
    public final int kind;
    public final MutableState state;

    public StateSetterLambda(int kind, MutableState kind2) {
        this.kind = kind;
        this.state = kind2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.state.setValue((String)obj);
                return Unit.INSTANCE;
            case 1:
                Boolean shower = (Boolean)obj;
                // Unboxing throws on a null Boolean, so kind 1 never stores null.
                shower.booleanValue();
                this.state.setValue(shower);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue((LoadState)obj);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue((String)obj);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue((LoadState)obj);
                return Unit.INSTANCE;
            default:
                this.state.setValue((String)obj);
                return Unit.INSTANCE;
        }
    }
}
