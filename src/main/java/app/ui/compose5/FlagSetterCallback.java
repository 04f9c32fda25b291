/*
 * Callback that writes to a single MutableState and chooses the write by kind. Kinds 1, 6 and 11
 * store null, and kinds 24 and 25 store true. Kinds 27 and 28 toggle the current Boolean, and so
 * does every kind above 28 or below 0. All remaining kinds store false. Each call returns Unit.
 */
package app.ui.compose5;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class FlagSetterCallback implements Function0 {
    /**
     * Selects the write in invoke; it is fixed at construction, so an instance does the same thing
     * on every call.
     */
    public final int kind;
    /**
     * Typed as a plain MutableState, so besides a Boolean it may hold null, which kinds 1, 6 and
     * 11 write.
     */
    public final MutableState $visible;

    public FlagSetterCallback(int kind, MutableState visible) {
        this.kind = kind;
        this.$visible = visible;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds that store false overwrite any earlier value, null included.
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 1:
                // Stores null rather than false, so readers of this state must treat it as
                // nullable.
                this.$visible.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 2:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 3:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 6:
                this.$visible.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 7:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 8:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 9:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 10:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 11:
                this.$visible.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 12:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 13:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 14:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 15:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 16:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 17:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 18:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 19:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 20:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 21:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 22:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 23:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 24:
                // Kinds 24 and 25 are the only ones that store true.
                this.$visible.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 25:
                this.$visible.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 26:
                this.$visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 27:
                MutableState mutableState = this.$visible;
                // Toggles by reading and then writing, so true becomes false and false becomes
                // true; a null current value would fail the unboxing, so the state must hold a
                // Boolean before a toggle kind runs.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 28:
                MutableState mutableState2 = this.$visible;
                mutableState2.setValue(Boolean.valueOf(!((Boolean) mutableState2.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            // The default branch also toggles, covering 29 and above as well as any negative kind.
            default:
                MutableState mutableState3 = this.$visible;
                mutableState3.setValue(Boolean.valueOf(!((Boolean) mutableState3.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
        }
    }
}
