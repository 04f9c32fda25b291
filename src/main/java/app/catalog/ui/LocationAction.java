/*
 * Click handler that picks one location action by kind and applies it to a LocationStore. Kinds 0
 * and 1 log the tap, then request permission or restart monitoring. Kind 2 builds a zzbi from the
 * store's context and returns it. Any other kind requests permission without logging.
 */
package app.catalog.ui;

import android.content.Context;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.location3.LocationStore;
import app.locationclient.LocationClientConstants;
import app.logging.MapHelpers;
import kotlin.Unit;

import com.google.android.gms.internal.location.zzbi;

import kotlin.jvm.functions.Function0;

public final class LocationAction implements Function0 {
   /**
    * Kinds 0 to 2 have their own branches; anything else behaves like 0 without the log line.
    */
   public final int kind;
   public final LocationStore locationController;

   public LocationAction(LocationStore locationController, int kind) {
      this.kind = kind;
      this.locationController = locationController;
   }

   public final Object invoke() {
      // The result stays Unit for every kind except 2, which replaces it with the new zzbi.
      Object result = Unit.INSTANCE;
      LocationStore controller = this.locationController;
      switch (this.kind) {
         case 0:
            MapHelpers.logInfo(AppLogger.INSTANCE, "[UniCatalogScreen] User tapped Enable Location", LogCategory.Catalog);
            controller.requestPermission2();
            break;
         case 1:
            MapHelpers.logInfo(AppLogger.INSTANCE, "[UniCatalogScreen] User tapped Retry Location", LogCategory.Catalog);
            controller.startMonitoring2();
            break;
         case 2:
            Context context = controller.context;
            int clientConstant = LocationClientConstants.value;
            result = new zzbi(context);
            break;
         default:
            controller.requestPermission2();
      }

      return result;
   }
}
