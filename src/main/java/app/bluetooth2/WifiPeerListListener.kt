package app.bluetooth2

import k4.WifiIdFormatter

import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager

/**
 * Peers are appended to the shared list, which is never cleared here. The signal, distance and
 * flag values are fixed constants, not measurements.
 */
class WifiPeerListListener(val peers: ArrayList<Any>) : WifiP2pManager.PeerListListener {
    override fun onPeersAvailable(peerList: WifiP2pDeviceList) {
        for (device in peerList.getDeviceList()) {
            peers.add(mapOf(
                Pair("deviceId", WifiIdFormatter.format("WIFI:", device.deviceAddress)),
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
