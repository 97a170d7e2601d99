/*
 * Runs a timed Wi-Fi Direct peer search on a private HandlerThread. The channel and the
 * peers-changed receiver both run on its looper while the caller sleeps for the given time. After
 * that the receiver is removed, discovery is stopped and the thread is ended before the collected
 * list is returned.
 */
package app.wifi

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import android.os.HandlerThread
import app.bluetooth2.PeerDiscoveryListener
import app.bluetooth2.WifiPeerReceiver

/**
 * Wi-Fi Direct discovery that blocks its caller. The peer broadcasts and answers arrive on a
 * thread of its own, so the caller may be the main thread.
 */
class WiFiDirectClient(private val context: Context) {

    /** Discovers for [seconds] and returns each peer found once, as WifiPeerListListener formats it. */
    @Suppress("UNCHECKED_CAST")
    fun discoverPeers(seconds: Int): List<Map<String, Any>> {
        val manager = context.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        val thread = HandlerThread("WiFiDirectClient").apply { start() }
        // Shared with WifiPeerReceiver, which adds to it from the handler thread.
        val peers = ArrayList<Any>()
        try {
            val channel = manager.initialize(context, thread.looper, null)
            val receiver = WifiPeerReceiver(manager, channel, peers)
            context.registerReceiver(
                receiver,
                IntentFilter(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION),
                null,
                Handler(thread.looper)
            )
            try {
                manager.discoverPeers(channel, PeerDiscoveryListener())
                // seconds * 1000L multiplies in Long, so 5 gives 5000 ms and large values cannot
                // overflow Int; a negative value makes sleep throw, and the finally blocks still
                // run.
                Thread.sleep(seconds * 1000L)
            } finally {
                // In a finally block, so the receiver is removed even when the sleep is
                // interrupted.
                context.unregisterReceiver(receiver)
            }
            manager.stopPeerDiscovery(channel, null)
        } finally {
            // The list is filled on the thread, so it is read only once the thread has ended.
            thread.quitSafely()
            thread.join()
        }
        // WifiPeerListListener adds each peer once, however many answers name it.
        return peers as List<Map<String, Any>>
    }
}
