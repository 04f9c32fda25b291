/*
 * Captures up to eight arguments plus a changed-flags word and, when invoked as a Function2 with a
 * Composer and an int, replays one composable call chosen by kind. The four typed constructors fix
 * kinds 0, 3, 4 and 5 and place each argument in a slot of their own choosing, while the general
 * constructor takes the kind from its caller and stores its arguments in order. invoke casts each
 * slot back to the type its branch expects. Kinds 1, 2 and every kind outside 0 to 5 are reachable
 * only through the general constructor.
 */
package galbetec.ui.components;

import android.app.Activity;

import androidx.compose.material3.DateInputKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import addDevice.AddDeviceScreenKt;
import app.account2.LoginFormViewModel;
import app.catalog.ui2.CatalogManualPositionComposables;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.connection.ConnectionState;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;
import kotlin.ranges.IntRange;
import ui.login.view.CreateAccountViewKt;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class ComposableDialogCall implements Function2 {
    // selects the composable that invoke() calls
    public final int kind;

    /**
     * The slot each argument lands in differs per kind; read the matching constructor and case
     * together before moving a value.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final Object arg6;
    public final Object arg7;
    public final Object arg8;

    /**
     * Kept as given; branches 0 and 3 to 5 and the default set bit 0, so 4 becomes 5, before
     * updateChangedFlags.
     */
    public final int changedFlags;

    /**
     * The caller must pair kind with arguments in the slot order its case casts to: for kind 1 a
     * Long, a Function1, a CalendarModel, an IntRange, a DatePickerFormatter, SelectableDates,
     * DatePickerColors and a FocusRequester; for kind 2 a ComposableLambdaImpl first, the other
     * seven passed on as plain objects. For any kind outside 0 to 5 the slots hold the
     * LoginFormViewModel, UniWindowSize, two Function1, three Function0 and the Activity last. A
     * mismatch throws ClassCastException only when invoke runs, though null in any slot passes
     * every cast.
     */
    public ComposableDialogCall(Object one, Object two, Object three, Object four, Object five, Object six, Object seven, Object eight, int changedFlags, int kind) {
        super();

        this.kind = kind;

        arg1 = one;
        arg2 = two;
        arg3 = three;
        arg4 = four;
        arg5 = five;
        arg6 = six;
        arg7 = seven;
        arg8 = eight;

        this.changedFlags = changedFlags;
    }

    /**
     * Kind 0: fourthText goes to arg7 and flag to arg8, the reverse of the parameter order, and
     * invoke swaps them back so GalbeTecInfoCard receives flag before fourthText.
     */
    public ComposableDialogCall(Modifier modifier, Double firstValue, Double secondValue, String firstText, String secondText, String thirdText, Boolean flag, String fourthText, int changedFlags) {
        super();

        kind = 0;

        arg1 = modifier;
        arg2 = firstValue;
        arg3 = secondValue;
        arg4 = firstText;
        arg5 = secondText;
        arg6 = thirdText;
        arg7 = fourthText;
        arg8 = flag;

        this.changedFlags = changedFlags;
    }

    /**
     * Kind 4: firstAction goes to arg3 ahead of text in arg4; invoke reads them back so
     * FailedContent gets text before the actions.
     */
    public ComposableDialogCall(ConnectionState firstState, ConnectionState secondState, String text, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, Function0 fifthAction, int changedFlags) {
        super();

        kind = 4;

        arg1 = firstState;
        arg2 = secondState;
        arg3 = firstAction;
        arg4 = text;
        arg5 = secondAction;
        arg6 = thirdAction;
        arg7 = fourthAction;
        arg8 = fifthAction;

        this.changedFlags = changedFlags;
    }

    /**
     * Kind 5: the four strings fill arg4 to arg7 and the callbacks fill arg1 to arg3, with
     * onDeviceClick in arg8.
     */
    public ComposableDialogCall(String positionContext, String positionAction, String description, String confirm, Function1 firstCallback, Function1 secondCallback, Function0 call, Function0 onDeviceClick, int changedFlags) {
        super();

        kind = 5;

        arg4 = positionContext;
        arg5 = positionAction;
        arg6 = description;
        arg7 = confirm;
        arg1 = firstCallback;
        arg2 = secondCallback;
        arg3 = call;
        arg8 = onDeviceClick;

        this.changedFlags = changedFlags;
    }

    /**
     * Kind 3: text sits in arg4 between the third and fourth lists, which move to arg3 and arg5.
     */
    public ComposableDialogCall(List connectedDeviceInfo, List secondList, List currentDevicesInfo, List fourthList, Set lostDevices, String text, Function2 callback, Function0 scanningContent, int changedFlags) {
        super();

        kind = 3;

        arg1 = connectedDeviceInfo;
        arg2 = secondList;
        arg3 = currentDevicesInfo;
        arg5 = fourthList;
        arg6  = lostDevices;
        arg4  = text;
        arg7 =  callback;
        arg8 = scanningContent;

        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer $composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The literal true is passed in the slot after the strings; no constructor field
                // feeds that position.
                GalbeTecInfoCardKt.GalbeTecInfoCard((Modifier) this.arg1, (Double) this.arg2, (Double) this.arg3, (String) this.arg4, (String) this.arg5, (String) this.arg6, (Boolean) this.arg8, (String) this.arg7, true, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }

            case 1: {
                Composer composer = (Composer) obj;
                // Kinds 1 and 2 pass the int argument and changedFlags through unchanged. They
                // return the callee's result instead of Unit.INSTANCE.
                int intValue = ((Number) obj2).intValue();

                FocusRequester focusRequester = (FocusRequester) this.arg8;
                int changedFlags = this.changedFlags;

                Long dateMillis = (Long) this.arg1;
                Function1 callback = (Function1) this.arg2;
                CalendarModel calendarModel = (CalendarModel) this.arg3;
                IntRange dateInputFormat = (IntRange) this.arg4;
                DatePickerFormatter datePickerFormatter = (DatePickerFormatter) this.arg5;
                SelectableDates selectableDates = (SelectableDates) this.arg6;
                DatePickerColors datePickerColors = (DatePickerColors) this.arg7;

                // Slots come back in arg1 to arg7 order with the FocusRequester from arg8 placed
                // ahead of the flags, the composer and the raw int.
                return DateInputKt.b(dateMillis, callback, calendarModel, dateInputFormat, datePickerFormatter, selectableDates, datePickerColors, focusRequester, changedFlags, composer, intValue);
            }

            case 2: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();

                ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.arg1;
                int changedFlags = this.changedFlags;

                // Only arg1 is cast; arg2 to arg8 are passed on as stored, followed by the flags,
                // the composer and the raw int.
                return ComposableLambdaImpl.q(lambda, arg2, arg3, arg4, arg5, arg6, arg7, arg8, changedFlags, composer, intValue);
            }

            case 3: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();

                // Lists come from arg1 to arg3 and arg5, the Set from arg6 and the text from arg4,
                // restoring the order ScanningContent takes.
                List firstList = (List) this.arg1;
                List secondList = (List) this.arg2;
                List thirdList = (List) this.arg3;
                List fourthList = (List) this.arg5;
                Set devices = (Set) this.arg6;
                String text = (String) this.arg4;
                Function2 callback = (Function2) this.arg7;
                Function0 action = (Function0) this.arg8;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);

                AddDeviceScreenKt.ScanningContent(firstList, secondList, thirdList, fourthList, devices, text, callback, action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }

            case 4: {
                Composer $composer = (Composer) obj;
                ((Number) obj2).intValue();

                ConnectionState firstState = (ConnectionState) this.arg1;
                ConnectionState secondState = (ConnectionState) this.arg2;
                String text = (String) this.arg4;
                Function0 firstAction = (Function0) this.arg3;
                Function0 secondAction = (Function0) this.arg5;
                Function0 thirdAction = (Function0) this.arg6;
                Function0 fourthAction = (Function0) this.arg7;
                Function0 fifthAction = (Function0) this.arg8;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);

                AddDeviceScreenKt.FailedContent(firstState, secondState, text, firstAction, secondAction, thirdAction, fourthAction, fifthAction, $composer, updateChangedFlags);
                return Unit.INSTANCE;
            }

            case 5: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();

                String positionContext = (String) this.arg4;
                String positionAction = (String) this.arg5;
                String desc = (String) this.arg6;
                String confirm = (String) this.arg7;
                Function1 firstCallback = (Function1) this.arg1;
                Function1 secondCallback = (Function1) this.arg2;
                Function0 call = (Function0) this.arg3;
                Function0 onDeviceClick = (Function0) this.arg8;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);

                CatalogManualPositionComposables.CatalogManualPositionPreviewable(positionContext, positionAction, desc, confirm, firstCallback, secondCallback, call, onDeviceClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }

            // Reached for kind 6 or any other value outside 0 to 5; CreateAccountView receives the
            // Activity from arg8 last, after the view model, window size and callbacks.
            default: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();

                Activity activity = (Activity) this.arg8;
                LoginFormViewModel viewModel = (LoginFormViewModel) this.arg1;
                UniWindowSize windowSize = (UniWindowSize) this.arg2;
                Function1 firstCallback = (Function1) this.arg3;
                Function1 secondCallback = (Function1) this.arg4;
                Function0 firstAction = (Function0) this.arg5;
                Function0 secondAction = (Function0) this.arg6;
                Function0 thirdAction = (Function0) this.arg7;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);

                CreateAccountViewKt.CreateAccountView(viewModel, windowSize, firstCallback, secondCallback, firstAction, secondAction, thirdAction, activity, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
