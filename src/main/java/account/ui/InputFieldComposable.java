/*
 * Restart lambda for LabelledPasswordField: it captures ten argument values and two masks from the
 * original call, and when Compose recomposes the scope it makes that call again with the same
 * values. The changed mask gets its lowest bit set and passes through updateChangedFlags. The
 * default mask is forwarded unchanged, so parameters that were left at their defaults stay
 * defaulted.
 */
package account.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class InputFieldComposable implements Function2 {
    public final String title;
    public final String hint;
    public final Function1 onValueChange;
    public final boolean isSecret;
    public final Function0 onClick;
    public final boolean isReadOnly;
    public final int keyboardType;
    /**
     * Because the type is Modifier.Companion, only the empty modifier can be captured here.
     */
    public final Modifier.Companion modifier;
    public final FocusRequester focusRequester;
    public final Function0 onFocusLost;
    public final int changedFlags;
    /**
     * Bit mask of the parameters the original caller omitted; the restart bit is not combined into
     * it.
     */
    public final int defaultFlags;

    public InputFieldComposable(String title, String hint, Function1 onValueChange, boolean isSecret, Function0 onClick, boolean isReadOnly, int keyboardType, Modifier.Companion modifier, FocusRequester focusRequester, Function0 onFocusLost, int changedFlags, int defaultFlags) {
        this.title = title;
        this.hint = hint;
        this.onValueChange = onValueChange;
        this.isSecret = isSecret;
        this.onClick = onClick;
        this.isReadOnly = isReadOnly;
        this.keyboardType = keyboardType;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.onFocusLost = onFocusLost;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Function0 onFocusLost;
        ((Integer)obj2).getClass();
        // Setting bit 0 marks the call as forced; for example, a saved mask of 0 becomes 1.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        String title = this.title;
        String hint = this.hint;
        Function1 onValueChange = this.onValueChange;
        boolean isSecret = this.isSecret;
        Function0 onClick = this.onClick;
        boolean isReadOnly = this.isReadOnly;
        int keyboardType = this.keyboardType;
        Modifier.Companion modifier = this.modifier;
        FocusRequester focusRequester = this.focusRequester;
        onFocusLost = this.onFocusLost;
        int defaults = this.defaultFlags;
        // The argument order must match LabelledPasswordField's parameters, because the mask bits
        // refer to parameter positions.
        UniAuthChangePasswordScreenKt.LabelledPasswordField(title, hint, onValueChange, isSecret, onClick, isReadOnly, keyboardType, modifier, focusRequester, onFocusLost, (Composer)obj, changed, defaults);
        return Unit.INSTANCE;
    }
}
