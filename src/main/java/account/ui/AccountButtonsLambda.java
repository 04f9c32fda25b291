/*
 * Supplies the content of two text buttons on the account screen as one Compose lambda, with the
 * kind field choosing which button is drawn. Kind 0 draws a button whose label is
 * AccountComposables.accountScreenLambda and whose click handler is an AccountOkRecomposeScope of
 * kind 1. Any other kind draws a button labelled by signOutLambda, with a handler of kind 0. The
 * handler is remembered in the composition and rebuilt only when the scope, repository or onClick
 * change. Across recompositions it keeps receiving the same three MutableState objects.
 */
package account.ui;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import app.auth.AccountRepository;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * The constructor takes the three states first and the scope and repository last, which is not the
 * order the fields are declared in.
 */
public final class AccountButtonsLambda implements Function2 {
    /**
     * Chooses the branch in invoke: 0 gives the first button and any other value gives the second.
     */
    public final int kind;
    public final CoroutineScope scope;
    public final AccountRepository viewModel;
    public final Function0 onClick;
    public final MutableState dialogState;
    public final MutableState textState;
    public final MutableState errorState;

    public AccountButtonsLambda(int i, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Function0 function0, CoroutineScope coroutineScope, AccountRepository accountRepository) {
        this.kind = i;
        this.scope = coroutineScope;
        this.viewModel = accountRepository;
        this.onClick = function0;
        this.dialogState = mutableState;
        this.textState = mutableState2;
        this.errorState = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object recomposeScope;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)obj;
                int i = (Integer)obj2;
                // shouldExecute receives whether the lowest two bits differ from 2, and the lowest
                // bit itself. For example, i = 2 passes false and 0, which lets the composer skip,
                // while i = 3 passes true and 1.
                if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                    // traceEventEnd below runs under the same check, so each trace start is
                    // matched by an end.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1690495598, i, -1, "com.fentavel.valrevik.v5.uniModules.uniAuthentication.ui.screens.UniAuthAccountScreenMain.<anonymous> (UniAuthAccountScreen.kt:384)");
                    }
                    // The non-short-circuit | makes every changed check run on each pass, so each
                    // one updates its stored comparison value even when an earlier one already
                    // returned true.
                    boolean invalid = composer.changedInstance(this.scope) | composer.changedInstance(this.viewModel) | composer.changed(this.onClick);
                    MutableState dialogState = this.dialogState;
                    MutableState textState = this.textState;
                    MutableState errorState = this.errorState;
                    Function0 onClick = this.onClick;
                    CoroutineScope coroutineScope = this.scope;
                    AccountRepository repo = this.viewModel;
                    Object rememberedValue = composer.rememberedValue();
                    // A new handler is built on first composition, when the remembered slot is
                    // empty, or when any captured input changed. Otherwise the stored handler is
                    // reused, so TextButton gets the same onClick instance.
                    if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                        recomposeScope = new AccountOkRecomposeScope(1, dialogState, textState, errorState, onClick, coroutineScope, repo);
                        composer.updateRememberedValue(recomposeScope);
                    } else {
                        recomposeScope = rememberedValue;
                    }
                    // Passes the remembered handler as onClick and the prebuilt label lambda as
                    // content, and leaves the other button parameters null or false.
                    ButtonKt.TextButton((Function0) recomposeScope, null, false, null, null, null, null, null, null, AccountComposables.accountScreenLambda, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Nothing relevant changed, so the group emitted earlier is kept as it is.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer)obj;
                int i = (Integer)obj2;
                if (composer2.shouldExecute((i & 3) != 2, i & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1091183749, i, -1, "com.fentavel.valrevik.v5.uniModules.uniAuthentication.ui.screens.UniAuthAccountScreenMain.<anonymous> (UniAuthAccountScreen.kt:418)");
                    }
                    boolean invalid = composer2.changedInstance(this.scope) | composer2.changedInstance(this.viewModel) | composer2.changed(this.onClick);
                    MutableState dialogState = this.dialogState;
                    MutableState textState = this.textState;
                    MutableState errorState = this.errorState;
                    Function0 onClick = this.onClick;
                    CoroutineScope coroutineScope = this.scope;
                    AccountRepository repo = this.viewModel;
                    Object rememberedValue = composer2.rememberedValue();
                    if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                        // This branch builds its handler with kind 0, the reverse of the first
                        // branch.
                        recomposeScope = new AccountOkRecomposeScope(0, dialogState, textState, errorState, onClick, coroutineScope, repo);
                        composer2.updateRememberedValue(recomposeScope);
                    } else {
                        recomposeScope = rememberedValue;
                    }
                    ButtonKt.TextButton((Function0) recomposeScope, null, false, null, null, null, null, null, null, AccountComposables.signOutLambda, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
