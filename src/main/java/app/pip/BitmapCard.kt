package app.pip

/** The PiP's anchor: the name of the object the PiP is shown for (DebugPipActivator sets it). */
typealias BitmapCard = String
