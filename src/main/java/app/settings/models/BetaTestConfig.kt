package app.settings.models

import kotlinx.serialization.Serializable

/**
 * UniBetaTestConfig(enabled: Boolean = false, minVersion: String = "", articleId: String = "", expireDate: Double?)
 *
 * <p>Constructor</p>
 * @param[enabled] - Defaulted to false.
 * @param[minVersion] - Defaulted to "".
 * @param[articleId] - Defaulted to "".
 * @param[expireDate] - Defaulted to null.
 *
 */
@Serializable(with = BetaTestConfigSerializer::class)
class BetaTestConfig(
    val enabled: Boolean = false,
    val minVersion: String = "",
    val articleId: String = "",
    val expireDate: Double? = null,
) {
    /**
     * Used by the serializer; [seen] has one bit per decoded element, missing elements take their defaults.
     */
    constructor(seen: Int, enabled: Boolean, minVersion: String, articleId: String, expireDate: Double?) : this(
        if ((seen and 1) == 0) false else enabled,
        if ((seen and 2) == 0) "" else minVersion,
        if ((seen and 4) == 0) "" else articleId,
        if ((seen and 8) == 0) null else expireDate,
    )

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BetaTestConfig) return false

        if (this.enabled != other.enabled) return false
        if (this.minVersion != other.minVersion) return false
        if (this.articleId != other.articleId) return false
        if (this.expireDate != other.expireDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + minVersion.hashCode()
        result = 31 * result + articleId.hashCode()
        result = 31 * result + expireDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "UniBetaTestConfig(enabled=$enabled, minVersion=$minVersion, articleId=$articleId, expireDate=$expireDate)"
    }

}
