/*
 * Reports the outcome of a firmware update to analytics by watching the screen states the
 * controller emits. Success, Failed and DownloadFailed each send one event whose parameters pass
 * through buildEventParams; any other state sends nothing and the collector just returns Unit.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import kotlin.coroutines.Continuation;
import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

public final class UpdateStateCollector implements FlowCollector {
    public final EnvisionUpdateController controller;

    public UpdateStateCollector(EnvisionUpdateController envisionUpdateController) {
        this.controller = envisionUpdateController;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation2) {
        RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState = (RalbeNiaFirmwareUpdateScreenState) obj;
        boolean isSuccess = ralbeNiaFirmwareUpdateScreenState instanceof RalbeNiaFirmwareUpdateScreenState.Success;
        EnvisionUpdateController envisionUpdateController = this.controller;
        if (isSuccess) {
            byte[] bytes = EnvisionUpdateController.SHARED_BYTES;
            // A success event passes an empty parameter map.
            envisionUpdateController.logAnalytics("envision_fw_update_success", envisionUpdateController.buildEventParams(kotlin.collections.MapsKt.emptyMap()));
        } else if (ralbeNiaFirmwareUpdateScreenState instanceof RalbeNiaFirmwareUpdateScreenState.Failed) {
            // A LinkedHashMap keeps the parameters in insertion order: error_code, failed_step,
            // then the optional original code.
            java.util.Map<String, Object> paramBuilder = new java.util.LinkedHashMap<>();
            String errorCode = ((RalbeNiaFirmwareUpdateScreenState.Failed) ralbeNiaFirmwareUpdateScreenState).getErrorCode();
            paramBuilder.put("error_code", errorCode);
            String str = envisionUpdateController.currentComponentName;
            if (str == null) {
                // With no current component name recorded, the failed step is reported as prepare.
                str = "prepare";
            }
            paramBuilder.put("failed_step", str);
            String str2 = envisionUpdateController.errorMessage;
            if (str2 != null) {
                // The controller's error message is sent as error_code_original only when it
                // differs from the reported code; if both are the same string it is dropped so the
                // event carries no duplicate value.
                if (str2.equals(errorCode)) {
                    str2 = null;
                }
                if (str2 != null) {
                    paramBuilder.put("error_code_original", str2);
                }
            }
            envisionUpdateController.logAnalytics("envision_fw_update_failed", envisionUpdateController.buildEventParams(paramBuilder));
        } else if (ralbeNiaFirmwareUpdateScreenState instanceof RalbeNiaFirmwareUpdateScreenState.DownloadFailed) {
            byte[] bytes = EnvisionUpdateController.SHARED_BYTES;
            // Download failures are always reported under the download step, whatever
            // currentComponentName holds.
            envisionUpdateController.logAnalytics("envision_fw_update_failed", envisionUpdateController.buildEventParams(kotlin.collections.MapsKt.mapOf(new Pair("error_code", ((RalbeNiaFirmwareUpdateScreenState.DownloadFailed) ralbeNiaFirmwareUpdateScreenState).getErrorCode()), new Pair("failed_step", "download"))));
        }
        return Unit.INSTANCE;
    }
}
