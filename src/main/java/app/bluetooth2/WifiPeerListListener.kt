package app.bluetooth2

import k4.WifiIdFormatter

import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager

/**
 * Peers are appended to the shared list, which is never cleared here; a peer already in it from an
 * earlier answer is not added again. The signal, distance and flag values are fixed constants, not
 * measurements.
 */
class WifiPeerListListener(val peers: ArrayList<Any>) : WifiP2pManager.PeerListListener {
    override fun onPeersAvailable(peerList: WifiP2pDeviceList) {
        for (device in peerList.getDeviceList()) {
            val deviceId = WifiIdFormatter.format("WIFI:", device.deviceAddress)
            if (peers.any { (it as Map<*, *>)["deviceId"] == deviceId }) continue
            peers.add(mapOf(
                Pair("deviceId", deviceId),
                Pair("deviceName", device.deviceName),
                Pair("signalStrength", -40),
                Pair("distance", 20.0),
                Pair("isOnline", true),
                Pair("hasApp", true),
                Pair("meshEnabled", true)
            ))
        }
    }
}
