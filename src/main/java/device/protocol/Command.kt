package device.protocol

/**
 * Opcodes of the PF framed protocol spoken with the Envision binoculars. [code] is the 16-bit
 * command field of a frame (little-endian on the wire). A request is answered under its own
 * response opcode; a firmware that lacks a request answers 154 (refused).
 */
enum class Command(val code: UShort) {
    GET_FIRMWARE_VERSION(54u),
    GET_USB_CONNECTED(56u),
    REBOOT(58u),
    FILE_SYSTEM_UPDATE_NOTIFY(59u),
    // Terrain transfer (app/coroutines/BinocularClient); these codes are chosen.
    BUFFER_FLUSH_POIS(100u),
    BUFFER_FLUSH_SILHOUETTES(102u),
    TRANSFER_POSITION(104u),
    TRANSFER_SILHOUETTE(106u),
    TRANSFER_POI(108u),
    // File-system update (FileSystemUpdateClient); these codes are chosen.
    FILE_WRITE(110u),
    FILE_DELETE(112u),
    FILE_LIST(114u),
    FILE_MKDIR(116u),
    GET_USER_CONFIG(121u),
    GET_PROTOCOL_INFO(152u),
    SET_USER_CONFIG(155u),
    START_CALIBRATION(160u),
    STOP_CALIBRATION(161u),
    GET_ANCHOR_TELEMETRY(162u),
    UPDATE_STATUS_REQUEST(182u),
    FW_STAGE_BEGIN_REQUEST(184u),
    FW_STAGE_DATA_REQUEST(186u),
    FW_STAGE_QUERY_REQUEST(188u),
    FW_APPLY_REQUEST(190u),
    GET_VERSION_EXT(192u),
    GET_FILE_SHA_REQUEST(196u),
    PLAYLIST_START(198u),
    PLAYLIST_START_ACK(199u),
    PLAYLIST_CHAPTER(200u),
    PLAYLIST_CHAPTER_ACK(201u),
    PLAYLIST_ITEM_DESC(202u),
    PLAYLIST_ITEM_ACK(203u),
    PLAYLIST_END(204u),
    PLAYLIST_END_ACK(205u),
    GET_PLAYLIST_INFO(206u),
    PLAYLIST_INFO_RESPONSE(207u),
    // A playlist item and the clear (EnvisionPlaylistLoader); these codes are chosen.
    PLAYLIST_ITEM(208u),
    PLAYLIST_CLEAR(209u),
    PLAYLIST_CLEAR_ACK(210u),
    PLAYLIST_SELECT(211u),
    PLAYLIST_SELECT_ACK(212u),
    // Goto from an object's details (EnvisionControlStore.sendGoto); this code is chosen.
    GOTO_TARGET(214u),
}
