// Stand-in for the renamed library package `codec` (decoder failure with its code).
package codec

class DecoderError(val errorCode: Int) : Exception("Decoder failed: " + errorCode)
