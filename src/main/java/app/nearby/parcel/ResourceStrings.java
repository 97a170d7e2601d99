/*
 * Builds Status objects whose message is the common name that CommonStatusCodes gives the code.
 */
package app.nearby.parcel;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Statuses for the fixed codes the notifiers report.
 */
public final class ResourceStrings {
    /**
     * Holds only static helpers, so instances are never created.
     */
    private ResourceStrings() {
    }

    /** A Status with the code and its common name as message, e.g. 13 gives "ERROR". */
    public static Status statusFor(int statusCode) {
        return new Status(statusCode, CommonStatusCodes.getStatusCodeString(statusCode));
    }
}
