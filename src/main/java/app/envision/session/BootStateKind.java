/*
 * Maps each boot state to a short key, a flat-layout flag and a readable label. Every method
 * checks the same six cases in the same order, singletons by equals and BootLoopState by type, and
 * throws NoWhenBranchMatchedException for any other implementor.
 */
package app.envision.session;

import kotlin.NoWhenBranchMatchedException;

public interface BootStateKind {
    /**
     * The first matching case wins; a BootLoopState yields "boot_loop" whatever its wdgBoots.
     */
    public default String kindName() {
        if (equals(AppVersionLayout.INSTANCE)) {
            return "app_alive";
        }
        if (equals(WaitingForFirmwareVerdict.INSTANCE)) {
            return "recovery";
        }
        if (this instanceof BootLoopState) {
            return "boot_loop";
        }
        if (equals(BootloaderLayout.INSTANCE)) {
            return "flat_1_3x";
        }
        if (equals(FlatLayout.INSTANCE)) {
            return "flat_legacy";
        }
        if (equals(NoAnswerVerdict.INSTANCE)) {
            return "firmware_dead";
        }
        throw new NoWhenBranchMatchedException();
    }

    public default boolean isFlatLayout() {
        if (equals(BootloaderLayout.INSTANCE) || equals(FlatLayout.INSTANCE)) {
            return true;
        }
        // Only the four non-flat states reach false; an unknown implementor throws here instead of
        // answering.
        if (!equals(AppVersionLayout.INSTANCE) && !equals(WaitingForFirmwareVerdict.INSTANCE) && !(this instanceof BootLoopState) && !equals(NoAnswerVerdict.INSTANCE)) {
            throw new NoWhenBranchMatchedException();
        }
        return false;
    }

    /** The flat layouts carry no bootloader of the A/B update family: {@link #isFlatLayout()} under the name the inventory reads. */
    public default boolean getHasNoBootloader() {
        return isFlatLayout();
    }

    public default String getLabel() {
        if (equals(AppVersionLayout.INSTANCE)) {
            return "appAlive (A/B layout, application running)";
        }
        if (equals(WaitingForFirmwareVerdict.INSTANCE)) {
            return "recovery (bootloader only, waiting for a firmware)";
        }
        if (this instanceof BootLoopState) {
            // The count is printed unsigned, as in BootLoopState.toString.
            return "bootLoop (watchdog, wdg_boots=" + Integer.toUnsignedString(((BootLoopState)this).wdgBoots) + ")";
        }
        if (equals(BootloaderLayout.INSTANCE)) {
            return "flatAlive1_3x (flat layout 1.3.x, migration required)";
        }
        if (equals(FlatLayout.INSTANCE)) {
            return "flatAliveLegacy (flat layout < 1.3, migration required)";
        }
        // NoAnswerVerdict is the only state left at this point; anything else throws.
        if (!equals(NoAnswerVerdict.INSTANCE)) throw new NoWhenBranchMatchedException();
        return "firmwareDead (nothing answered — do not act)";
    }
}
