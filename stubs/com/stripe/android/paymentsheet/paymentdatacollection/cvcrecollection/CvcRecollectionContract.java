// Stand-in for Stripe's CVC recollection arguments (the Stripe SDK is not part of
// this build): the project only names its type, as the class of an Intent extra.
package com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection;

import android.os.Parcel;
import android.os.Parcelable;

public final class CvcRecollectionContract {
    public static final class Args implements Parcelable {
        public static final Creator<Args> CREATOR = new Creator<Args>() {
            @Override
            public Args createFromParcel(Parcel in) {
                return new Args();
            }

            @Override
            public Args[] newArray(int size) {
                return new Args[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing and CREATOR returns an empty Args, while Stripe's Args parcels its
         * fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
