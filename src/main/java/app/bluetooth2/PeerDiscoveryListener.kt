/*
 * Its only effect is a log line under the WiFiDirect tag. onFailure includes the reason code
 * WifiP2pManager reports and does not retry.
 */
package app.bluetooth2

import android.net.wifi.p2p.WifiP2pManager
import android.util.Log

/**
 * Logs whether Wi-Fi Direct discovery started. Peers themselves arrive through WifiPeerReceiver.
 */
class PeerDiscoveryListener : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        Log.d("WiFiDirect", "✅ Descoberta de peers iniciada")
    }

    override fun onFailure(reason: Int) {
        Log.e("WiFiDirect", "❌ Falha ao iniciar descoberta de peers: $reason")
    }
}
