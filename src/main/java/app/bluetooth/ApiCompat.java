/*
 * Static one-call helpers for framework, geocoding, image-reader, intent-extra and Stripe
 * payment-sheet calls. Each passes fixed arguments (result counts, flags, formats, extra keys), so
 * callers supply only the target object.
 */
package app.bluetooth;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.location.Geocoder;
import android.media.ImageReader;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationContract;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationResult;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionContract;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionResult;

public abstract class ApiCompat {
    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void forwardGeocode(Geocoder geocoder, String locationName, Geocoder.GeocodeListener listener) {
        // Asks for at most 5 matches, which arrive later through the listener rather than as a
        // return value.
        geocoder.getFromLocationName(locationName, 5, listener);
    }

    public static void reverseGeocode(Geocoder geocoder, double latitude, double longitude, Geocoder.GeocodeListener listener) {
        // The same cap of 5 results applies to reverse lookups.
        geocoder.getFromLocation(latitude, longitude, 5, listener);
    }

    public static void awaitFence(SyncFence syncFence) {
        // Blocks the calling thread with no timeout until the fence signals.
        syncFence.awaitForever();
    }

    public static void setMaxImages(ImageReader.Builder builder) {
        // Caps the reader at 7 images acquired at the same time.
        builder.setMaxImages(7);
    }

    public static void setPrivateImageFormat(ImageReader.Builder builder) {
        builder.setImageFormat(ImageFormat.PRIVATE);
    }

    public static void setReaderUsage(ImageReader.Builder builder) {
        // Buffers are requested for sampling by the GPU.
        builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        // The flags ask for each package's requested permissions.
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }

    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        // Zero means no extra resolve flags.
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static Object getNotificationExtra(Intent intent) {
        // Yields null when the extra is missing or is not a Notification.
        return intent.getParcelableExtra("notification", Notification.class);
    }

    public static void noOp() {}

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static Object getBacsMandateArgs(Intent intent) {
        // The Bacs and CVC args share the key "extra_activity_args"; only the class argument
        // decides which parcelable type is accepted.
        return intent.getParcelableExtra("extra_activity_args", BacsMandateConfirmationContract.Args.class);
    }

    public static Object getBacsMandateResult(Intent intent) {
        // The result getters likewise share "extra_activity_result" and differ only by class.
        return intent.getParcelableExtra("extra_activity_result", BacsMandateConfirmationResult.class);
    }

    public static Object getCvcRecollectionArgs(Intent intent) {
        return intent.getParcelableExtra("extra_activity_args", CvcRecollectionContract.Args.class);
    }

    public static Object getCvcRecollectionResult(Intent intent) {
        return intent.getParcelableExtra("extra_activity_result", CvcRecollectionResult.class);
    }
}
