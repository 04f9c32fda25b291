/*
 * Runs as a coroutine body that turns the current firmware update progress into a row model for
 * the firmware UI. invoke clones the lambda onto the given continuation and runs invokeSuspend.
 * invokeSuspend reads $firmwareState once, picks a FirmwareRowModel by the type of the progress
 * state and writes it into $rowState. A cancelled state writes nothing and a state of any unlisted
 * type throws, so a new progress type needs its own branch here.
 */
package app.settings3;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.fentavel.valrevik.v5.uniModules.uniFirmwareRelease.models.UniFirmwareUpdateError;

import app.firmware.state.CancelledState;
import app.firmware.state.CheckingState;
import app.firmware.state.Downloading;
import app.firmware.state.DoneState;
import app.firmware.state.FirmwareUpdateStateUnknown;
import app.firmware.state.ProgressState;
import app.firmware.state.Rebooting;
import app.firmware.state.Transferring;
import app.firmware.state.UpdateFailed;
import app.firmware.state.UpdateSucceeded;

import app.compose.components.DownloadFailed;
import app.compose.components.DownloadingState;
import app.compose.components.EmptyUiState;
import app.compose.components.FailedState;
import app.compose.components.FirmwareRowIdle;
import app.compose.components.FirmwareRowInstalling;
import app.compose.components.FirmwareRowModel;
import app.compose.components.FirmwareRowReady;

import app.ui.scaffold.EvUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class UpdateStateMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Read but never written here. Its value must be a ProgressState, or the cast in invokeSuspend
     * fails.
     */
    public final State $firmwareState;
    /**
     * The only output. invokeSuspend sets it at most once per run and leaves the previous model in
     * place for a cancelled state.
     */
    public final MutableState<FirmwareRowModel> $rowState;

    public UpdateStateMapper(MutableState<FirmwareRowModel> mutableState, State state, Continuation continuation) {
        super(2, continuation);
        this.$firmwareState = state;
        this.$rowState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        State state = this.$firmwareState;
        return new UpdateStateMapper(this.$rowState, state, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateStateMapper) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ProgressState progressState = (ProgressState) this.$firmwareState.getValue();
        FirmwareRowModel firmwareRowInstalling = null;
        if (progressState instanceof Downloading) {
            ((Downloading) progressState).getClass();
            // The downloading row starts at progress 0.0f.
            firmwareRowInstalling = new DownloadingState(0.0f);
        } else {
            boolean z = progressState instanceof CheckingState;
            EmptyUiState emptyUiState = EmptyUiState.INSTANCE;
            // The checking and transferring states share the empty model with DoneState.
            if (z || (progressState instanceof Transferring)) {
                firmwareRowInstalling = emptyUiState;
            } else if (progressState instanceof Rebooting) {
                // Rebooting maps to FirmwareRowReady, unknown to FirmwareRowIdle and success to
                // FirmwareRowInstalling; each pairing is chosen by type alone.
                firmwareRowInstalling = FirmwareRowReady.INSTANCE;
            } else if (progressState instanceof FirmwareUpdateStateUnknown) {
                firmwareRowInstalling = FirmwareRowIdle.INSTANCE;
            } else if (progressState instanceof DoneState) {
                firmwareRowInstalling = emptyUiState;
            } else if (progressState instanceof UpdateSucceeded) {
                firmwareRowInstalling = FirmwareRowInstalling.INSTANCE;
            } else if (progressState instanceof UpdateFailed) {
                // A download failure keeps only its reason, in a DownloadFailed model. Any other
                // error becomes a FailedState with its errorCode and userMessage, so a
                // DownloadFailed error never has errorCode called.
                UniFirmwareUpdateError uniFirmwareUpdateError = ((UpdateFailed) progressState).error;
                firmwareRowInstalling = uniFirmwareUpdateError instanceof UniFirmwareUpdateError.DownloadFailed ? new DownloadFailed(((UniFirmwareUpdateError.DownloadFailed) uniFirmwareUpdateError).getReason()) : new FailedState(uniFirmwareUpdateError.errorCode(), uniFirmwareUpdateError.userMessage());
            } else if (!(progressState instanceof CancelledState)) {
                throw new NoWhenBranchMatchedException();
            }
        }
        // This null check is what makes cancellation leave the row unchanged.
        if (firmwareRowInstalling != null) {
            this.$rowState.setValue(firmwareRowInstalling);
        }
        return Unit.INSTANCE;
    }
}
