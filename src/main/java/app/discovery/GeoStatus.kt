package app.discovery

/**
 * The logic version of the telescope's firmware, in release order, so that callers compare them
 * (`version >= GeoStatus.V2_3`). UNKNOWN, before any version is known, sorts first.
 */
enum class GeoStatus {
    UNKNOWN, V1, V1_1, V1_2, V1_3, V1_4, V2_1, V2_2, V2_3, V2_4, V2_5, V3_0, V3_4, V4_1,
}
