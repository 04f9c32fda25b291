package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

class SendTaggedCommandCoroutine(
    private val session: EnvisionSession3,
    private val target: DeviceSession,
    private val bytes: ByteArray,
    private val first: Short,
    private val second: Short
) {

    /**
     * Always sends the fixed tag "A" alongside both shorts.
     */
    suspend operator fun invoke()
            = session.sendCommand(target, bytes, first, second, "A")
}
