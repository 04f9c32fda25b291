/*
 * A four-argument coroutine body with two uses, picked by `kind`. Kind 0 returns the override
 * SummaryState when the flag is set and the override is non-null, and otherwise the current one.
 * Any other kind builds at most two InfoItem alerts from a device, a set of ids, an enabled flag
 * and the UUID held as `receiver`. `invoke` copies its arguments into a fresh instance's fields
 * and calls `invokeSuspend`. That method has no suspension point and returns the result directly.
 */
package app.article.loader;

import app.action.dialog.BootloaderMigrationStep;
import app.action.dialog.InfoItem;
import app.action.dialog.OpenCalibration;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function4;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.maps.util.ActivityBusyChecker;
import kotlin.ResultKt;
import app.serial.SummaryState;
import kotlin.Unit;
import device.DeviceType;
import device.UniDevice;
import ui.components.AlertSeverity;

import java.util.Set;
import java.util.UUID;

public final class CalibrationAlertsBuilder extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
   public boolean enabled;
   /**
    * `source` and `selection` hold different types per kind: two SummaryStates for kind 0, and a
    * device and an id set for the others.
    */
   public Object source;
   public Object selection;
   public final int kind;
   /**
    * `receiver` is cast to DeviceFilterState for kind 0, which never reads it afterwards. For
    * other kinds it is a nullable UUID.
    */
   public final Object receiver;

  public CalibrationAlertsBuilder(Object receiver, Continuation completion, int kind) {
    super(4, completion);
    this.kind = kind;
    this.receiver = receiver;
  }

  @Override
  public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
    switch (this.kind) {
      case 0: {
        SummaryState current = (SummaryState) p1;
        boolean enabled = (Boolean) p2;
        SummaryState override = (SummaryState) p3;
        Continuation completion = (Continuation) p4;
        // Each call gets a new instance, so arguments are never stored in the shared lambda.
        CalibrationAlertsBuilder builder = new CalibrationAlertsBuilder((DeviceFilterState) this.receiver, completion, 0);
        builder.source = current;
        builder.enabled = enabled;
        builder.selection = override;
        return builder.invokeSuspend(Unit.INSTANCE);
      }
      default: {
        UniDevice device = (UniDevice) p1;
        Set selectedIds = (Set) p2;
        boolean enabled = (Boolean) p3;
        Continuation completion = (Continuation) p4;
        CalibrationAlertsBuilder builder = new CalibrationAlertsBuilder((UUID) this.receiver, completion, 1);
        builder.source = device;
        builder.selection = selectedIds;
        builder.enabled = enabled;
        return builder.invokeSuspend(Unit.INSTANCE);
      }
    }
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Object receiver = this.receiver;
    switch (this.kind) {
      case 0: {
        SummaryState source = (SummaryState) this.source;
        boolean enabled = this.enabled;
        SummaryState selection = (SummaryState) this.selection;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: enabled with a non-null override gives the override. Disabled, or a null
        // override, gives the current state.
        return enabled && selection != null ? selection : source;
      }
      default: {
        UniDevice device = (UniDevice) this.source;
        Set selectedIds = (Set) this.selection;
        boolean enabled = this.enabled;
        CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        UUID uuid = (UUID) receiver;
        // A null UUID never needs calibration, whatever the set holds.
        boolean needsCalibration = uuid != null && selectedIds.contains(uuid);
        // The null entries stand for absent alerts. filterNotNull drops them before the first two
        // are kept.
        InfoItem noItem = null;
        DeviceType type = device != null ? device.type : null;
        DeviceType envision = DeviceType.ENVISION;
        OpenCalibration openCalibration = OpenCalibration.INSTANCE;
        // The candidate list runs update, then running, then required. The update alert needs a
        // remote Envision device. The required alert appears only when there is no running alert,
        // on an Envision device whose UUID is in the set and whose job is idle. Example: a remote,
        // enabled, idle Envision device yields update and running, so required is excluded.
        InfoItem runningItem;
        // `type` is null for a null device, so the first test short-circuits. `isBusy` is reached
        // only for an Envision device, which is non-null.
        if (type != envision || !enabled || ActivityBusyChecker.isBusy(device.currentJob.state)) {
          runningItem = null;
        } else {
          runningItem = new InfoItem("envision_calibration_running", 2131886763, 2131231238, openCalibration, AlertSeverity.Normal);
        }
        // At most two alerts are shown, firmware update first.
        return CollectionsKt.take(ArraysKt.filterNotNull(new InfoItem[]{(device != null ? device.type : null) != envision || !device.isRemote ? null
                : new InfoItem("envision_firmware_update_available", 2131886764, Integer.valueOf(2131231232), BootloaderMigrationStep.INSTANCE, AlertSeverity.Update),
                runningItem,
                runningItem == null && device != null && device.type == envision && needsCalibration && !ActivityBusyChecker.isBusy(device.currentJob.state)
                ? new InfoItem("envision_calibration_required", 2131886762, Integer.valueOf(2131231238), openCalibration, AlertSeverity.Normal) : noItem}), 2);
      }
    }
  }
}
