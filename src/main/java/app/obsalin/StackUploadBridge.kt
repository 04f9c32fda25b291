package app.obsalin

/**
 * The legacy ObsaLin bridge that starts the upload of the EV stack infos (StackUploadTask).
 * ServiceProvider resolves it as index 9 (ObsaLinHolder) and runStartup names it in its log.
 */
class StackUploadBridge

typealias ObsaLinHolder = StackUploadBridge
