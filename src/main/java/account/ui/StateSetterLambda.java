package account.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import ui.buttons.LoadState;

/**
 * Setter callback whose kind selects the expected value type. Kinds 0, 3 and any value outside 0–4
 * take a String, 1 takes a Boolean, and 2 and 4 take a LoadState. Any other type throws
 * ClassCastException.
 */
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
                String typer = (String)obj;
                this.state.setValue(typer);
                return Unit.INSTANCE;
            case 1:
                Boolean shower = (Boolean)obj;
                // Unboxing makes a null Boolean throw before the state is written.
                shower.booleanValue();
                this.state.setValue(shower);
                return Unit.INSTANCE;
            case 2:
                LoadState loader = (LoadState)obj;
                this.state.setValue(loader);
                return Unit.INSTANCE;
            case 3:
                String text = (String)obj;
                this.state.setValue(text);
                return Unit.INSTANCE;
            case 4:
                LoadState state = (LoadState)obj;
                this.state.setValue(state);
                return Unit.INSTANCE;
            default:
                String default2 = (String)obj;
                this.state.setValue(default2);
                return Unit.INSTANCE;
        }
    }
}
