package app.ui.border;

import kotlin.coroutines.Continuation;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.input.nestedscroll.NestedScrollSource;
import androidx.compose.ui.unit.Velocity;

/**
 * Claims leftover scroll and fling velocity only after this gesture has actually consumed some
 * scroll.
 */
public final class NestedFlingConnection implements NestedScrollConnection {
    public boolean hasScrolled;

    @Override // androidx.compose.ui.input.nestedscroll.NestedScrollConnection
    public final Object onPostFling_RZ2iAVY(long consumed, long available, Continuation continuation2) {
        long velocity;
        // The flag is read and cleared together, so each fling starts the next gesture fresh.
        // Without a prior scroll, the fling consumes nothing.
        boolean scrolled = this.hasScrolled;
        this.hasScrolled = false;
        if (scrolled) {
            velocity = available;
        } else {
            velocity = Velocity.Companion.getZero_9UxMQ8M();
        }
        // Returns the boxed velocity directly, without suspending.
        return Velocity.box_impl(velocity);
    }

    @Override // androidx.compose.ui.input.nestedscroll.NestedScrollConnection
    public final long onPostScroll_DzOQY0M(long consumed, long available, int source) {
        long result;
        // Scrolls that are not user input, such as fling animation, are never claimed here.
        if (!NestedScrollSource.equals_impl0(source, NestedScrollSource.Companion.getUserInput_WNlRxjI())) {
            return Offset.Companion.getZero_F1C5BW0();
        }
        // The low 32 bits of the packed offset hold the consumed y component.
        float fIntBitsToFloat = Float.intBitsToFloat((int) (consumed & 4294967295L));
        // A nonzero consumed y latches hasScrolled until the next fling. From then on, all
        // available scroll is claimed.
        if (fIntBitsToFloat != 0.0f) {
            this.hasScrolled = true;
        }
        if (this.hasScrolled) {
            result = available;
        } else {
            result = Offset.Companion.getZero_F1C5BW0();
        }
        return result;
    }
}
