package app.alignment

/** How the compass mode turns the phone's sensors into a heading (CompassSkyState.updateOrientation). */
enum class CompassMode { GyroCompassServo, GyroAnchored, MagneticRaw }

/** The compass sensor's reported accuracy. */
enum class AccuracyStatus { UNKNOWN }

enum class ToggleMode { Off }

/** How strong the measured magnetic field is against the expected one. */
enum class MagneticFieldLevel { Unknown }

enum class TracingState { Idle }

enum class EditMode { Legacy }

/** The source of the compass readings that the compass mode is created with. */
class CompassProvider
