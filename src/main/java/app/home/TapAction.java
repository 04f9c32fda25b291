/*
 * Two tap handlers for the reconnect suggestion, chosen by kind. Both first clear the status on
 * ConnectionManager when errorState holds a message. Otherwise, kind 0 connects to the suggested
 * device and any other kind dismisses the suggestion through AutoReconnectManager.
 */
package app.home;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

import app.filelog.AppLogger;

import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.notifications.ConnectionManager;

import app.reconnect.AutoReconnectManager;

import kotlin.Unit;

import device.UniDevice;

import suggestion.Suggesting;

import suggestion.SuggestionNone;

import suggestion.SuggestionState;

public final class TapAction implements Function0 {
    public final int kind;
    public final ConnectionManager owner;
    public final State errorState;
    public final AutoReconnectManager connection;

    public TapAction(ConnectionManager connectionManager, AutoReconnectManager autoReconnectManager, State state, int i) {
        this.kind = i;
        this.owner = connectionManager;
        this.connection = autoReconnectManager;
        this.errorState = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // An error takes priority: the tap only clears the status and leaves the
                // suggestion untouched.
                if (((String) this.errorState.getValue()) != null) {
                    this.owner.mutableStatus.setValue(null);
                } else {
                    AutoReconnectManager autoReconnectManager = this.connection;
                    SuggestionState suggestionState = (SuggestionState) autoReconnectManager.state.getValue();
                    // With any other suggestion state, such as SuggestionNone, the tap does
                    // nothing.
                    if (suggestionState instanceof Suggesting) {
                        UniDevice uniDevice = ((Suggesting) suggestionState).device;
                        AppLogger appLogger = AppLogger.instance;
                        MapHelpers.logInfo(appLogger, "[AutoReconnect] User tapped connect for: " + uniDevice.name, LogCategory.General);
                        // The timer is cancelled and the state is set to SuggestionNone before
                        // connect is called, so the suggestion is gone whatever connect does.
                        autoReconnectManager.cancelTimer();
                        autoReconnectManager.state.setValue(SuggestionNone.INSTANCE);
                        autoReconnectManager.deviceSource.connect(uniDevice);
                    }
                }
                return Unit.INSTANCE;
            default:
                if (((String) this.errorState.getValue()) != null) {
                    this.owner.mutableStatus.setValue(null);
                } else {
                    this.connection.dismiss();
                }
                return Unit.INSTANCE;
        }
    }
}
