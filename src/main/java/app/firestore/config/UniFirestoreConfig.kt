package app.firestore.config

import app.retry.RetryPolicy

/**
 * Default presets below vary only source, retry policy, logging and timestamping; timeout always
 * stays 30.
 */
data class UniFirestoreConfig(
    val defaultSource: BackendType = BackendType.Default,
    val defaultRetryPolicy: RetryPolicy = RetryPolicy.NO_RETRY,
    val timeout: Long = 30,
    val enableLogging: Boolean = false,
    val autoTimestamp: Boolean = true,
    val timestampFieldName: String = "updatedAt",
) {
    companion object {
        /**
         * Exposed as a static field so Java callers can read it without going through Companion.
         */
        @JvmField
        val default = UniFirestoreConfig()

        /**
         * Reads from Cache but retries patiently.
         */
        val offline = UniFirestoreConfig(
            defaultSource = BackendType.Cache,
            defaultRetryPolicy = RetryPolicy.CONSERVATIVE,
            enableLogging = false,
            autoTimestamp = true,
        )

        val production = UniFirestoreConfig(
            defaultSource = BackendType.Server,
            defaultRetryPolicy = RetryPolicy.DEFAULT,
            enableLogging = false,
            autoTimestamp = true,
        )

        val development = UniFirestoreConfig(
            enableLogging = true,
        )

        /**
         * Other fields keep defaults, so timestampFieldName is ignored here.
         */
        val withoutTimestamps = UniFirestoreConfig(
            autoTimestamp = false,
        )
    }
}
