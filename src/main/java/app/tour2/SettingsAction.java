/*
 * Zero-argument callback that reports a trigger to OfflineAutoManager.onTrigger. kind 0 sends
 * "setting", and any other kind, negative values included, sends "foreground". Both branches
 * return Unit.
 */
package app.tour2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsAction implements Function0 {
    public final int kind;
    public final OfflineAutoManager manager;

    public SettingsAction(OfflineAutoManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                manager.onTrigger("setting");
                return Unit.INSTANCE;
            default:
                manager.onTrigger("foreground");
                return Unit.INSTANCE;
        }
    }
}
