/*
 * Coroutine that prepares a TargetViewModel for manual goto entry. It registers the model as a
 * listener, restores the last saved RA, Dec, Alt and Az from SharedPreferences, writes them into
 * the model's text states and then calls each validator. The validators are reached only after
 * both the numeric values and the text have been refreshed. invoke runs the whole body at once on
 * a fresh instance from create.
 */
package app.observation.ui2;

import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.observation.TargetViewModel;
import app.status.ObsaLinDispatcher;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import app.text.StringParser;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class LoadGotoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TargetViewModel manager;

    public LoadGotoCoroutine(TargetViewModel targetViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.manager = targetViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LoadGotoCoroutine(this.manager, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        LoadGotoCoroutine coroutine = (LoadGotoCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        TargetViewModel targetViewModel = this.manager;
        // Runs on every launch of this coroutine, before any stored value is read.
        ObsaLinDispatcher.INSTANCE.addListener(targetViewModel);
        SharedPreferences sharedPreferences = targetViewModel.prefs;
        // Each coordinate falls back to 0.0 when its key has never been saved; getFloat's default
        // argument supplies that value.
        targetViewModel.raValue = sharedPreferences.getFloat("MANUAL_GOTO_RA", 0.0f);
        targetViewModel.decValue = sharedPreferences.getFloat("MANUAL_GOTO_DEC", 0.0f);
        targetViewModel.altValue = sharedPreferences.getFloat("MANUAL_GOTO_ALT", 0.0f);
        targetViewModel.azValue = sharedPreferences.getFloat("MANUAL_GOTO_AZ", 0.0f);
        // Text fields always show '.' as the decimal separator.
        targetViewModel.raText.setValue(StringParser.replaceChars(EvUtils.formatHms(targetViewModel.raValue), ',', '.'));
        // Dec, Alt and Az all go through formatDms, while RA on the line above uses formatHms.
        targetViewModel.decText.setValue(StringParser.replaceChars(EvUtils.formatDms(targetViewModel.decValue), ',', '.'));
        targetViewModel.altText.setValue(StringParser.replaceChars(EvUtils.formatDms(targetViewModel.altValue), ',', '.'));
        targetViewModel.azText.setValue(StringParser.replaceChars(EvUtils.formatDms(targetViewModel.azValue), ',', '.'));
        // Validators run last, one per coordinate in RA, Dec, Alt, Az order, once every text state
        // has been set.
        targetViewModel.validateRightAscension();
        targetViewModel.validateDeclination();
        targetViewModel.validateAltitude();
        targetViewModel.validateAzimuth();
        return Unit.INSTANCE;
    }
}
