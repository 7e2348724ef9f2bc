/*
 * A single-method contract that every transcoder here implements, and that TranscoderRegistry
 * stores and hands out by source and target class.
 */
package app.image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * A {@link ResourceTranscoder} that converts a resource of one type to another.
 *
 * @param <Z> The type of the resource that will be transcoded from.
 * @param <R> The type of resource that will be transcoded to.
 */
public interface ResourceTranscoder<Z,R> {
    /**
     * Null is an allowed result, and DrawableBytesTranscoder returns it for drawables it cannot
     * encode.
     */
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
