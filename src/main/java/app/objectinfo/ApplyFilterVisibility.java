/*
 * Coroutine body that reads the stored visibility filter from the app's default SharedPreferences,
 * picks a numeric mode from that filter and from whether obsaLin is in Demo mode, and sends it
 * with TelescopeCommands.sendMode. It runs straight through without suspending and returns Unit.
 */
package app.objectinfo;

import app.discovery.EVMode;
import app.discovery.TelescopeCommands;
import app.explore.TimeLapseUtil;
import app.explore.VisibilityFilter;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.fentavel.unicore.core.ObsaLin;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ApplyFilterVisibility extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final ObsaLin obsaLin;
    
    /**
     * Captures the view model, which supplies the Application for preferences, and the ObsaLin,
     * whose ixraNixType selects the Demo or non-Demo column.
     */
    public ApplyFilterVisibility(MainViewModel viewModel, ObsaLin obsaLin, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.obsaLin = obsaLin;
    }
    
    /**
     * Each start builds a fresh instance with the same captured view model and ObsaLin, so no
     * state leaks between runs.
     */
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        return new ApplyFilterVisibility(this.viewModel, this.obsaLin, completion);
    }
    
    /**
     * Runs the body at once and returns Unit whatever invokeSuspend returns.
     */
    public final Object invoke(Object scope, Object completion) {
        ApplyFilterVisibility coroutine = (ApplyFilterVisibility)create((CoroutineScope)scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit2);
        return unit2;
    }
    
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any preferences are read.
        ResultKt.throwOnFailure(result);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.viewModel.getApplication());
        int DEFAULT = TimeLapseUtil.defaultTag;
        // An absent key reads as 0, so a fresh install uses the first VisibilityFilter constant.
        int visibilityFilter = sharedPref.getInt("FILTER_VISIBILITY", 0);
        // A stored int outside the enum's range throws ArrayIndexOutOfBoundsException here and
        // nothing is sent.
        VisibilityFilter filter = VisibilityFilter.values()[visibilityFilter];
        TelescopeCommands commander = new TelescopeCommands();
        
        int mode;
        // Example: ordinal 1 gives 150 in Demo mode and 88 otherwise; ordinal 0 gives 125 or 100,
        // ordinal 2 gives 175 or 75.
        switch (filter.ordinal()) {
            case 0:
                mode = this.obsaLin.ixraNixType != EVMode.Demo ? 100 : 125;
                break;
            case 1:
                mode = this.obsaLin.ixraNixType != EVMode.Demo ? 88 : 150;
                break;
            case 2:
                mode = this.obsaLin.ixraNixType != EVMode.Demo ? 75 : 175;
                break;
            default:
                // Reached only if the filter's ordinal is above 2, which throws instead of sending
                // anything.
                throw new NoWhenBranchMatchedException();
        }
        
        commander.sendMode(mode);
        return kotlin.Unit.INSTANCE;
    }
}
