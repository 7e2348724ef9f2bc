/*
 * Turns a bitmap resource into a byte-array resource by compressing the bitmap into an in-memory
 * stream. The format and quality are fixed when the transcoder is constructed.
 */
package app.image.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;

import java.io.ByteArrayOutputStream;

/**
 * An {@code ResourceTranscoder} that converts a {@link android.graphics.Bitmap} into a byte array using
 * {@link android.graphics.Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)},
 * by default with {@link android.graphics.Bitmap.CompressFormat#JPEG} and a quality of 100.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat format;
  private final int quality;

  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100 /*quality*/);
  }

  public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    Bitmap bitmap = toTranscode.get();
    // compress writes the whole encoded image into os; quality runs from 0 to 100, and lossless
    // formats ignore it.
    bitmap.compress(format, quality, os);
    toTranscode.recycle();
    // toByteArray copies the stream's buffer, so the returned resource owns an array exactly as
    // long as the encoded data.
    return new BytesResource(os.toByteArray());
  }
}
