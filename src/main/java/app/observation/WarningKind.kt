package app.observation

/** Why a capture was refused; the observation screen shows a message or asks for the storage permission. */
enum class WarningKind {
    CAPTURE_ONESHOT_BUFFER_FULL,
    CAPTURE_ONESHOT_NOK,
    CAPTURE_ONESHOT_NO_STORAGE_PERMISSION,
    CAPTURE_ONESHOT_NO_WRITE_EXTERNAL_STORAGE_PERMISSION_ERROR;

    companion object {
        // PhotoViewModel's names for the same warnings.
        @JvmField val TakePictureFailure = CAPTURE_ONESHOT_NOK
        @JvmField val NotPermitted = CAPTURE_ONESHOT_NO_STORAGE_PERMISSION
        @JvmField val NotPermittedAutoSave = CAPTURE_ONESHOT_NO_WRITE_EXTERNAL_STORAGE_PERMISSION_ERROR
    }
}
