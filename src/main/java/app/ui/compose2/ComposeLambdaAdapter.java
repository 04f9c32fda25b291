/*
 * Stores the arguments of one of nine composable calls so Compose can repeat that call when its
 * scope recomposes. Each constructor fills the nine untyped slots and fixes kind. invoke takes the
 * Composer and an Integer, switches on kind, casts each slot back to the type it holds and calls
 * the target. Kinds 0 and 5 to 8 rebuild the change mask and return Unit, while kinds 1 to 4 pass
 * the saved mask and the given Integer straight through and return whatever the target returns.
 */
package app.ui.compose2;

import android.app.Activity;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangeInputKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.onboarding2.UniWindowSize;
import app.evrero.QuaratorViewModel;
import app.observation.PhotoViewModel;
import app.gallery3.GalleryViewModel;
import app.gallery3.PhotoViewerViewModel;
import app.bluetooth.BluetoothScanViewModel;
import app.bluetooth.WifiViewModel;
import app.objectinfo.ConnectionState;
import app.account2.LoginFormViewModel;
import kotlin.ranges.IntRange;
import app.bluetooth.password.BluetoothConnectionKt;
import app.home.view.HomePageViewKt;
import ui.login.view.LoginViewKt;
import app.ui.navigation.MainNavigation;
import kotlin.Unit;

// Restart lambda for composables with nine captured arguments; kind selects the composable that is called again.
public final class ComposeLambdaAdapter implements Function2 {
    /**
     * Untyped slots whose casts depend on kind, so a slot holding the wrong type for its kind
     * makes invoke throw ClassCastException.
     */
    public final Object first, second, third, fourth, fifth, sixth, seventh, eighth, ninth;
    /**
     * Mask from the original call; kinds 0 and 5 to 8 feed it through updateChangedFlags, the
     * others pass it on as is.
     */
    public final int changedBits;
    /**
     * The typed constructors set 1, 5, 6, 7 or 8; any other value comes only from the general
     * constructor.
     */
    public final int kind;

    /**
     * General form: p1 to p9 land in first to ninth in order, with no checks, so the caller must
     * place each argument where the case for kind reads it.
     */
    public ComposeLambdaAdapter(Object p1, Object p2, Object p3, Object p4, Object p5,
            Object p6, Object p7, Object p8, Object p9, int changedBits, int kind) {
        this.first = p1; this.second = p2; this.third = p3; this.fourth = p4; this.fifth = p5;
        this.sixth = p6; this.seventh = p7; this.eighth = p8; this.ninth = p9;
        this.changedBits = changedBits;
        this.kind = kind;
    }

    // Arguments of DatePickerKt.E.
    public ComposeLambdaAdapter(
            LazyListState yearListState, Long initialSelectedDateMillis,
            Function1 updateMonth, Function1 initialDisplayedMonthMillis,
            CalendarModel calendarModel, IntRange blockBounds,
            DatePickerFormatter dateFormatter,  SelectableDates selectableDates,
            DatePickerColors colors, int changedBits) {
        super();
        // calendarModel goes in third and the two Function1 values in fourth and fifth; case 1
        // passes fourth and fifth before third, which restores this constructor's parameter order.
        this.kind = 1;
        this.first = yearListState;
        this.second = initialSelectedDateMillis;
        this.fourth = updateMonth;
        this.fifth = initialDisplayedMonthMillis;
        this.third = calendarModel;
        this.sixth = blockBounds;
        this.seventh = dateFormatter;
        this.eighth = selectableDates;
        this.ninth = colors;
        this.changedBits = changedBits;
    }

    public ComposeLambdaAdapter(
            Modifier modifier, UniWindowSize size, BluetoothScanViewModel viewModel,
            Function0 onWifiClick,
            Function0 onBluetoothClose, Function0 openBluetoothSettings,
            WifiViewModel wifiViewModel, Function1 onPasswordChange,
            Function1 onConnectClick, int changedBits) {
        super();
        // The two Function1 callbacks go in fourth and fifth, ahead of the three Function0
        // callbacks in sixth to eighth. Case 5 reads them from those slots.
        this.kind = 5;
        this.first = modifier;
        this.second = size;
        this.third = viewModel;
        this.sixth = onWifiClick;
        this.seventh = onBluetoothClose;
        this.eighth = openBluetoothSettings;
        this.ninth = wifiViewModel;
        this.fourth = onPasswordChange;
        this.fifth = onConnectClick;
        this.changedBits = changedBits;
    }

    public ComposeLambdaAdapter(
            UniWindowSize uiState, QuaratorViewModel viewModel, String pendingAction,
            Function0 onAstrophotographyClick,
            Function0 onSettingsClick, Function0 onOutskirtsSensorClick,
            Function0 onAccountClick, Function0 onPendingActionConsumed,
            Function1 onPendingUpgradeConsumed, int changedBits) {
        super();
        // The single Function1 is stored in fourth, so the five Function0 callbacks shift to
        // fifth through ninth.
        this.kind = 6;
        this.first = uiState;
        this.second = viewModel;
        this.third = pendingAction;
        this.fifth = onAstrophotographyClick;
        this.sixth = onSettingsClick;
        this.seventh = onOutskirtsSensorClick;
        this.eighth = onAccountClick;
        this.ninth = onPendingActionConsumed;
        this.fourth = onPendingUpgradeConsumed;
        this.changedBits = changedBits;
    }

    public ComposeLambdaAdapter(
            LoginFormViewModel viewModel, UniWindowSize uiState,
            Function0 onLoginSuccess, Function0 onBackClick,
            Function1 onGoogleSignIn, Function1 onAppleSignIn,
            Function0 onEmailSignIn, Function0 onEmailRegister,
            Activity activity,
            int changedBits) {
        // onBackClick sits in sixth, behind the two Function1 values in fourth and fifth; case 7
        // passes sixth right after third, so the login parameters come out in the order taken
        // here.
        this.kind = 7;
        this.first = viewModel;         // LoginFormViewModel
        this.second = uiState;          // UniWindowSize
        this.third = onLoginSuccess;    // Function0
        this.sixth = onBackClick;       // Function0
        this.fourth = onGoogleSignIn;    // Function1
        this.fifth = onAppleSignIn;      // Function1
        this.seventh = onEmailSignIn;    // Function0
        this.eighth = onEmailRegister;    // Function0
        this.ninth = activity;    // Activity
        this.changedBits = changedBits;
    }

    public ComposeLambdaAdapter(
            Activity activity, UniWindowSize uiState,
            PhotoViewModel photoViewModel,
            GalleryViewModel galleryViewModel, PhotoViewerViewModel photoViewerViewModel,
            WifiViewModel wifiViewModel, Function0 onStartTourDemo, ConnectionState deviceConnectionState,
            String migrationDestination, int changedBits) {
        super();
        // migrationDestination is kept in third although it is the ninth parameter; the default
        // case reads it from there and passes it after the ConnectionState from ninth.
        this.kind = 8;
        this.first = activity;                     // Activity
        this.second = uiState;                    // UniWindowSize
        this.fourth = photoViewModel;              // PhotoViewModel
        this.fifth = galleryViewModel;             // GalleryViewModel
        this.sixth = photoViewerViewModel;         // PhotoViewerViewModel
        this.seventh = wifiViewModel;              // WifiViewModel
        this.eighth = onStartTourDemo;             // Function0
        this.ninth = deviceConnectionState;        // ConnectionState
        this.third = migrationDestination;         // String
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            // Kind 0 has no typed constructor, so its slots come from the general one: first the
            // page state, second a List, third a String and fourth to ninth six Function1
            // callbacks.
            case 0: {
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                // OR with 1 sets the lowest bit before normalising; for changedBits 4,
                // updateChangedFlags receives 5. Cases 5 to 8 repeat this step.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Function1 eighthCallback = (Function1) this.eighth;
                Function1 ninthCallback = (Function1) this.ninth;
                WhatsNewPageKt.WhatsNewPage((WhatsNewPageState) this.first, (List) this.second, (String) this.third,
                        (Function1) this.fourth, (Function1) this.fifth, (Function1) this.sixth,
                        (Function1) this.seventh, eighthCallback, ninthCallback, composer, i);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) object;
                // Unlike the Unit-returning cases, the Integer is unboxed and handed to E
                // untouched, together with the raw changedBits, and E's result becomes the
                // lambda's result.
                int intValue = (Integer) object2;
                DatePickerColors colors = (DatePickerColors) this.ninth;
                int changed = this.changedBits;
                return DatePickerKt.E((LazyListState) this.first, (Long) this.second, (Function1) this.fourth,
                        (Function1) this.fifth, (CalendarModel) this.third, (IntRange) this.sixth,
                        (DatePickerFormatter) this.seventh, (SelectableDates) this.eighth, colors, changed,
                        composer, intValue);
            }
            // Kind 2 is built only through the general constructor; third must hold a Function2
            // and ninth the FocusRequester.
            case 2: {
                Composer composer = (Composer) object;
                int intValue = (Integer) object2;
                FocusRequester focusRequester = (FocusRequester) this.ninth;
                int changed = this.changedBits;
                return DateRangeInputKt.b((Long) this.first, (Long) this.second, (Function2) this.third,
                        (CalendarModel) this.fourth, (IntRange) this.fifth, (DatePickerFormatter) this.sixth,
                        (SelectableDates) this.seventh, (DatePickerColors) this.eighth, focusRequester, changed,
                        composer, intValue);
            }
            // Kind 3 also comes from the general constructor: slots one to four hold the animation
            // and state holders, fifth the Modifier, sixth the insets and seventh to ninth three
            // Function2 values.
            case 3: {
                Composer composer = (Composer) object;
                int intValue = (Integer) object2;
                Function2 content = (Function2) this.ninth;
                int changed = this.changedBits;
                return SearchBarKt.l((Animatable) this.first, (MutableFloatState) this.second,
                        (MutableState) this.third, (MutableState) this.fourth, (Modifier) this.fifth,
                        (WindowInsets) this.sixth, (Function2) this.seventh, (Function2) this.eighth,
                        content, changed, composer, intValue);
            }
            // Kind 4 returns h's result and, as in cases 1 to 3, leaves the Integer and the mask
            // untouched.
            case 4: {
                Composer composer = (Composer) object;
                int intValue = (Integer) object2;
                // first must be the ComposableLambdaImpl; the other eight slots go to h uncast, in
                // slot order.
                ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.first;
                Object last = this.ninth;
                int changed = this.changedBits;
                return ComposableLambdaImpl.h(lambda, this.second, this.third, this.fourth, this.fifth, this.sixth,
                        this.seventh, this.eighth, last, changed, composer, intValue);
            }
            case 5: {
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Function1 onPasswordChange = (Function1) this.fourth;
                Function1 onConnectClick = (Function1) this.fifth;
                // Reads the slots in the constructor's parameter order, so sixth to eighth come
                // before the two Function1 values from fourth and fifth.
                BluetoothConnectionKt.BluetoothConnection((Modifier) this.first, (UniWindowSize) this.second,
                        (BluetoothScanViewModel) this.third, (Function0) this.sixth, (Function0) this.seventh,
                        (Function0) this.eighth, (WifiViewModel) this.ninth, onPasswordChange, onConnectClick,
                        composer, i);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Function0 onPendingActionConsumed = (Function0) this.ninth;
                Function1 onPendingUpgradeConsumed = (Function1) this.fourth;
                // Passes fifth to eighth, then ninth and finally fourth, which restores the
                // HomePageView parameter order the constructor took.
                HomePageViewKt.HomePageView((UniWindowSize) this.first, (QuaratorViewModel) this.second,
                        (String) this.third, (Function0) this.fifth, (Function0) this.sixth, (Function0) this.seventh,
                        (Function0) this.eighth, onPendingActionConsumed, onPendingUpgradeConsumed, composer, i);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Activity activity = (Activity) this.ninth;
                LoginViewKt.LoginView((LoginFormViewModel) this.first, (UniWindowSize) this.second,
                        (Function0) this.third, (Function0) this.sixth, (Function1) this.fourth,
                        (Function1) this.fifth, (Function0) this.seventh, (Function0) this.eighth, activity,
                        composer, i);
                return Unit.INSTANCE;
            }
            // Handles kind 8 and any value not matched above.
            default: {
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                Activity activity = (Activity) this.first;
                ConnectionState deviceConnectionState = (ConnectionState) this.ninth;
                String migrationDestination = (String) this.third;
                // Arguments come out as first, second, fourth to eighth, ninth, then third,
                // matching the constructor's parameter order.
                MainNavigation.AppNavigation(activity, (UniWindowSize) this.second, (PhotoViewModel) this.fourth,
                        (GalleryViewModel) this.fifth, (PhotoViewerViewModel) this.sixth,
                        (WifiViewModel) this.seventh, (Function0) this.eighth, deviceConnectionState,
                        migrationDestination, composer, i);
                return Unit.INSTANCE;
            }
        }
    }
}
