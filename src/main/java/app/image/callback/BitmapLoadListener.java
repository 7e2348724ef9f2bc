/*
 * Receives a loaded bitmap with its ImageMeta, its input path and a nullable output path, or else
 * the exception.
 */
package app.image.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.ImageMeta;

public interface BitmapLoadListener {
    void onLoaded(@NonNull Bitmap loadedBitmap, @NonNull ImageMeta imageMeta, @NonNull String imageInputPath, @Nullable String imageOutputPath);

    void onError(@NonNull Exception bitmapWorkerException);
}
