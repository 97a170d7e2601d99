// Stand-in for the renamed library package `compat` (playback metrics builder calls).
package compat

import android.media.metrics.PlaybackMetrics

object MetricsCompat {
    @JvmStatic
    fun setDrmType(builder: PlaybackMetrics.Builder, drmType: Int) {
        builder.setDrmType(drmType)
    }
}
