// Stand-in for Stripe's BACS mandate confirmation result (the Stripe SDK is not part of
// this build): the project only names its type, as the class of an Intent extra.
package com.stripe.android.paymentsheet.paymentdatacollection.bacs;

import android.os.Parcel;
import android.os.Parcelable;

public final class BacsMandateConfirmationResult implements Parcelable {
    public static final Creator<BacsMandateConfirmationResult> CREATOR = new Creator<BacsMandateConfirmationResult>() {
        @Override
        public BacsMandateConfirmationResult createFromParcel(Parcel in) {
            return new BacsMandateConfirmationResult();
        }

        @Override
        public BacsMandateConfirmationResult[] newArray(int size) {
            return new BacsMandateConfirmationResult[size];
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
