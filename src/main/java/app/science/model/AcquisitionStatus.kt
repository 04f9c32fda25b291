package app.science.model

/** The stages of the science flow screen, in order. */
enum class AcquisitionStatus {
    EnterRADec,
    GotoRADec,
    EnterAcquisitionInfo,
    AcquisitionWaiting,
    AcquisitionInProgress,
    AcquisitionDone,
    RequestDarkFrame,
    DarkFrameInProgress,
    DarkFrameDone,
    ScienceFlowFinished,
}
