/*
 * Maps pairs of source and target resource classes to transcoders. When no conversion is needed it
 * answers with the identity transcoder; otherwise it uses the first registered entry whose classes
 * fit. register appends entries, and get and getTranscodeClasses scan them in registration order.
 * Every method is synchronized on the registry, so a lookup never sees the list while a
 * registration is changing it.
 */
package app.image.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages all {@link ResourceTranscoder}s that can convert one type into another.
 */
public class TranscoderRegistry {
  /**
   * Registration order is the search order, and duplicate entries are kept.
   */
  private final List<Entry<?, ?>> entries = new ArrayList<>();

  /**
   * Returns the transcoder that can convert the given resource class into the given transcode class
   * or throws an {@link IllegalArgumentException} if no such transcoder can be found.
   *
   * @param resourceClass The resource class (to convert from).
   * @param transcodeClass The transcoded resource class (to convert to).
   */
  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> get(
      @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass) {
    // When the source already is the target, for example Bitmap to Bitmap or BitmapDrawable to
    // Drawable, the shared UnitTranscoder is returned before any entry is checked.
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
    }

    // The first matching entry wins, so get never returns a later registration for the same pair.
    for (Entry<?, ?> entry : entries) {
      if (entry.handles(resourceClass, transcodeClass)) {
        @SuppressWarnings("unchecked")
        ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) entry.transcoder;
        return result;
      }
    }

    throw new IllegalArgumentException(
        "No transcoder registered to transcode from "
            + resourceClass
            + " to "
            + transcodeClass);
  }

  /**
   * Returns a non-null list holding the transcode class once if the resource class is already
   * assignable to it, else once for each registered transcoder that can convert between them.
   *
   * @param resourceClass The requested resource class.
   * @param transcodeClass The transcoded resource class.
   */
  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
      @NonNull Class<Z> resourceClass, @NonNull Class<R> transcodeClass) {
    List<Class<R>> transcodeClasses = new ArrayList<>();

    // This is the same shortcut as in get, so the list then has exactly one element.
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      transcodeClasses.add(transcodeClass);
      return transcodeClasses;
    }

    for (Entry<?, ?> entry : entries) {
      if (entry.handles(resourceClass, transcodeClass)) {
        // The list only ever repeats transcodeClass; its size is the number of matching entries,
        // and it is empty when none match.
        transcodeClasses.add(transcodeClass);
      }
    }
    return transcodeClasses;
  }

  /**
   * Registers the given transcoder to convert resources of the given resource class to resources of
   * the given transcode class.
   *
   * @param resourceClass The resource class to transcode from.
   * @param transcodeClass The resource class to transcode to.
   * @param transcoder The transcoder to use.
   */
  public synchronized <Z, R> void register(
      @NonNull Class<Z> resourceClass,
      @NonNull Class<R> transcodeClass,
      @NonNull ResourceTranscoder<Z, R> transcoder) {
    entries.add(new Entry<>(resourceClass, transcodeClass, transcoder));
  }

  private static final class Entry<Z, R> {
    private final Class<Z> resourceClass;
    private final Class<R> transcodeClass;
    final ResourceTranscoder<Z, R> transcoder;

    Entry(
        @NonNull Class<Z> resourceClass,
        @NonNull Class<R> transcodeClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.resourceClass = resourceClass;
      this.transcodeClass = transcodeClass;
      this.transcoder = transcoder;
    }

    /**
     * The input matches if it is the entry's source class or a subclass of it, and the output
     * matches if the requested target is the entry's target or a superclass of it. For example, an
     * entry for Drawable to byte[] handles a request for BitmapDrawable to byte[].
     */
    public boolean handles(@NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
      return this.resourceClass.isAssignableFrom(resourceClass)
          && transcodeClass.isAssignableFrom(this.transcodeClass);
    }
  }
}
