package app.config

/**
 * The listeners of one terrain SDK session (SessionHolder.config): the objects that SdkMessageTask
 * hands the SDK's start and viewpoint, download, silhouette and POI messages to. FenneRexModule
 * sets its FenneRexService in each.
 */
class SessionConfig {
    @JvmField
    var viewpointListener: Any? = null

    @JvmField
    var downloadListener: Any? = null

    @JvmField
    var silhouetteListener: Any? = null

    @JvmField
    var poiListener: Any? = null
}
