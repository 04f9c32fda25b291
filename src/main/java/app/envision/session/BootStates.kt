package app.envision.session

/** The five boot states without data that [BootStateKind] tells apart; [BootLoopState] is the sixth. */
object AppVersionLayout : BootStateKind {
    override fun toString() = "AppVersionLayout"
}

object WaitingForFirmwareVerdict : BootStateKind {
    override fun toString() = "WaitingForFirmwareVerdict"
}

object BootloaderLayout : BootStateKind {
    override fun toString() = "BootloaderLayout"
}

object FlatLayout : BootStateKind {
    override fun toString() = "FlatLayout"
}

object NoAnswerVerdict : BootStateKind {
    override fun toString() = "NoAnswerVerdict"
}
