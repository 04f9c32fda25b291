package app.observation.ui2;

import android.content.SharedPreferences;

import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.observation.TargetViewModel;
import app.status.ObsaLinDispatcher;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import app.text.StringParser;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

/**
 * Restores the manual goto coordinates from preferences into the target view model, then refreshes
 * the four text fields and their validation.
 */
public final class LoadGotoCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final TargetViewModel manager;

    public LoadGotoCoroutine(TargetViewModel targetViewModel, Continuation2 continuation2) {
        super(2, continuation2);
        this.manager = targetViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new LoadGotoCoroutine(this.manager, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        LoadGotoCoroutine coroutine = (LoadGotoCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        TargetViewModel targetViewModel = this.manager;
        // The listener is added before any field is filled. Each start adds the view model again.
        ObsaLinDispatcher.INSTANCE.addListener(targetViewModel);
        SharedPreferences sharedPreferences = targetViewModel.prefs;
        // A missing key yields 0.0f, so a first run shows zero for all four coordinates.
        targetViewModel.raValue = sharedPreferences.getFloat("MANUAL_GOTO_RA", 0.0f);
        targetViewModel.decValue = sharedPreferences.getFloat("MANUAL_GOTO_DEC", 0.0f);
        targetViewModel.altValue = sharedPreferences.getFloat("MANUAL_GOTO_ALT", 0.0f);
        targetViewModel.azValue = sharedPreferences.getFloat("MANUAL_GOTO_AZ", 0.0f);
        // Text fields always show '.' as the decimal separator.
        targetViewModel.raText.setValue(StringParser.replaceChars(EvUtils.formatHms(targetViewModel.raValue), ',', '.'));
        // Declination, altitude and azimuth use formatDms. Only right ascension uses formatHms.
        targetViewModel.decText.setValue(StringParser.replaceChars(EvUtils.formatDms(targetViewModel.decValue), ',', '.'));
        targetViewModel.altText.setValue(StringParser.replaceChars(EvUtils.formatDms(targetViewModel.altValue), ',', '.'));
        targetViewModel.azText.setValue(StringParser.replaceChars(EvUtils.formatDms(targetViewModel.azValue), ',', '.'));
        // Validation comes last, after all four values and all four texts have been restored.
        targetViewModel.validateRightAscension();
        targetViewModel.validateDeclination();
        targetViewModel.validateAltitude();
        targetViewModel.validateAzimuth();
        return UnitValue.INSTANCE;
    }
}
