// Stand-in for the renamed library package `playback` (DRM init data: one entry per scheme).
package playback

import java.util.UUID

class DrmData(val schemeDatas: List<SchemeData>) {
    val schemeDataCount: Int get() = schemeDatas.size

    class SchemeData(val uuid: UUID)
}
