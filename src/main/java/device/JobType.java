package device;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

/**
 * What a device is busy with, shown by the floating job button. The order is read by ordinal
 * (TerrainSupport.categorizeJob): UPLOADING must stay at 16, ENVISION_SYNC_FAILED at 19 and
 * ENVISION_SYNC_DONE at 20; the RESERVED_* entries only hold those places.
 */
public enum JobType {
    NONE, SENDING, STACKING, TRACKING_PROGRESS, TRACKING_DONE, JOB_FAILED, WARNING_RECEIVED,
    FIRMWARE_UPDATE, ORIENTATION_PROGRESS, SCIENCE_ACQUISITION, ENVISION_BUSY, RESERVED_11,
    RESERVED_12, RESERVED_13, RESERVED_14, RESERVED_15, UPLOADING, ENVISION_UPDATING,
    ENVISION_SYNCING, ENVISION_SYNC_FAILED, ENVISION_SYNC_DONE, ENVISION_TERRAIN_TRANSFER,
    ENVISION_PLAYLIST_TRANSFER;

    public static final PatternCompanion Companion = new PatternCompanion();
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            () -> EnumsKt.createSimpleEnumSerializer("com.fentavel.uniModulesAndroid.uniModels.models.device.UniDeviceJobType", values()));

    public static KSerializer<JobType> serializer() {
        return Companion.serializer();
    }
}
