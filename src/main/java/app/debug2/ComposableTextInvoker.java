/*
 * Serves as a restart callback for two row composables. The (String, long) constructor sets kind 0
 * and calls LabeledValueRow again, while the (long, String) constructor sets kind 1 and calls
 * UniOfflineDataPickerViewKt.InfoRow. Both rows receive the forced changed flags, the stored long,
 * the Composer and the label.
 */
package app.debug2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.offline.UniOfflineDataPickerViewKt;
import kotlin.Unit;

public final class ComposableTextInvoker implements Function2 {
    public final int kind;
    /**
     * Despite its name, this holds a long that is handed to either row as its second argument.
     */
    public final long text;
    public final String label;
    public final int changedFlags;

    /**
     * Only the order of the String and long arguments tells the two constructors apart, so
     * swapping them selects the other row.
     */
    public ComposableTextInvoker(long j, String str, int changedFlags) {
        this.kind = 1;
        this.text = j;
        this.label = str;
        this.changedFlags = changedFlags;
    }

    public ComposableTextInvoker(String str, long j, int changedFlags) {
        this.kind = 0;
        this.label = str;
        this.text = j;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // The Composer is cast once, before the switch, because both branches need it; the second
        // argument is never read.
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0:
                {
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                    DebugMenuComponents.LabeledValueRow(updateChangedFlags, this.text, composer, this.label);
                    return Unit.INSTANCE;
                }
            default:
                {
                    UniOfflineDataPickerViewKt.InfoRow(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.text, composer, this.label);
                    return Unit.INSTANCE;
                }
        }
    }
}
