// Stand-in for the renamed library package `source` (media source event listener).
package source

import tracks.LoadData

interface SourceEventListener {
    fun onMediaLoadData(windowIndex: Int, periodId: Any?, loadData: LoadData)
}
