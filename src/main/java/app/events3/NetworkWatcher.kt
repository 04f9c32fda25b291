/*
 * Watches connectivity for the service and, on the network it is told about, builds the ZeroMQ
 * link to the telescope; on loss it tears that link down. When the network appears, the process is
 * pinned to it and, once only, the host is chosen and the monitor, events and frames sockets are
 * opened, each read by its own IO coroutine. All of this state lives in the shared ValreVikState.
 * The ready and initialized flags are raised last, so RemoteCommandStub's ready wait passes only
 * once every socket exists. On loss or unavailability, the sockets are stopped and the service
 * ends, unless a firmware sequence is running.
 */
package app.events3

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.DeadObjectException
import com.fentavel.valrevik.unicore.network.SocketManager
import com.fentavel.valrevik.unicore.network.UniN
import com.fentavel.unicore.core.evsoftlinker.EVService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.result2.GeneralLogger
import app.util.sleepQuietly

class NetworkWatcher(private val service: EVService, private val type: Int) : ConnectivityManager.NetworkCallback() {

    companion object {
        /** The telescope's address that the setting telescope.host names (this machine for a stand-in), or null when unset. */
        val hostSetting: String? get() = System.getProperty("telescope.host")
    }

    /**
     * Only a type 0 watcher acts. It records and pins the network, then, while initialized is
     * false, sets up all sockets and the reader coroutines, clearing each stop flag before its
     * loop is launched.
     */
    override fun onAvailable(network: Network) {
        when(type){
            0 -> {
                GeneralLogger.debug("new network available: $network")

                // Stored in NetworkState so that onLost can clear it again.
                NetworkState.holder.getWithContext(service.applicationContext).network = network

                // On épingle le réseau eVstream comme accès réseau par défaut du process : ZeroMQ et les autres sockets ouvertes ensuite
                // passeront obligatoirement par ce réseau même s'il n'a pas d'internet.
                val cm = service.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.bindProcessToNetwork(network)
                // Kept so that a watcher of another type can tell, in onLost, whether the lost
                // network is the pinned one.
                service.boundNetwork = network

                val st = ValreVikState.holder.getWithContext(service.applicationContext)
                // Set true only at the end of this block, so a later onAvailable while initialized
                // only re-pins the process.
                if (!st.initialized) {
                    val netState = NetworkState.holder.getWithContext(st.context)
                    // Precedence is the telescope.host setting, then a non-empty gateway, then the
                    // fixed address.
                    st.host = hostSetting ?: netState.gateway.takeIf { it.isNotEmpty() } ?: "192.168.100.1"
                    while (st.host.isEmpty()) {
                        sleepQuietly(100)
                        st.host = netState.gateway.takeIf { it.isNotEmpty() } ?: "192.168.100.1"
                    }
                    sleepQuietly(100)

                    GeneralLogger.logGeneral("valreVik connected !")

                    // init des sockets ZeroMQ
                    st.socketManager.closeAll()
                    sleepQuietly(100)
                    st.socketManager = SocketManager()
                    st.socketManager.context.setContextOption(10, 0)
                    sleepQuietly(500)

                    // ouverture connexion monitor
                    st.monitorSocket = st.socketManager.openSocket(0)
                    st.monitorSocket.configure(100)
                    st.monitorSocket.connect("inproc://monitor.socket")
                    st.monitorStopped = false

                    // thread dédié pour le monitoring du socket
                    st.scope.launch(Dispatchers.IO) {
                        // Runs until monitorStopped is raised; this coroutine itself closes the
                        // monitor socket after the loop ends.
                        while (!st.monitorStopped) {
                            try {
                                val e = UniN.Event.fromSocket(st.monitorSocket)
                                if (e != null && !st.monitorStopped) {
                                    // Event logging only while not yet connected, so an
                                    // established link does not fill the log.
                                    if (!st.connected) {
                                        GeneralLogger.debug("[monitor] event=${e.code} value=${e.value} addr=${e.message}")
                                    }
                                    when (e.code) {
                                        // connecté
                                        1 -> {
                                            st.connected = true
                                            // A connect event zeroes reconnectCount. Listener
                                            // errors are swallowed so a failing listener cannot
                                            // end the monitor loop.
                                            st.reconnectCount.set(0)
                                            st.service?.notifyStatus(2131888849)
                                            try { st.currentListener()?.onConnected() } catch (_: Exception) {}
                                        }

                                        // fermé ou déconnecté
                                        128, 512 -> {
                                            // Both close and disconnect codes mark the link down,
                                            // and the listener is told.
                                            st.connected = false
                                            st.service?.notifyStatus(2131888850)
                                            try { st.currentListener()?.onDisconnected() } catch (_: Exception) {}
                                        }
                                    }
                                }
                            } catch (ex: Exception) {
                                // Errors are logged and the loop retries at once; only
                                // monitorStopped ends it.
                                GeneralLogger.debug("Error monitoring sockets !!! =>\n" + ex.message)
                            }
                        }

                        st.socketManager.closeSocket(st.monitorSocket)
                    }

                    // ouverture connexion events
                    GeneralLogger.logGeneral("Create event socket")
                    st.eventsSocket = st.socketManager.openSocket(2)
                    // Options ZMQ
                    st.eventsSocket.setOption(34, 1L)
                    st.eventsSocket.setOption(37, 1L)
                    st.eventsSocket.setOption(35, 5L)
                    st.eventsSocket.setOption(36, 5L)
                    st.eventsSocket.monitor("inproc://monitor.socket", 2047) // on est abonné a la queue inproc://monitor.socket pour le monitoring

                    GeneralLogger.logGeneral("will try to connect to: tcp://${st.host}:13007")
                    // Events come from port 13007 and frames from 13009 on the same host; the
                    // empty subscription prefix takes every message.
                    st.eventsSocket.connect("tcp://${st.host}:13007")
                    st.eventsSocket.subscribe(6, "".toByteArray())
                    st.framesSocket =  st.socketManager.openSocket(2)
                    st.framesSocket.connect("tcp://${st.host}:13009")
                    st.framesSocket.subscribe(6, "".toByteArray())
                    st.reset()

                    sleepQuietly(100)

                    // thread dédié pour la réception des trames
                    st.framesStopped = false
                    st.scope.launch(Dispatchers.IO) {
                        st.framesSocket.configure(1000)

                        while (!st.framesStopped) {
                            try {
                                // A null read, as after a receive timeout, just loops again and
                                // checks framesStopped.
                                val res = st.framesSocket.read()

                                if (res != null && !st.framesStopped) {
                                    if (st.forwardFrames) {
                                        // Frames of 10000 bytes or more go through a file: a 12000
                                        // byte frame is written to frame_rcv and the listener gets
                                        // onEvent(0, "frame_rcv", empty array). A 500 byte frame
                                        // is passed inline as onEvent(500, "", bytes).
                                        if (res.size >= 10000) {
                                            // Les grandes trames passent par un fichier du répertoire tmpFrame
                                            val tmpDir = st.context.getDir("tmpFrame", Context.MODE_PRIVATE)
                                            var file = File(tmpDir.absolutePath, "frame_rcv")
                                            var filename = "frame_rcv"
                                            var i = 0
                                            // Takes the first free name, frame_rcv, then
                                            // frame_rcv1, frame_rcv2 and so on, so an existing
                                            // frame file is never overwritten.
                                            while (file.exists()) {
                                                i++
                                                filename = "frame_rcv$i"
                                                file = File(tmpDir.absolutePath, filename)
                                            }
                                            file.createNewFile()
                                            file.writeBytes(res)
                                            st.currentListener()?.onEvent(0, filename, ByteArray(0))
                                        } else {
                                            st.currentListener()?.onEvent(res.size, "", res)
                                        }
                                    } else {
                                        st.currentListener()?.hashCode()
                                    }
                                }
                            } catch (_: DeadObjectException) {
                                // The remote listener's process is gone, so the service is
                                // stopped, while this loop still runs until framesStopped is
                                // raised.
                                GeneralLogger.debug("DeadObjectException received")
                                // binder distant mort : arrêt du service
                                st.service?.stopSelf()
                            } catch (ex: Exception) {
                                GeneralLogger.debug("Error getting frame !!! =>\n" + ex.message)
                            }
                        }

                        // à l'arrêt
                        st.socketManager.closeSocket(st.framesSocket)

                        // Cleared after the loop ends, so frames stop being delivered once the
                        // reader has closed its socket.
                        st.forwardFrames = false
                    }

                    // thread dédié pour la lecture des événements
                    st.eventsStopped = false
                    // eventReadLoop runs until stopped is raised, so it is cleared before the launch.
                    st.stopped = false
                    st.scope.launch(Dispatchers.IO) { eventReadLoop(st) }

                    // ready lets RemoteCommandStub.sendCommand and shutdown pass their 5000 ms
                    // wait, and forwardFrames switches frame delivery on in the frames loop.
                    st.ready = true
                    st.forwardFrames = true
                    GeneralLogger.logGeneral("Socket are init!")
                    st.initialized = true
                }
            }

            else -> super.onAvailable(network)
        }
    }

    /**
     * For type 0, the network is cleared, the process pin is released and the sockets are stopped.
     * The service is stopped unless firmwareActive, which sendCommand raises for a firmware push,
     * is set. Other types only forward the loss to service.networkCallback, and only when the lost
     * network is the pinned one.
     */
    override fun onLost(network: Network) {
        when(type){
            0 -> {
                super.onLost(network)

                NetworkState.holder.getWithContext(service.applicationContext).network = null //reset attribut network

                service.unbindProcessFromNetwork()

                // Le réseau eVstream a disparu : on arrête les sockets ZeroMQ immédiatement.
                val st = ValreVikState.holder.getWithContext(service.applicationContext)
                st.stopSockets()

                // En séquence firmware, le service reste vivant : on journalise seulement.
                if (st.firmwareActive) {
                    GeneralLogger.logGeneralOther("network lost during firmware sequence — service kept alive")
                } else {
                    service.stopSelf()
                }
            }

            else -> {
                // Libère l'épinglage du process quand le réseau lié disparaît.
                super.onLost(network)
                // Identity check against the network stored by onAvailable; other lost networks
                // are ignored.
                if (network == service.boundNetwork) {
                    GeneralLogger.logGeneralOther("STA/STA: bound network $network lost — releasing the process pin")
                    service.networkCallback.onLost(network)
                }
            }
        }
    }

    /**
     * Same teardown as onLost for type 0, but the network stored in NetworkState is left as it is.
     */
    override fun onUnavailable() {
        when(type){
            0 -> {
                super.onUnavailable()
                GeneralLogger.logGeneral("network unavailable")
                service.unbindProcessFromNetwork()
                // sur erreur de recuperation du réseau tuer les sockets
                val st = ValreVikState.holder.getWithContext(service.applicationContext)
                st.stopSockets()

                // En séquence firmware, le service reste vivant (cf. onLost).
                if (st.firmwareActive) {
                    GeneralLogger.logGeneralOther("network unavailable during firmware sequence — service kept alive")
                } else {
                    service.stopSelf()
                }
            }
            else -> super.onUnavailable()
        }
    }
}
