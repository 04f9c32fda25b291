/*
 * Restart lambda that calls one of three composables taking a text and a flag again, using the
 * values captured at the last call and choosing the composable by kind. Each branch sets the
 * lowest bit of the saved changed mask before passing it through updateChangedFlags, so the callee
 * treats the restart as a forced call.
 */
package account.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ComposableDispatcher implements Function2 {
    /**
     * 0 redraws StatusBanner, 1 redraws ChangePasswordRuleRow, and any other value redraws
     * renderPasswordRule.
     */
    public final int kind;
    public final boolean enabled;
    public final String text;
    public final int changedFlags;

    /**
     * The changed mask comes first and the text third, which is not the field order.
     */
    public ComposableDispatcher(int changedFlags, int kind, String str, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
        this.text = str;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
int value;
        Composer composer = (Composer)obj;
                Integer integer2 = (Integer)obj2;
        switch (i) {
            case 0:
                // The Integer argument is only checked for null; its value is not used.
                integer2.getClass();
                // For example, a saved mask of 6 becomes 7 before updateChangedFlags adjusts it
                // for the callee.
                value = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                boolean statusBanner = this.enabled;
                UniAuthChangePasswordScreenKt.StatusBanner(this.text, statusBanner, composer, value);
                return Unit.INSTANCE;
            case 1:
                integer2.intValue();
                value = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                boolean passwordRuleRow = this.enabled;
                UniAuthChangePasswordScreenKt.ChangePasswordRuleRow(this.text, passwordRuleRow, composer, value);
                return Unit.INSTANCE;
            default:
                integer2.intValue();
                value = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                boolean renderPasswordRule = this.enabled;
                UniAuthEmailScreens.renderPasswordRule(this.text, renderPasswordRule, composer, value);
                return Unit.INSTANCE;
        }
    }
}
