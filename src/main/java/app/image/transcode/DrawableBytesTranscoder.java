/*
 * Encodes a drawable resource to bytes by checking its runtime class and delegating. Bitmap
 * drawables go to the bitmap transcoder, GIF drawables go to the GIF transcoder, and any other
 * drawable gives null. The pool is used only to rewrap a drawable's bitmap as a bitmap resource,
 * so that the bitmap transcoder receives the input type it expects.
 */
package app.image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that uses other transcoders to convert drawables into bytes.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      @NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // A new BitmapResource is built around the drawable's bitmap because the incoming resource
      // is typed as a drawable, not a bitmap.
      return bitmapTranscoder.transcode(
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
          options);
    } else if (drawable instanceof GifDrawable) {
      // This cast is reached only after instanceof has confirmed that the drawable is a
      // GifDrawable, so the resource's get returns one.
      return gifTranscoder.transcode(castToGif(toTranscode), options);
    }
    // We can only handle encoding of BitmapDrawables and GifDrawables, so we can't convert any other
    // Drawable subclasses.
    return null;
  }

  /**
   * Changes only the static type; the same resource object is returned.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> castToGif(@NonNull Resource<Drawable> toTranscode) {
    // Resource<Drawable> can't be cast to Resource<GifDrawable> directly, so cast through a wildcard.
    return (Resource<GifDrawable>) (Resource<?>) toTranscode;
  }
}
