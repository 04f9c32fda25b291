/*
 * Serves as a no-argument handler: the device and the two-argument callback are fixed in the
 * constructor, and each invoke makes exactly one callback call.
 */
package app.debug2;

import com.fentavel.valrevik.network.IxraNixFirmwareVariant;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

// Reports the target together with the production or development firmware variant.
public final class FirmwareVariantSelector implements Function0 {
    public final int kind;
    public final Function2 $onSelected;
    public final BleDevice $target;

    public FirmwareVariantSelector(Function2 $onSelected, BleDevice $target, int kind) {
        this.kind = kind;
        this.$onSelected = $onSelected;
        this.$target = $target;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 selects Prod; 1 and every other value select Dev.
        switch (this.kind) {
            case 0:
                $onSelected.invoke(this.$target, IxraNixFirmwareVariant.Prod);
                return Unit.INSTANCE;

            default:
                $onSelected.invoke(this.$target, IxraNixFirmwareVariant.Dev);
                return Unit.INSTANCE;
        }
    }
}
