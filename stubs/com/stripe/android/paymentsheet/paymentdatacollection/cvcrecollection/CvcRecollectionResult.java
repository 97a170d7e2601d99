// Stand-in for Stripe's CVC recollection result (the Stripe SDK is not part of
// this build): the project only names its type, as the class of an Intent extra.
package com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection;

import android.os.Parcel;
import android.os.Parcelable;

public final class CvcRecollectionResult implements Parcelable {
    public static final Creator<CvcRecollectionResult> CREATOR = new Creator<CvcRecollectionResult>() {
        @Override
        public CvcRecollectionResult createFromParcel(Parcel in) {
            return new CvcRecollectionResult();
        }

        @Override
        public CvcRecollectionResult[] newArray(int size) {
            return new CvcRecollectionResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing and CREATOR returns an empty result, while Stripe's parcel keeps its outcome.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
