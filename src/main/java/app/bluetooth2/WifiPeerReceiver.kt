/*
 * Handles two kinds of broadcast, chosen by the constructor that built it and stored in kind. With
 * kind 0 it holds a WifiP2pManager, its channel and a shared list, and on a peers-changed
 * broadcast it asks the manager for peers, passing the list to a WifiPeerListListener. With any
 * other kind it reacts only to the audio becoming-noisy broadcast, by dispatching a DelayedAction
 * through the ReceiverCallbackHolder.
 */
package app.bluetooth2

import H0.ChannelHandler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.wifi.p2p.WifiP2pManager

import Aa.DelayedAction
import c3.ReceiverCallbackHolder
import g3.BroadcastCallback

class WifiPeerReceiver : BroadcastReceiver {
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(manager: WifiP2pManager, channel: WifiP2pManager.Channel, list: ArrayList<Any>) : super() {
        this.kind = 0
        this.first = manager
        this.second = channel
        this.third = list
    }

    constructor(owner: ChannelHandler, dispatchHolder: ReceiverCallbackHolder, callback: BroadcastCallback) : super() {
        this.kind = 1
        this.first = owner
        this.second = dispatchHolder
        this.third = callback
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (this.kind == 0) {
            if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION == intent.action) {
                val manager = this.first as WifiP2pManager
                val channel = this.second as WifiP2pManager.Channel
                val list = this.third as ArrayList<Any>
                manager.requestPeers(channel, WifiPeerListListener(list))
            }
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
            val holder = this.second as ReceiverCallbackHolder
            holder.dispatch(DelayedAction(this, 29))
        }
    }
}
