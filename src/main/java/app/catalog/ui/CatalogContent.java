/*
 * Builds the catalog screen's top bar during composition. It resolves a string resource for the
 * title and wraps onDismiss into a navigation-icon lambda. It also packs the location flag, the
 * three stores and the nine MutableState holders into a content lambda, then passes all three to
 * UniTopBar.topBar. Every captured value is fixed at construction and only read here. The same
 * MutableState instances, not copies, reach the content lambda, so state it writes is shared with
 * whoever created this object.
 */
package app.catalog.ui;

import app.catalog.CatalogStore;
import kotlin.jvm.functions.Function2;
import app.filters.FiltersDatasource;
import app.location3.AppStateStore;
import app.location3.UserContextStore;
import app.ui.compose.ClickLambda;
import kotlin.Unit;
import ui.components.UniTopBar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function0;

public final class CatalogContent implements Function2 {
   /**
    * Called from the navigation icon; it is never invoked directly by this class.
    */
   public final Function0 onDismiss;
   public final boolean locationEnabled;
   /**
    * Each MutableState field is passed through untouched to the content lambda, in the same order
    * as the constructor.
    */
   public final MutableState sheetVisible;
   public final CatalogStore locationState;
   public final FiltersDatasource objectDetailState;
   public final AppStateStore catalogState;
   public final UserContextStore selectedItem;
   public final MutableState searchState;
   public final MutableState filterState;
   public final MutableState sortState;
   public final MutableState scrollState;
   public final MutableState bannerState;
   public final MutableState tourState;
   public final MutableState dialogState;

   public CatalogContent(Function0 onDismiss, boolean locationEnabled, MutableState sheetVisible, CatalogStore locationState, FiltersDatasource objectDetailState, AppStateStore catalogState, UserContextStore selectedItem, MutableState searchState, MutableState filterState, MutableState sortState, MutableState scrollState, MutableState bannerState, MutableState tourState, MutableState dialogState) {
      this.onDismiss = onDismiss;
      this.locationEnabled = locationEnabled;
      this.sheetVisible = sheetVisible;
      this.locationState = locationState;
      this.objectDetailState = objectDetailState;
      this.catalogState = catalogState;
      this.selectedItem = selectedItem;
      this.searchState = searchState;
      this.filterState = filterState;
      this.sortState = sortState;
      this.scrollState = scrollState;
      this.bannerState = bannerState;
      this.tourState = tourState;
      this.dialogState = dialogState;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      // When (changed & 3) equals 2 the call is marked as skippable, and shouldExecute may return
      // false; the else branch then reuses the previous output through skipToGroupEnd instead of
      // rebuilding the bar.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         // Tracing runs only while a trace is active, and each traceEventStart must be matched by
         // the traceEventEnd further down.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(3070450, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniCatalog.screens.UniCatalogScreen.<anonymous>.<anonymous> (UniCatalogScreen.kt:1273)");
         }

         String title = StringResources_androidKt.stringResource(2131886515, composer, 6);
         // The replace group around the icon lambda keeps its remembered slot in a stable
         // position, so the same lambda instance is found again on recomposition.
         composer.startReplaceGroup(1277607320);
         Function0 onDismiss = this.onDismiss;
         // The lambda is remembered, so a new ClickLambda is not built on each recomposition; kind
         // 4 selects the ClickLambda behaviour that uses onDismiss.
         ComposableLambda navigationIcon = ComposableLambdaKt.rememberComposableLambda(1077112335, true, new ClickLambda(onDismiss, 4), composer, 54);
         composer.endReplaceGroup();
         boolean locationEnabled = this.locationEnabled;
         MutableState sheetVisible = this.sheetVisible;
         CatalogStore locationState = this.locationState;
         FiltersDatasource objectDetailState = this.objectDetailState;
         AppStateStore catalogState = this.catalogState;
         UserContextStore selectedItem = this.selectedItem;
         MutableState searchState = this.searchState;
         MutableState filterState = this.filterState;
         MutableState sortState = this.sortState;
         MutableState scrollState = this.scrollState;
         MutableState bannerState = this.bannerState;
         MutableState tourState = this.tourState;
         MutableState dialogState = this.dialogState;
         // The content lambda receives every store and state reference, so the body of the bar
         // works on the same objects this class was built with.
         ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-201447907, true, new CameraViewModel(locationEnabled, sheetVisible, locationState, objectDetailState, catalogState, selectedItem, searchState, filterState, sortState, scrollState, bannerState, tourState, dialogState), composer, 54);
         // The title goes first and the icon and content lambdas sixth and seventh. The remaining
         // slots get null or 0L, and the two trailing ints are passed through to topBar as given.
         UniTopBar.topBar(title, null, null, 0L, null, navigationIcon, content, 0L, composer, 1572864, 158);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      // Unit is returned on both the execute and skip paths, as the Function2 contract requires.
      return Unit.INSTANCE;
   }
}
