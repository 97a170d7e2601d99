// Stand-in for the renamed library package `audio` (audio sink write failure with its code).
package audio

class AudioWriteError(val errorCode: Int) : Exception("AudioTrack write failed: " + errorCode)
