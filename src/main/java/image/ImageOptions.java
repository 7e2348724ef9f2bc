/*
 * Holds seven values fixed at construction and only read back through getters: width, height,
 * compression format, quality, name, path and an ImageMeta. The values are stored exactly as
 * passed, and there are no setters.
 */
package image;

import android.graphics.Bitmap;

public class ImageOptions {

    private int width;

    private int height;

    private Bitmap.CompressFormat format;

    private int quality;

    private String name;

    private String path;

    /**
     * Stored by reference, so the same ImageMeta given to the constructor is the one getSize
     * returns.
     */
    private ImageMeta size;

    public ImageOptions(int width, int height, Bitmap.CompressFormat format, int quality, String name, String path, ImageMeta size) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public int getQuality() {
        return quality;
    }

    public ImageMeta getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
