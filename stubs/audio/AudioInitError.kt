// Stand-in for the renamed library package `audio` (audio sink init failure).
package audio

class AudioInitError(message: String?) : Exception(message)
