/*
 * Combines two Function0 callbacks into one, with the kind code deciding whether both run or only
 * one.
 */
package app.ui.composables;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class PairAction implements Function0 {

    public final int kind;
    public final Function0 first;
    public final Function0 second;

    public PairAction(Function0 first, Function0 second, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 runs just one callback: first if it is present, otherwise second, and
                // nothing when both are null.
                Function0 action = this.first;
                if (action == null) {
                    action = this.second;
                }
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                // Kind 1 runs both callbacks in order and requires both to be non-null.
                this.first.invoke();
                this.second.invoke();
                return Unit.INSTANCE;
            case 2:
                // Kinds 2, 3 and any other value require first and run it before second; second
                // may be null, in which case it is skipped.
                this.first.invoke();
                Function0 second = this.second;
                if (second != null) {
                    second.invoke();
                }
                return Unit.INSTANCE;
            case 3:
                this.first.invoke();
                Function0 second2 = this.second;
                if (second2 != null) {
                    second2.invoke();
                }
                return Unit.INSTANCE;
            default:
                // In kinds 1 and up, an exception thrown by first stops second from running.
                this.first.invoke();
                Function0 second3 = this.second;
                if (second3 != null) {
                    second3.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
