// Stand-in for the renamed library package `codec` (decoder init failure with its diagnostics).
package codec

class DecoderInitError(val diagnosticInfo: String?) : Exception("Decoder init failed")
