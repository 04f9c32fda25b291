/*
 * Runs an Android service that keeps a foreground notification, requests a Wi-Fi network and, when
 * one becomes available, binds the whole process to it and builds the EVConnection sockets and
 * loop coroutines. Control flows from onStartCommand, which registers the network callback and
 * takes the Wi-Fi and wake locks, to onAvailable, which resolves the peer address and opens
 * sockets on ports 13007 and 13009. Clients then use the binder to toggle a frames socket on port
 * 13010, send commands and register a listener. All of these share the EVConnection and
 * NetworkStateTracker singletons, and initialization and command sending lock on the EVConnection
 * instance. Teardown in onDestroy, onTaskRemoved and stopService undoes this work in slightly
 * different orders.
 */
package com.fentavel.valrevik.unicore.repository.manager.evsoftlinker

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import c3.ServiceInterface
import c3.NetworkStateTracker
import c3.EVConnection
import c3.MonitorLoopCoroutine
import c3.EventsLoopCoroutine
import c3.FramesLoopCoroutine
import c3.CommandSenderCoroutine
import c3.FramesReceiverCoroutine
import c3.EventListener
import com.fentavel.valrevik.android.R
import com.fentavel.valrevik.unicore.network.UniN
import com.fentavel.valrevik.unicore.network.UniNetworkManager
import com.fentavel.valrevik.unicore.util.sleepQuietly
import f3.SingletonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.nio.charset.Charset

/**
 * Is both started, which triggers setup, and bound, which exposes serviceBinder, and keeps its
 * only per-instance state in the two locks and the networkRequested flag.
 */
class EVService : Service() {
    /**
     * Replaced on every onStartCommand after releaseLocks has dropped the previous one, so at most
     * one wake lock and one Wi-Fi lock are held per service instance.
     */
    private var wakeLock : PowerManager.WakeLock? = null
    private var wifiLock : WifiManager.WifiLock? = null

    /**
     * Returns a silent notification on the shared channel id. On API 26+ it also creates the
     * channel on every call, which is harmless because re-creating a channel with an existing id
     * only updates its name and description.
     */
    private fun buildNotification(str : String) : Notification {
        val mBuilder = NotificationCompat.Builder(
            this, getString(R.string.unicore_notification_channel_id))
            .setContentTitle(getString(R.string.unicore_notification_channel_content_title))
            .setContentText(str)
            .setTicker(str)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(null)
            .setLights(0, 0, 0)
            .setSmallIcon(R.drawable.ic_logo_square_white_bg_transparent)
            .setColor(resources.getColor(R.color.notificationColorPrimary))

        // channels for API Levels >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.unicore_notification_channel_content_title)
            val channelDescription = getString(R.string.unicore_notification_channel_information)
            // Low importance keeps the channel from making sound, matching the null sound and
            // disabled lights set on the builder.
            val importance = NotificationManager.IMPORTANCE_LOW

            val mChannel = NotificationChannel(
                getString(R.string.unicore_notification_channel_id),
                channelName, importance)
            mChannel.description = channelDescription
            mChannel.enableVibration(false)
            mChannel.enableLights(false)
            val mNotificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(mChannel)
        }

        return mBuilder.build()
    }

    /**
     * Posts under id 4242, the same id startForeground uses, so the message replaces the
     * foreground notification instead of adding a second one.
     */
    private fun showNotification(@StringRes titleResource: Int) {
        val message = getString(titleResource)
        NotificationManagerCompat.from(this).notify(4242, buildNotification(message))
    }

    /**
     * Registered from onStartCommand for a Wi-Fi request and unregistered in teardown only when
     * networkRequested is set.
     */
    private val networkCallback : NetworkCallback =
        object : NetworkCallback() {
            override fun onAvailable(network : Network) {
                val intent = NetworkStateTracker.holder.getInstance(
                    applicationContext)
                intent.network = network

                val cm : ConnectivityManager = applicationContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Binding the process routes every socket it opens over this Wi-Fi network, so the
                // TCP connections below use it even if another network is the default.
                cm.bindProcessToNetwork(network)

                val intent2 = EVConnection.holder.getInstance(
                    applicationContext)
                val evconn : EVConnection = intent2
                // Locks on the shared connection, the same monitor sendCommand and
                // sendEmptyCommand use, and runs setup only while initialized is false, so a
                // repeated onAvailable skips the whole block.
                synchronized(evconn) {
                    if (!evconn.initialized) {
                        val networkStateTracker = NetworkStateTracker.holder.getInstance(
                            evconn.context)
                        evconn.valrevikAddress = networkStateTracker.resolveValrevikAddress()
                        // Polls every 100 ms until the tracker returns a non-empty address,
                        // holding the callback thread and the evconn lock for the whole wait.
                        while (evconn.valrevikAddress.isEmpty()) {
                            sleepQuietly(100)
                            evconn.valrevikAddress = networkStateTracker.resolveValrevikAddress()
                        }
                        sleepQuietly(100)
                        // The previous manager is released before a new one is made, so sockets
                        // from an earlier session are not reused by this one.
                        evconn.networkManager.release()
                        sleepQuietly(100)
                        evconn.networkManager = UniNetworkManager()
                        // A context is built from the new manager's ioThreads only if the
                        // constructor left it null.
                        if(evconn.networkManager.context == null)
                            evconn.networkManager.context = UniN.Context(evconn.networkManager.ioThreads)

                        evconn.networkManager.context.setOption(10, 0)
                        sleepQuietly(500)

                        evconn.monitorSocket = evconn.networkManager.createSocket(0)
                        evconn.monitorSocket.setTimeout(100)
                        evconn.monitorSocket.connect("inproc://monitor.socket")
                        evconn.monitorStopped = false
                        GlobalScope.launch(Dispatchers.IO) {
                            MonitorLoopCoroutine(evconn)
                        }
                        // The events socket goes to port 13007 and the frames socket to port
                        // 13009, both on the address resolved above.
                        evconn.eventsSocket = evconn.networkManager.createSocket(2)
                        evconn.eventsSocket
                            .setLongOption(34, 1L)
                        evconn.eventsSocket
                            .setLongOption(37, 1L)
                        evconn.eventsSocket
                            .setLongOption(35, 5L)
                        evconn.eventsSocket
                            .setLongOption(36, 5L)
                        evconn.eventsSocket
                            .monitor("inproc://monitor.socket", 2047)
                        evconn.eventsSocket
                            .connect("tcp://" + evconn.valrevikAddress + ":13007" )
                        evconn.eventsSocket
                            .setBytesOption(6, "".toByteArray(Charset.forName("UTF-8")))
                        evconn.framesSocket = evconn.networkManager.createSocket(2)
                        evconn.framesSocket
                            .connect("tcp://" + evconn.valrevikAddress + ":13009")
                        evconn.framesSocket
                            .setBytesOption(6, "".toByteArray(Charset.forName("UTF-8")))
                        // onSocketsOpened runs before the one-second pause, and the events and
                        // frames loops start only after it, each with its stop flag cleared first.
                        evconn.onSocketsOpened()
                        sleepQuietly(1000)
                        evconn.eventsLoopStopped = false
                        GlobalScope.launch(Dispatchers.IO) {
                            EventsLoopCoroutine(evconn)
                        }
                        evconn.framesLoopStopped = false
                        GlobalScope.launch(Dispatchers.IO) {
                            FramesLoopCoroutine(evconn)
                        }
                        // The ready flags are set last, inside the lock, so code waiting on
                        // socketsReady or initialized sees them only once every socket and loop
                        // has been started.
                        evconn.disconnected = false
                        evconn.socketsReady = true
                        evconn.socketsOpen = true
                        evconn.initialized = true
                    }
                }
            }
            // Clears the tracker's network before notifying the connection, so the tracker no
            // longer reports a network once the connection handles the loss.
            override fun onLost(network : Network) {
                super.onLost(network)
                val intent2  = NetworkStateTracker.holder.getInstance(applicationContext)
                val networkStateTracker: NetworkStateTracker = intent2
                networkStateTracker.network = null
                val intent  = EVConnection.holder.getInstance(applicationContext)
                val evconn : EVConnection = intent
                evconn.onNetworkLost()
            }
            // Unlike onLost, this leaves the tracker's network field untouched and only notifies
            // the connection.
            override fun onUnavailable() {
                super.onUnavailable()
                val intent  = EVConnection.holder.getInstance(applicationContext)
                val evconn : EVConnection = intent
                evconn.onNetworkLost()
            }
        }

    /**
     * Pairs requestNetwork with unregisterNetworkCallback, so the callback is registered at most
     * once and is unregistered only if registered, because unregistering an unknown callback
     * throws IllegalArgumentException.
     */
    private var networkRequested : Boolean = false

    private fun handleSsidExtra(intent : Intent?) {
        val ssid = intent?.extras?.getString("WIFI_SSID")
        if((ssid != null)) {
            val intent = NetworkStateTracker.holder.getInstance(applicationContext) ?: return
        }
    }

    /**
     * Checks isHeld before each release because releasing a lock that is not held throws.
     */
    private fun releaseLocks() {
        val w = wifiLock
        if(w != null && w.isHeld)
            w.release()
        val wk = wakeLock
        if(wk != null && wk.isHeld)
            wk.release()
    }

    /**
     * Every binding gets the same binder object, so all clients share one EVConnection.
     */
    override fun onBind(intent: Intent?): IBinder {
        handleSsidExtra(intent)
        return serviceBinder
    }

    /**
     * Tears down in this order: locks, connection disconnect, tracker stop, notification removal,
     * release of both singletons and then callback unregistration. Below API 26 no startForeground
     * call was made, so the notification is cancelled by id instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseLocks()
        EVConnection.holder.getInstance(applicationContext).disconnect()
        NetworkStateTracker.holder.getInstance(applicationContext).stop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true)
        else
            NotificationManagerCompat.from(this).cancel(4242)
        EVConnection.holder.getInstance(applicationContext).release()
        NetworkStateTracker.holder.getInstance(applicationContext).release()
        if(networkRequested) {
            networkRequested = false
            val cm = applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(networkCallback)
        }
        stopSelf()
    }

    /**
     * Runs the same teardown as onDestroy when the app's task is removed from recents, ending with
     * stopSelf.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        releaseLocks()
        EVConnection.holder.getInstance(applicationContext).disconnect()
        NetworkStateTracker.holder.getInstance(applicationContext).stop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true)
        else
            NotificationManagerCompat.from(this).cancel(4242)
        EVConnection.holder.getInstance(applicationContext).release()
        NetworkStateTracker.holder.getInstance(applicationContext).release()
        if(networkRequested) {
            networkRequested = false
            val cm = applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(networkCallback)
        }
        stopSelf()
    }

    /**
     * Unlike onDestroy, this clears the tracker's network through currentInstance(), unregisters
     * the callback before disconnecting, and does not call release() on either singleton.
     */
    override fun stopService(name : Intent?) : Boolean {
        NetworkStateTracker.holder.currentInstance().network = null
        if(networkRequested) {
            networkRequested = false
            val cm = applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(networkCallback)
        }
        EVConnection.holder.getInstance(applicationContext).disconnect()
        NetworkStateTracker.holder.getInstance(applicationContext).stop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            stopForeground(true)
        else
            NotificationManagerCompat.from(this).cancel(4242)
        val w = wifiLock
        if(w != null && w.isHeld)
            w.release()
        val wk = wakeLock
        if(wk != null && wk.isHeld)
            wk.release()
        return super.stopService(name)
    }

    /**
     * Can run many times. The network request is made only on the first call, while the
     * notification, the service reference and both locks are set again on each call.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(!networkRequested) {
            val cm = applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nrBuilder: NetworkRequest.Builder = NetworkRequest.Builder()
            nrBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            cm.requestNetwork(nrBuilder.build(), networkCallback)
            networkRequested = true
        }
        // Below API 26 the service is not made foreground here and no notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val message = getString(R.string.unicore_notification_looking_valrevik)
            startForeground(4242, buildNotification(message))
        }

        handleSsidExtra(intent)
        // Gives the connection a reference to this service instance.
        EVConnection.holder.getInstance(applicationContext)
            .service = this

        // Releasing first means a repeated start replaces the old locks instead of leaving them
        // held.
        releaseLocks()
        wifiLock = (applicationContext.getSystemService(
            Context.WIFI_SERVICE) as WifiManager).createWifiLock(3, "testWifiLock")
        wifiLock?.acquire()

        wakeLock = (applicationContext.getSystemService(
            Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
            "exampleco:EVService")
        // The wake lock times out after 8 × 60 × 60 × 1000 = 28,800,000 ms even if teardown never
        // runs.
        wakeLock?.acquire(8 * 60 * 60 * 1000L /*8 hours*/)

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binder calls arrive on binder threads, so the members that touch connection state during
     * sending take the evconn lock.
     */
    private val serviceBinder = object : ServiceInterface.Stub() {
        @SuppressLint("NewApi")
        override fun setFramesEnabled(enabled : Boolean) {
            if (enabled) {
                val evconn = EVConnection.holder.getInstance(applicationContext)
                evconn.framesReceiverStopped = false
                evconn.framesSocket2 = evconn.networkManager.createSocket(2)
                evconn.framesSocket2
                    .connect("tcp://" + evconn.valrevikAddress + ":" + 13010)
                evconn.framesSocket2
                    .setBytesOption(6,
                    "".toByteArray(
                        Charset.forName("UTF-8")
                    ))
                evconn.framesSocket2Ready = true
                GlobalScope.launch(Dispatchers.IO) {
                    FramesReceiverCoroutine(evconn)
                }
            } else {
                EVConnection.holder.getInstance(applicationContext)
                    .framesReceiverStopped = true
            }
        }
        // Allows one command in flight: it returns false while disconnected or while
        // commandPending is set, and sets commandPending only after a successful send.
        override fun sendCommand(command : ByteArray, owned : Boolean, timeoutMs : Int, opcode : Byte): Boolean {
            val evconn = EVConnection.holder.getInstance(applicationContext)
            synchronized(evconn) {
                if (evconn.disconnected || evconn.commandPending) {
                    return false
                } else {
                    // Any previous command coroutine is cancelled before the new send, so two
                    // sender coroutines never share the socket.
                    evconn.commandJob?.cancel()
                    while (!evconn.socketsReady) {
                        sleepQuietly(10)
                    }
                    // The option-28 value is timeoutMs for owned commands, or 10000 when timeoutMs
                    // is zero or negative. For example, 0 becomes 10000 and 2500 stays 2500.
                    // Commands that are not owned get 0.
                    if (owned) {
                        evconn.commandSocket?.setIntOption(28,
                            if (timeoutMs <= 0) 10000 else timeoutMs
                        )
                    } else {
                        evconn.commandSocket?.setIntOption(28, 0)
                    }
                    // an empty command means the payload was written to a temporary file
                    val actualCommand = if (command.isEmpty()) {
                        // The temporary file sits in the app-private "tmpCmd" directory and is
                        // deleted right after reading. readBytes throws if the file is missing.
                        val tmpDir = evconn.context.getDir("tmpCmd", Context.MODE_PRIVATE)
                        val cmdTmpFile = File(tmpDir.absolutePath, "cmd")
                        val inFile = cmdTmpFile.readBytes()
                        cmdTmpFile.delete()
                        inFile
                    } else {
                        command
                    }
                    // If commandSocket is null, res is null, so no coroutine starts and the method
                    // returns false.
                    val res = evconn.commandSocket?.send(actualCommand, 0, actualCommand.size,
                        if (owned) 0 else 1
                    )
                    if (res == true) {
                        evconn.commandPending = true
                        evconn.commandJob = GlobalScope.launch(Dispatchers.IO) {
                            CommandSenderCoroutine(opcode, evconn, owned, timeoutMs)
                        }
                    }
                    return (res == true)
                }
            }
        }
        // Sends a zero-length message and ignores the result. It neither checks nor sets
        // commandPending, so it can go out while a command is pending.
        override fun sendEmptyCommand() {
            val evconn = EVConnection.holder.getInstance(applicationContext)
            synchronized(evconn) {
                if (!evconn.disconnected) {
                    while (!evconn.socketsReady) {
                        sleepQuietly(10)
                    }
                    evconn.commandSocket?.send(ByteArray(0), 0, 0, 1)
                }
            }
        }
        // If the connection is already up, the new listener gets onConnected immediately, so a
        // client that binds late still learns the current state.
        override fun setListener(l: EventListener) {
            val evconn = EVConnection.holder.getInstance(applicationContext)
            evconn.listener = l
            if (evconn.isConnected) {
                val exo = evconn.currentListener()
                exo?.onConnected()
            }
        }
        // Clears the listener without taking the evconn lock.
        override fun clearListener() {
            EVConnection.holder.getInstance(applicationContext).listener = null
        }
    }
}
