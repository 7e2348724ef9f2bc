/*
 * Produces a GIF's bytes from the buffer the drawable holds, without re-encoding its frames.
 */
package app.image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;

import java.nio.ByteBuffer;

/**
 * An {@link ResourceTranscoder} that converts a {@link GifDrawable} into an byte array by obtaining it's
 * backing {@link java.nio.ByteBuffer}.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    // ByteBufferUtil.toBytes turns the buffer's contents into a byte array; the input resource is
    // left as it is, and options are never read.
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
