package app.firmware.state

/** Check result: no remote (distant) update applies; the classic or embedded update path decides. */
object ClassicUpdate : ArtifactSource()

/** Check result: the device already runs the remote version. */
object NoUpdate : ArtifactSource()
