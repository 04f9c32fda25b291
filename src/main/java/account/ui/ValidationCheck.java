/*
 * Checks a single string state for password and email rules, and can also set the state, depending
 * on kind. Kind 0 requires an uppercase letter, 1 a character outside 0-9, a-z and A-Z, and 2 at
 * least 8 characters. Kind 3 sets the state to true, and any other kind tests a trimmed email.
 */
package account.ui;

import android.util.Patterns;

import androidx.compose.runtime.MutableState;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

import app.text.StringUtils;
import kotlin.Unit;

public final class ValidationCheck implements Function0 {
    public final int kind;
    public final MutableState state;

    public ValidationCheck(int kind, MutableState kind2) {
        this.kind = kind;
        this.state = kind2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String major = (String)this.state.getValue();
                // matches requires the whole string to fit the pattern, so the leading and
                // trailing .* let the letter appear anywhere; "abC1" passes and "abc1" fails.
                return Boolean.valueOf(Pattern.matches(".*[A-Z]+.*", major));
            case 1:
                String minor = (String)this.state.getValue();
                return Boolean.valueOf(Pattern.matches(".*[^0-9a-zA-Z]+.*", minor));
            case 2:
                String patch = (String)this.state.getValue();
                // Length counts UTF-16 chars, so "abcdefg" (7) fails and "abcdefgh" passes.
                return Boolean.valueOf(patch.length() >= 8);
            case 3:
                Boolean showError = Boolean.TRUE;
                this.state.setValue(showError);
                return Unit.INSTANCE;
            default:
                String key = (String)this.state.getValue();
                // Trims first, so spaces around an otherwise valid address do not make the check
                // fail.
                return Boolean.valueOf(Patterns.EMAIL_ADDRESS.matcher(StringUtils.trim(key).toString()).matches());
        }
    }
}
