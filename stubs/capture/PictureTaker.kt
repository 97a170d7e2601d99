// Stand-in for the renamed library package `capture` (picture taker; its mapper's source is the
// capture stage).
package capture

import tasks.Mapper

class PictureTaker(val mapper: Mapper)
