package app.envision.control;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.storage3.SettingKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;
import app.motion.LocationService;
import textutil.StringConcat;

/**
 * Callbacks of [EnvisionControlStore], selected by [caseIndex].
 *
 * Case 0 (app to background): while a stream or the background monitor is
 * active, keeps the foreground stream alive if the foreground service is
 * active, otherwise stops the foreground stream and starts the background
 * monitor.
 *
 * Case 1 (app to foreground): while a stream or the background monitor is
 * active, stops the background monitor and brings the foreground stream back.
 *
 * Cases 2 to 5 update the command scope prompt and dialog visibility flags.
 */
public final class DispatchCallback implements Function0 {
    public final int caseIndex;
    public final EnvisionControlStore store;

    public DispatchCallback(EnvisionControlStore store, int caseIndex) {
        this.caseIndex = caseIndex;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            // Background transition. The stream job is read once, so both checks see the same
            // value.
            case 0: {
                EnvisionControlStore store = this.store;
                Job job = store.streamJob;
                LocationService locationService = store.locationService;
                // Nothing changes unless a foreground stream or the background monitor is running.
                if (job != null || locationService.backgroundMonitorActive) {
                    if (store.foregroundServiceActive) {
                        MapHelpers.logInfo(AppLogger.instance,
                                "[RalbeNiaControlStore] app \u2192 background \u2014 foreground service active, keeping FG stream alive",
                                LogCategory.EnvisionFollowMode);
                    } else {
                        MapHelpers.logInfo(AppLogger.instance,
                                StringConcat.concat("[RalbeNiaControlStore] app \u2192 background \u2014 switching to BG monitor (",
                                        store.monitorStrategy.label, ")"), LogCategory.EnvisionFollowMode);
                        // The foreground stream is stopped before the background monitor starts,
                        // so the two do not overlap in this call.
                        store.stopForegroundStream();
                        locationService.startBackgroundMonitor();
                    }
                }
                return Unit.INSTANCE;
            }
            // Foreground transition. The monitor is stopped first, then the stream and the
            // heartbeat are started, in that order.
            case 1: {
                EnvisionControlStore store = this.store;
                Job job = store.streamJob;
                LocationService locationService = store.locationService;
                if (job != null || locationService.backgroundMonitorActive) {
                    MapHelpers.logInfo(AppLogger.instance,
                            "[RalbeNiaControlStore] app \u2192 foreground \u2014 ensuring FG stream",
                            LogCategory.EnvisionFollowMode);
                    locationService.stopBackgroundMonitor();
                    store.startForegroundStream();
                    store.startHeartbeat();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                EnvisionControlStore store = this.store;
                // The asked setting is cleared before the prompt is shown, so the prompt is
                // treated as unanswered.
                store.settings.putBoolean(SettingKey.EnvisionCommandScopeAsked, false);
                store.commandScopePromptVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // Cases 3 and 4 do the same thing: both hide the confirm dialog.
            case 3: {
                this.store.confirmDialogVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 4: {
                this.store.confirmDialogVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            // Case 5 and any other index land here and hide the command scope prompt.
            default: {
                this.store.commandScopePromptVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
