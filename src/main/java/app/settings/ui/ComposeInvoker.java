/*
 * A restart lambda for composables. It holds every argument of one call together with two change
 * bitmasks, and it replays that call when invoked with a Composer and an Integer. classId chooses
 * the target. A classId of 0 calls SettingsPageKt.SettingsPage with the thirteen Function0
 * arguments. Any other value hands all captured fields, the composer and the passed Integer to a
 * static method on ComposableLambdaImpl. The fields are set only in the constructor, so repeated
 * invokes replay the same arguments.
 */
package app.settings.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function0;

public final class ComposeInvoker implements kotlin.jvm.functions.Function2 {
    /**
     * Read only by invoke. 0 selects the SettingsPage call, and every other value selects the
     * ComposableLambdaImpl path.
     */
    public final int classId;
    /**
     * Two change bitmasks captured from the original call. invoke forwards them, after
     * updateChangedFlags in case 0 and unchanged otherwise.
     */
    public final /* synthetic */ int $changed;
    public final /* synthetic */ int $changed1;
    /**
     * Cast to Function0 when classId is 0 and to ComposableLambdaImpl otherwise. A type that does
     * not match classId throws ClassCastException inside invoke.
     */
    public final /* synthetic */ kotlin.Function $content;
    public final /* synthetic */ Object $device;
    public final /* synthetic */ Object $heartRate;
    public final /* synthetic */ Object $listeningExercise;
    public final /* synthetic */ Object $navigateToUserManual;
    public final /* synthetic */ Object $openPrivacy;
    public final /* synthetic */ Object $openTermsOfUse;
    public final /* synthetic */ Object $privacySettingSync;
    public final /* synthetic */ Object $showOnboardingVideo;
    public final /* synthetic */ Object $televisionSetup;
    public final /* synthetic */ Object $viewContent;
    public final /* synthetic */ Object $extraCallback;
    public final /* synthetic */ Object $lastCallback;

    /**
     * The parameter order differs from the field order: televisionSetup comes third and classId
     * last. When classId is 0, every Object argument must be a Function0, because case 0 casts
     * each one.
     */
    public ComposeInvoker(kotlin.Function content, Object device, Object heartRate, Object televisionSetup, Object listeningExercise, Object privacySettingSync, Object showOnboardingVideo, Object navigateToUserManual, Object viewContent, Object openPrivacy, Object openTermsOfUse, Object extraCallback, Object lastCallback, int changed, int changed1, int classId) {
        this.classId = classId;
        this.$content = content;
        this.$device = device;
        this.$heartRate = heartRate;
        this.$televisionSetup = televisionSetup;
        this.$listeningExercise = listeningExercise;
        this.$privacySettingSync = privacySettingSync;
        this.$showOnboardingVideo = showOnboardingVideo;
        this.$navigateToUserManual = navigateToUserManual;
        this.$viewContent = viewContent;
        this.$openPrivacy = openPrivacy;
        this.$openTermsOfUse = openTermsOfUse;
        this.$extraCallback = extraCallback;
        this.$lastCallback = lastCallback;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.classId;
        kotlin.Function content = this.$content;
        int changed1 = this.$changed1;
        int changed = this.$changed;
        // classId selects which composable this restart lambda re-invokes
        switch (classId) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // OR-ing 1 sets the lowest bit of the captured mask before updateChangedFlags
                // adjusts it. For example, a captured $changed of 6 becomes 7 before that call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // The second mask goes through updateChangedFlags without the low bit being forced
                // on.
                int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
                SettingsPageKt.SettingsPage((Function0) content, (Function0) this.$device, (Function0) this.$heartRate, (Function0) this.$televisionSetup, (Function0) this.$listeningExercise, (Function0) this.$privacySettingSync, (Function0) this.$showOnboardingVideo, (Function0) this.$navigateToUserManual, (Function0) this.$viewContent, (Function0) this.$openPrivacy, (Function0) this.$openTermsOfUse, (Function0) this.$extraCallback, (Function0) this.$lastCallback, composer, updateChangedFlags, updateChangedFlags1);
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                // In this branch the passed Integer is unboxed and forwarded as the last argument,
                // after the composer.
                int intValue = ((Integer) changedArg).intValue();
                // This cast requires $content to hold a ComposableLambdaImpl whenever classId is
                // not 0.
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) content;
                Object device = this.$device;
                Object heartRate = this.$heartRate;
                Object televisionSetup = this.$televisionSetup;
                Object listeningExercise = this.$listeningExercise;
                Object privacySettingSync = this.$privacySettingSync;
                Object showOnboardingVideo = this.$showOnboardingVideo;
                return ComposableLambdaImpl.b(composableLambdaImpl, device, heartRate, televisionSetup, listeningExercise, privacySettingSync, showOnboardingVideo, this.$navigateToUserManual, this.$viewContent, this.$openPrivacy, this.$openTermsOfUse, this.$extraCallback, this.$lastCallback, changed, changed1, composer2, intValue);
        }
    }
}
