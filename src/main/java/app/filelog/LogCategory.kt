/*
 * Names the categories that log lines are filed under, each with the label that AppLogger writes
 * as the line's tag. Every label spells its entry's name except FIRMWARE, whose label is
 * "Firmware". The companion gives two entries a second name that refers to the same instance.
 */
package app.filelog

/**
 * The category that every log line carries. AppLogger writes [label] as the line's tag and lets a
 * line through when its category, or All, is in AppLogger.enabledCategories.
 */
enum class LogCategory(val label: String) {
    /**
     * All is one entry like the others, so a line can also be filed under All itself.
     */
    All("All"),
    General("General"),
    Ui("Ui"),
    Network("Network"),
    Download("Download"),
    Bluetooth("Bluetooth"),
    Catalog("Catalog"),
    DebugMenu("DebugMenu"),
    LocationStore("LocationStore"),
    UserPreferences("UserPreferences"),
    FenneRexSdk("FenneRexSdk"),
    /**
     * Only this entry's name and label differ, so lines filed under it are tagged "Firmware".
     */
    FIRMWARE("Firmware"),
    EnvisionSession("EnvisionSession"),
    EnvisionTransfer("EnvisionTransfer"),
    EnvisionFollowMode("EnvisionFollowMode"),
    AppAnalytics("AppAnalytics"),
    AppArticles("AppArticles"),
    AppCommands("AppCommands"),
    AppComposeRender("AppComposeRender"),
    AppDebug("AppDebug"),
    AppDeviceSettings("AppDeviceSettings"),
    AppDevicesStateStore("AppDevicesStateStore"),
    AppEnvisionUpdate("AppEnvisionUpdate"),
    AppEventManager("AppEventManager"),
    AppFirestore("AppFirestore"),
    AppGallery("AppGallery"),
    AppLifecycleRefresh("AppLifecycleRefresh"),
    AppLocation("AppLocation"),
    AppObservation("AppObservation"),
    AppObserveAction("AppObserveAction"),
    AppOnboarding("AppOnboarding"),
    AppPersistance("AppPersistance"),
    AppPresentation("AppPresentation"),
    AppQuarator("AppQuarator"),
    AppQuaratorCamera("AppQuaratorCamera"),
    AppQuaratorDevice("AppQuaratorDevice"),
    AppQuaratorDso("AppQuaratorDso"),
    AppQuaratorLabels("AppQuaratorLabels"),
    AppQuaratorNavigation("AppQuaratorNavigation"),
    AppQuaratorRenderer("AppQuaratorRenderer"),
    AppQuaratorScene("AppQuaratorScene"),
    AppQuaratorSelection("AppQuaratorSelection"),
    AppQuaratorSettings("AppQuaratorSettings"),
    AppQuaratorTerrain("AppQuaratorTerrain"),
    AppQuaratorTime("AppQuaratorTime"),
    AppScience("AppScience"),
    AppSettings("AppSettings"),
    AppSkywindow("AppSkywindow"),
    AppStartup("AppStartup"),
    AppStateLog("AppStateLog"),
    AppStorage("AppStorage"),
    AppTimeSync("AppTimeSync"),
    AppUi("AppUi"),
    AppUpdate("AppUpdate"),
    AppWhatsNew("AppWhatsNew"),
    AppWtis("AppWtis");

    /**
     * The two aliases are the same enum instances, so equality checks, when branches and set
     * membership treat both spellings as one category.
     */
    companion object {
        // Second spellings that some callers use for the same categories.
        @JvmField
        val GENERAL = General

        @JvmField
        val APP_QUARATOR_DSO = AppQuaratorDso
    }
}
