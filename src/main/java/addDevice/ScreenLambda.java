/*
 * Recompose callback that, for id 0, calls BootloaderMigrationStep.Content and, for any other id,
 * calls UniStorageComposables.Content. Each call gets the stored name, group index and recomputed
 * changed flags. The two constructors take the same three values in different orders, and that
 * order alone sets the id.
 */
package addDevice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.settings3.UniStorageComposables;

public final class ScreenLambda implements Function2 {
    public final int $r8$classId;
    public final int changedBits;
    public final int groupIndex;
    public final String name;

    public ScreenLambda(String name, int groupIndex, int changedBits) {
        this.$r8$classId = 0;
        this.name = name;
        this.groupIndex = groupIndex;
        this.changedBits = changedBits;
    }

    public ScreenLambda(int groupIndex, String name, int changedBits) {
        this.$r8$classId = 1;
        this.groupIndex = groupIndex;
        this.name = name;
        this.changedBits = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer. p2 must be a non-null Integer, because getClass on null throws,
        // but its value is not used.
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        switch (this.$r8$classId) {
            case 0:
                // Sets the lowest bit of changedBits before updateChangedFlags. For example,
                // changedBits 0 is passed as 1 and changedBits 4 as 5.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                BootloaderMigrationStep.Content(this.name, composer, this.groupIndex, changedFlags);
                break;
            default:
                // Same flag computation as the first branch, so both targets see the stored bits
                // treated the same way.
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                int groupIndex = this.groupIndex;
                String name = this.name;
                UniStorageComposables.Content(name, composer, groupIndex, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
