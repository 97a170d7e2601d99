// Stand-in for the renamed library package `mediautil` (media error-code helpers).
package mediautil

import android.media.MediaDrm

object MediaUtil {
    private val TRAILING_CODE = Regex("_(neg_)?(\\d+)$")

    /** The code at the end of a diagnostic string ("..._neg_10004" is -10004), or 0. */
    @JvmStatic
    fun errorCodeFromDiagnostics(diagnosticInfo: String?): Int {
        val match = diagnosticInfo?.let { TRAILING_CODE.find(it) } ?: return 0
        val code = match.groupValues[2].toIntOrNull() ?: return 0
        return if (match.groupValues[1].isEmpty()) code else -code
    }

    /** The category of a MediaDrm error code: 6002 provisioning, 6003 content, 6004 license,
     *  6005 disallowed, 6006 any other. */
    @JvmStatic
    fun drmErrorCategory(errorCode: Int): Int = when (errorCode) {
        MediaDrm.ErrorCodes.ERROR_PROVISIONING_CERTIFICATE, MediaDrm.ErrorCodes.ERROR_PROVISIONING_CONFIG,
        MediaDrm.ErrorCodes.ERROR_PROVISIONING_PARSE, MediaDrm.ErrorCodes.ERROR_PROVISIONING_REQUEST_REJECTED,
        MediaDrm.ErrorCodes.ERROR_PROVISIONING_RETRY -> 6002
        MediaDrm.ErrorCodes.ERROR_CRYPTO_LIBRARY, MediaDrm.ErrorCodes.ERROR_FRAME_TOO_LARGE,
        MediaDrm.ErrorCodes.ERROR_KEY_NOT_LOADED -> 6003
        MediaDrm.ErrorCodes.ERROR_LICENSE_PARSE, MediaDrm.ErrorCodes.ERROR_LICENSE_POLICY,
        MediaDrm.ErrorCodes.ERROR_LICENSE_RELEASE, MediaDrm.ErrorCodes.ERROR_LICENSE_REQUEST_REJECTED,
        MediaDrm.ErrorCodes.ERROR_LICENSE_RESTORE, MediaDrm.ErrorCodes.ERROR_LICENSE_STATE -> 6004
        MediaDrm.ErrorCodes.ERROR_INSUFFICIENT_OUTPUT_PROTECTION, MediaDrm.ErrorCodes.ERROR_INSUFFICIENT_SECURITY,
        MediaDrm.ErrorCodes.ERROR_KEY_EXPIRED -> 6005
        else -> 6006
    }
}
