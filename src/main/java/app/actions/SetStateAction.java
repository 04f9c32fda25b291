/*
 * One Function0 class serves as many no-argument callbacks by writing into a single captured
 * state, with `kind` choosing the value. Kinds 1 to 12 write DebugPage values: 1 and 11 both write
 * EnvisionUpdateDebug, and 6 to 9 and 12 all write Menu. Kinds 0, 13 and 21 write true, and 19 and
 * 20 flip the current Boolean. Kinds 24 and 25 write null. Every other kind writes false,
 * including any value outside 0 to 28.
 */
package app.actions;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetStateAction implements Function0 {
   public final int kind;
   public final MutableState state;

   public SetStateAction(int kind, MutableState state) {
      this.kind = kind;
      this.state = state;
   }

   public final Object invoke() {
      switch(this.kind) {
         case 0:
          // Each kind assumes the captured state holds the matching type: Boolean for the true,
          // false and toggle kinds, DebugPage for 1 to 12. Nothing here checks this.
          this.state.setValue(Boolean.TRUE);
          return Unit.INSTANCE;

          case 1:
          this.state.setValue(DebugPage.EnvisionUpdateDebug);
          return Unit.INSTANCE;

          case 2:
          this.state.setValue(DebugPage.Devices);
          return Unit.INSTANCE;

          case 3:
          this.state.setValue(DebugPage.CoordParserTest);
          return Unit.INSTANCE;

          case 4:
          this.state.setValue(DebugPage.NotificationPreview);
          return Unit.INSTANCE;

          case 5:
          this.state.setValue(DebugPage.BrowseArticles);
          return Unit.INSTANCE;

          case 6:
          this.state.setValue(DebugPage.Menu);
          return Unit.INSTANCE;

          case 7:
          this.state.setValue(DebugPage.Menu);
          return Unit.INSTANCE;

          case 8:
          this.state.setValue(DebugPage.Menu);
          return Unit.INSTANCE;

          case 9:
          this.state.setValue(DebugPage.Menu);
          return Unit.INSTANCE;

          case 10:
          this.state.setValue(DebugPage.EnvisionRecoverySheet);
          return Unit.INSTANCE;

          case 11:
          this.state.setValue(DebugPage.EnvisionUpdateDebug);
          return Unit.INSTANCE;

          case 12:
          this.state.setValue(DebugPage.Menu);
          return Unit.INSTANCE;

          case 13:
          this.state.setValue(Boolean.TRUE);
          return Unit.INSTANCE;

          case 14:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 15:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 16:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 17:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 18:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 19:
          // The toggle unboxes the current value, so true becomes false and false becomes true. A
          // null in the state throws NullPointerException here.
          this.state.setValue(!(Boolean) this.state.getValue());
          return Unit.INSTANCE;

          case 20:
          this.state.setValue(!(Boolean) this.state.getValue());
          return Unit.INSTANCE;

          case 21:
          this.state.setValue(Boolean.TRUE);
          return Unit.INSTANCE;

          case 22:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 23:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 24:
          // Writing null empties the state, so anything reading it must accept null.
          this.state.setValue(null);
          return Unit.INSTANCE;

          case 25:
          this.state.setValue(null);
          return Unit.INSTANCE;

          case 26:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 27:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          case 28:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

          // Kinds 26 to 28 and any unrecognised kind all fall through to false, so an unexpected
          // kind yields false rather than an error.
          default:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;

      }
   }
}
