/*
 * A Compose restart lambda that captures every argument of one UniTextFieldNew call, plus three
 * words of changed flags, and replays that call when the runtime invokes it with a Composer. The
 * generic invoke(Object, Object) unboxes its arguments and hands them to the typed invoke. The
 * typed invoke rebuilds the flag words and forwards every captured value.
 */
package app.ui.textfield;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
   public final String $title;
   public final Function1 $model;
   public final String $subtitle;
   public final Modifier.Companion $modifier;
   public final boolean $enabled;
   public final int $iconRes;
   public final int $maxLines;
   public final int $minLines;
   public final boolean $focusable;
   public final FocusRequester $focusRequester;
   public final int $changed;
   public final int $changed1;
   public final int $changed2;
   public final String $hint;
   public final Function0 $onClick;

   /**
    * The typed invoke passes the values on in this parameter order, not in field order. hint sits
    * between modifier and enabled here.
    */
   public ScreenContent(final String title, final Function1 model, final String subtitle, final Modifier.Companion modifier, final String hint, final boolean enabled, final int iconRes, final int maxLines, final int minLines, final boolean focusable, final FocusRequester focusRequester, final Function0 onClick, final int changed, final int changed1, final int changed2) {
      this.$title = title;
      this.$model = model;
      this.$subtitle = subtitle;
      this.$modifier = modifier;
      this.$hint = hint;
      this.$enabled = enabled;
      this.$iconRes = iconRes;
      this.$maxLines = maxLines;
      this.$minLines = minLines;
      this.$focusable = focusable;
      this.$focusRequester = focusRequester;
      this.$onClick = onClick;
      this.$changed = changed;
      this.$changed1 = changed1;
      this.$changed2 = changed2;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The unboxing assumes the second argument is an Integer; a null or another type would
      // throw. Unit is returned because Function2 must return an object.
      this.invoke((Composer)composer, ((Integer)changed).intValue());
      return Unit.INSTANCE;
   }

   /**
    * The changed argument is not read. The flags passed on come only from the values captured at
    * construction.
    */
   public final void invoke(Composer composer, int changed) {
      String title = this.$title;
      Function1 model = this.$model;
      String subtitle = this.$subtitle;
      Modifier.Companion modifier = this.$modifier;
      String hint = this.$hint;
      boolean enabled = this.$enabled;
      int iconRes = this.$iconRes;
      int maxLines = this.$maxLines;
      int minLines = this.$minLines;
      boolean focusable = this.$focusable;
      FocusRequester focusRequester = this.$focusRequester;
      Function0 onClick = this.$onClick;
      // Bit 0 is set on the first flags word before updateChangedFlags. The second word goes
      // through updateChangedFlags without that bit, and the third is forwarded as stored.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
      int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
      UniTextFieldNewKt.UniTextFieldNew(title, model, subtitle, modifier, hint, enabled, iconRes, maxLines, minLines, focusable, focusRequester, onClick, composer, changedFlags, changedFlags1, this.$changed2);
   }
}
