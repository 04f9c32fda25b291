package defaults

import app.encoding.Toggle

/**
 * The terrain CDN settings that FenneRexModule falls back on when the app root has handed in no
 * provider (AppHelpers.analyticsSink): PFCDNConfig.DEFAULT, as Toggle gives it.
 */
class DefaultCdnConfigProvider : Toggle {
    override fun isEnabled(): Boolean = false
}
