/*
 * Two-argument Compose callback that re-runs one of two composables with eleven captured values,
 * chosen by which constructor was used. Variant 0 rebuilds the gallery image preview from a photo
 * list, an index, object info and seven callbacks. Variant 1 rebuilds an action cell from strings,
 * styles, a modifier and two actions. The same int fields play different roles in each branch.
 */
package app.gallery2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.gallery3.GalleryObjectInfo;
import app.statusheader.ActionStyle;
import app.statusheader.RalbeNiaActionCells;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class DialogContent implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int variant;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Function0 action;
  public final Object fourth;
  public final Object fifth;
  public final Object sixth;
  public final Object seventh;
  public final Function0 secondAction;
  /**
   * In variant 0 this is an int argument forwarded to the preview. In variant 1 it is the changed
   * mask that gets bit 0 set.
   */
  public final int param;
  /**
   * In variant 0 this is the changed mask. In variant 1 it is an extra int passed through
   * unmodified after the flags.
   */
  public final int mask;
  
   public DialogContent( final String first,  final String second,  final String third,  final Function0 action,  final Modifier fourth,  final ActionStyle fifth,  final String sixth,  final ActionStyle seventh,  final Function0 secondAction,  final int param,  final int mask) {
    this.variant = 1;
    this.first = first;
    this.second = second;
    this.third = third;
    this.action = action;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.secondAction = secondAction;
    this.param = param;
    this.mask = mask;
  }
  
   /**
    * Stores the third through sixth callbacks in Object fields. Branch 0 casts them back to
    * Function0, and casts the seventh to Function1.
    */
   public DialogContent( final List first,  final int param,  final GalleryObjectInfo second,  final Function0 action,  final Function0 secondAction,  final Function0 third,  final Function0 fourth,  final Function0 fifth,  final Function0 sixth,  final Function1 seventh,  final int mask) {
    this.variant = 0;
    this.first = first;
    this.param = param;
    this.second = second;
    this.action = action;
    this.secondAction = secondAction;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.mask = mask;
  }
  
  @Override
  public final Object invoke( final Object obj1, final Object obj2) {
    final int variant = this.variant;
    final Composer composer = (Composer) obj1;
    // Any variant other than 0 takes the action-cell branch, which expects the String, Modifier
    // and ActionStyle values set by the string constructor.
    switch(variant) {
      case 0:
        {
          // With a mask of 6, for example, updateChangedFlags receives 7.
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.mask | 0x1);
          UserProfileGalleryImagePreviewComposables.UserProfileGalleryImagePreviewPreviewable((List) this.first, this.param, (GalleryObjectInfo) this.second, this.action, this.secondAction, (Function0) this.third, (Function0) this.fourth, (Function0) this.fifth, (Function0) this.sixth, (Function1) this.seventh, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
      default:
        {
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.param | 0x1);
          final Function0 secondAction = this.secondAction;
          final int mask = this.mask;
          RalbeNiaActionCells.actionCell((String) this.first, (String) this.second, (String) this.third, this.action, (Modifier) this.fourth, (ActionStyle) this.fifth, (String) this.sixth, (ActionStyle) this.seventh, secondAction, composer, updateChangedFlags, mask);
          return Unit.INSTANCE;
        }
    }
  }
  
}
