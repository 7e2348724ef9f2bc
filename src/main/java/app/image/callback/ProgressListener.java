/*
 * Callback that receives progress updates as a float value.
 */
package app.image.callback;

public interface ProgressListener {
    void onProgress(float progress);
}
