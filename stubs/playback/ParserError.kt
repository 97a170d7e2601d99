// Stand-in for the renamed library package `playback` (media parsing failure).
package playback

import java.io.IOException

class ParserError(message: String?) : IOException(message)
