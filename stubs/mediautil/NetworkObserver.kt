// Stand-in for the renamed library package `mediautil` (network type observer): the active
// network's type in the media library's numbering (0 unknown, 1 offline, 2 wifi, 3 2G, 4 3G, 5 4G,
// 6 other cellular, 7 ethernet, 8 other, 9 5G SA).
package mediautil

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

class NetworkObserver private constructor(private val context: Context) {
    @Suppress("DEPRECATION")
    fun networkType(): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return 0
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) return 1
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 2
            ConnectivityManager.TYPE_ETHERNET -> 7
            ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT -> 3
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_0 -> 4
                TelephonyManager.NETWORK_TYPE_LTE -> 5
                TelephonyManager.NETWORK_TYPE_NR -> 9
                else -> 6
            }
            else -> 8
        }
    }

    companion object {
        @JvmStatic
        fun of(context: Context): NetworkObserver = NetworkObserver(context.applicationContext ?: context)
    }
}
