/*
 * Receives a crop's result Uri with its offsets and image size, or else the error.
 */
package app.image.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface CropListener {
    void onCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onError(@NonNull Throwable throwable);
}
