/*
 * Adapts a five-argument Function5 call to ProcessTextApi23Impl.b. Each Object argument is cast in
 * order to Context, ResolveInfo, Boolean, CharSequence and TextRange, so an argument of the wrong
 * type throws ClassCastException.
 */
package processtext;

import android.content.Context;
import android.content.pm.ResolveInfo;

import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl;
import androidx.compose.ui.text.TextRange;

import kotlin.jvm.functions.Function5;

public final class ProcessTextHandler implements Function5 {
    @Override
    public final Object invoke(Object context, Object resolveInfo, Object flag, Object text, Object range) {
        return ProcessTextApi23Impl.b((Context) context, (ResolveInfo) resolveInfo, (Boolean) flag, (CharSequence) text, (TextRange) range);
    }
}
