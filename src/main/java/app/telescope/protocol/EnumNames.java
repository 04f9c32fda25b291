/*
 * Holds ordered display names for the protocol's numeric codes, where a name's array index is the
 * code it stands for, as the event code notes in Message bear out (EventNames[3] is LogEntry, code
 * 3). The class is abstract and has only static members, so its arrays are read directly and the
 * class itself cannot be instantiated. An index past an array's end, or a negative one such as a
 * signed byte above 127, throws ArrayIndexOutOfBoundsException. So the position of every entry
 * matters, and inserting or reordering one renames every code after it.
 */
package app.telescope.protocol;

public abstract class EnumNames {
    /**
     * Index 0 is the catch-all Unknown: code 2 names Timeout and 4 NotEnoughStars, so valid codes
     * run from 0 to 4.
     */
    public static final String[] SolveErrors = {
            "Unknown",
            "OutOfQuads",
            "Timeout",
            "NoFrame",
            "NotEnoughStars",
    };
    /**
     * Code 1 is NoFieldRecognized, and 4, BadGeolocation, is the last valid index.
     */
    public static final String[] FieldRecognitionErrors = {
            "Unknown",
            "NoFieldRecognized",
            "Cancelled",
            "HighAltitude",
            "BadGeolocation",
    };
    /**
     * Code 0 maps to None, not Success, which is code 1; code 10, Cancelled, is the last entry.
     */
    public static final String[] ResultCodes = {
            "None",
            "Success",
            "Fail",
            "Unverified",
            "CalibrationInProgress",
            "AutofocusInProgress",
            "VerificationInProgress",
            "ComputeCalibrationError",
            "ComputeFocusError",
            "UnknownError",
            "Cancelled",
    };
    /**
     * Position is the command's number: 0 Exit, 3 GetSystemInfo, 4 SetMode. An entry inserted in
     * the middle would shift and mislabel every later command, so new names belong at the end.
     */
    public static final String[] CommandNames = {
            "Exit",
            "GetMaster",
            "ReleaseMaster",
            "GetSystemInfo",
            "SetMode",
            "DoAutoAlign",
            "SetTime",
            "SetGeoloc",
            "SetCamGain",
            "SetExpoTime",
            "SetGamma",
            "SetWhiteBalance",
            "DoFieldRecognition",
            "SetWifiAccessPoint",
            "GetPartsId",
            "GetIxranixVersion",
            "PushIxranixFirmware",
            "Move",
            "TurnOnDisplay",
            "TurnOffDisplay",
            "SetDisplayLuminance",
            "Goto",
            "SetSaturation",
            "SetBrightness",
            "SetContrast",
            "StopCamera",
            "DoDarkFrame",
            "PushDarkFrame",
            "SetPartId",
            "PowerOff",
            "Reboot",
            "SetNoiseReduction",
            "SaveSingleFrame",
            "SetPercentile",
            "GetMotorDradaBex",
            "ListFiles",
            "GetFile",
            "DeleteFile",
            "DeleteAllFiles",
            "GetDiskSpace",
            "CancelGoto",
            "CancelAutoAlign",
            "SetOcularZoom",
            "StopTracking",
            "SetAecAgc",
            "TurnOnSight",
            "TurnOffSight",
            "DeleteFiles",
            "RestartNetwork",
            "EnableAzimuthControl",
            "DisableAzimuthControl",
            "TakePicture",
            "ParkScope",
            "GetLogBuffer",
            "EnableAutoPowerOff",
            "DisableAutoPowerOff",
            "GetWifiEssid",
            "SetJpegQuality",
            "SetDigitalGain",
            "UploadAllFiles",
            "PushEvsoftFirmwareV2",
            "SetBlackPoint",
            "SetWhitePoint",
            "GetCurrentRaDec",
            "DisableMasterControl",
            "SetOwnerPassword",
            "SetTargetUid",
            "ShowMode",
            "GetScopeLogs",
            "CheckFocus",
            "GetDarkframeMetadata",
            "RecenterField",
            "GetTelescopeInfo",
            "RequestAutostart",
            "GetStackingState",
            "EnableStellariumServer",
            "DisableStellariumServer",
            "StopTrackingDiff",
            "ListObservations",
            "GetObservationManifest",
            "DeleteObservation",
            "StopShowMode",
            "GetFocusPosition",
            "MoveFocus",
            "SaveFocusPosition",
            "GetSavedFocusPosition",
            "UploadObservations",
            "SetWifiClient",
            "GetUploadInfo",
            "PauseUpload",
            "ResumeUpload",
            "StopUpload",
            "IdentifyClient",
            "SetSharpness",
            "Autofocus",
            "SetButtonDefaultColor",
            "EnableAutofocusBeforeAlign",
            "DisableAutofocusBeforeAlign",
            "EnableWebServer",
            "DisableWebServer",
            "SetISPNetConfig",
            "GetAllLogs",
            "GetObservationPreview",
    };
    /**
     * Index is the event code that Message reads from slot 4 of an event table. With slot = 6 + 2
     * * code, FirmwareUploadInfo (17) lands in slot 40 and GotoBodyInfo (14) in slot 34, which
     * match the accessors Message uses for them.
     */
    public static final String[] EventNames = {
            "AfdInfo",
            "SystemInfo",
            "GotoInfo",
            "LogEntry",
            "TrackingStop",
            "FrameDropped",
            "StackingStop",
            "AlignInfo",
            "StackingProblem",
            "UploadInfo",
            "FocusCheckInfo",
            "ExternalEventInfo",
            "DirectDownloadInfo",
            "AutofocusResult",
            "GotoBodyInfo",
            "TrackingCircleInfo",
            "GalleryActionInfo",
            "FirmwareUploadInfo",
            "DarkFrameRequired",
    };
    /**
     * FirmwareUploadStatuses refers to this same array object rather than a copy, so a change to
     * an entry here shows through both names; 0 is Unknown and 5 Error.
     */
    public static final String[] TransferStates = {
            "Unknown",
            "Started",
            "Transferring",
            "Stalled",
            "Ended",
            "Error",
    };
    /** The firmware upload events (FirmwareUploadInfo) report their status by these names. */
    public static final String[] FirmwareUploadStatuses = TransferStates;
    /**
     * Code 0, Undefined, covers the unset case, and 4, Manual, is the last valid code.
     */
    public static final String[] ObservationModes = {
            "Undefined",
            "Diurnal",
            "Nocturnal",
            "Sun",
            "Manual",
    };
    /**
     * For example, 0 is None, 9 Shock and 11 SlowStorage, the last valid code.
     */
    public static final String[] TrackingStates = {
            "None",
            "Tracking",
            "Vibration",
            "NotEnoughStars",
            "StarsDriftInvalid",
            "StarsDriftTooHigh",
            "MatchingFailed",
            "BrightFrame",
            "PreProcessing",
            "Shock",
            "NoPlanet",
            "SlowStorage",
    };
    /**
     * 0 is Unknown, 1 Cancelled and 6 InternalError, the last valid code.
     */
    public static final String[] AlignFailures = {
            "Unknown",
            "Cancelled",
            "InconsistentPosition",
            "Unaligned",
            "NegativeAltitude",
            "ObjectNotInField",
            "InternalError",
    };
    /**
     * Entries run from Critical at 0 down to Debug at 4, so a lower index names a more severe
     * level.
     */
    public static final String[] LogLevels = {
            "Critical",
            "Error",
            "Warning",
            "Info",
            "Debug",
    };
    /**
     * Here code 0 is InvalidBuffer rather than a neutral value, and 7, UnknownCommand, is the last
     * valid code.
     */
    public static final String[] RequestErrors = {
            "InvalidBuffer",
            "Busy",
            "FullQueue",
            "NotConnected",
            "NoToken",
            "InvalidToken",
            "NotMaster",
            "UnknownCommand",
    };
    /**
     * None (0) and Null (6) are separate entries; 1 is LiveView and 16, Satellite, is the last.
     */
    public static final String[] ViewModes = {
            "None",
            "LiveView",
            "EnhancedVision",
            "Science",
            "Raw",
            "Source",
            "Null",
            "Custom",
            "Planet",
            "Moon",
            "PlanetEV",
            "VideoSource",
            "Sun",
            "MoonEV",
            "SunEV",
            "Snake",
            "Satellite",
    };
    /**
     * Status 0 is Ok, so a zero byte, which Message.status also returns when its field is absent,
     * reads as Ok.
     */
    public static final String[] StatusCodes = {
            "Ok",
            "Busy",
            "NotPermitted",
            "NotImplemented",
            "Error",
            "FatalError",
            "InvalidRequest",
            "NotEnoughSpace",
    };
    /**
     * None sits last at 7, while 0 is UserCommand, so a zero stop reason, which is also
     * getStopReason's default, names UserCommand.
     */
    public static final String[] StopReasons = {
            "UserCommand",
            "HighAltitude",
            "AzimuthControl",
            "ShockDetection",
            "Buttress",
            "GotoDradaBexCompleted",
            "SoftwareError",
            "None",
    };
    /**
     * Ok is 1 here, not 0 as in StatusCodes; 0 is Unknown and 6 NetworkError.
     */
    public static final String[] UploadStates = {
            "Unknown",
            "Ok",
            "Paused",
            "Stopped",
            "InternalError",
            "ServerError",
            "NetworkError",
    };
}
