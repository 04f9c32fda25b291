/*
 * Captures the full argument list of a ScienceInputField call, made of fourteen values plus three
 * changed-flag words, and replays that call when invoked with a Composer. It holds no logic of its
 * own, so the constructor order of the fields has to match the order in which ScienceInputField
 * takes them.
 */
package app.duration;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldComposableInvoker implements Function2 {
   public final String label;
   public final String value;
   public final Function1 onValueChange;
   public final String placeholder;
   public final String supportingText;
   public final boolean singleLine;
   public final String visualTransformation;
   public final int minLines;
   public final int maxLines;
   public final KeyboardActions keyboardActions;
   public final FocusRequester focusRequester;
   public final Function0 onFocus;
   public final String hint;
   public final Function0 onDone;
   /**
    * The three flag words are treated differently at call time. The first gets its lowest bit set
    * and goes through updateChangedFlags, the second only goes through updateChangedFlags, and the
    * third is passed on untouched.
    */
   public final int changedBits;
   public final int changedBits2;
   public final int changedBits3;

   public TextFieldComposableInvoker(String label, String value, Function1 onValueChange, String placeholder, String supportingText, boolean singleLine, String visualTransformation, int minLines, int maxLines, KeyboardActions keyboardActions, FocusRequester focusRequester, Function0 onFocus, String hint, Function0 onDone, int changedBits, int changedBits2, int changedBits3) {
      this.label = label;
      this.value = value;
      this.onValueChange = onValueChange;
      this.placeholder = placeholder;
      this.supportingText = supportingText;
      this.singleLine = singleLine;
      this.visualTransformation = visualTransformation;
      this.minLines = minLines;
      this.maxLines = maxLines;
      this.keyboardActions = keyboardActions;
      this.focusRequester = focusRequester;
      this.onFocus = onFocus;
      this.hint = hint;
      this.onDone = onDone;
      this.changedBits = changedBits;
      this.changedBits2 = changedBits2;
      this.changedBits3 = changedBits3;
   }

   /**
    * The Composer is passed after onDone and before the three flag words, in the order the
    * ScienceInputField call takes them.
    */
   @Override
   public final Object invoke(Object composerArg, Object changed) {
      Composer composer = (Composer)composerArg;
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits2);
      ScienceComponentsKt.ScienceInputField(this.label, this.value, this.onValueChange, this.placeholder, this.supportingText, this.singleLine, this.visualTransformation, this.minLines, this.maxLines, this.keyboardActions, this.focusRequester, this.onFocus, this.hint, this.onDone, composer, updatedFlags, updatedFlags2, this.changedBits3);
      return Unit.INSTANCE;
   }
}
