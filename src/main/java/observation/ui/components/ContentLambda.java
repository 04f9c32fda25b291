/*
 * Holds the arguments of one ObservationInfo call and replays that call with the Composer given to
 * invoke. The kind field selects a switch branch, but case 0 and the default branch make the
 * identical call with the same items, modifier, timestamp and mask. As a result, every kind value
 * produces the same composition.
 */
package observation.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final List items;
    public final Modifier modifier;
    public final long timestamp;
    public final int flags;

    /**
     * The parameter order differs from the field order because kind is the last parameter. Callers
     * must pass items, modifier, timestamp, flags and then kind.
     */
    public ContentLambda(List items, Modifier modifier, long timestamp, int flags, int kind) {
     this.kind = kind;
        this.items = items;
        this.modifier = modifier;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // Any kind, whether 0, negative or large, reaches one of two branches that do the same
        // work.
        switch (this.kind) {
            case 0 -> {
                Composer composer = (Composer) a;
                ((Number)b).intValue();
                // The int in b is unboxed and discarded. The mask is the stored flags with bit 0,
                // Compose's force bit, set before updateChangedFlags. For example, flags 8 becomes
                // 9.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = this.modifier;
                long timestamp = this.timestamp;
                ObservationInfoComponents.ObservationInfo(this.items, modifier, timestamp, composer, flags);
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer = (Composer) a;
                ((Number)b).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = this.modifier;
                long timestamp = this.timestamp;
                ObservationInfoComponents.ObservationInfo(this.items, modifier, timestamp, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }

}
