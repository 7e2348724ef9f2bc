/*
 * Static helpers for bitmaps: decoding files upright using their EXIF rotation, encoding and
 * downscaling to JPEG bytes, rounding corners, saving content-named files, and loading urls into
 * views or callbacks through Glide. File decoding runs decodeRotatedBitmap through
 * readExifRotation and rotateBitmap. Saving runs compressBitmap through compressToSize before
 * hashing the bytes. The display methods share a view tag under R.id.id_tag_glid_key that holds
 * the last requested url, so a repeat request for the same url is dropped. loadImageWithFallback
 * hands failures to ImageLoadTarget, which retries once with a second url through
 * displayImageSized.
 */
package com.zenvator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zenvator.library.R;

import digest.Md5Digest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Receives results forwarded by loadBitmapCallback and loadBitmapWithSize; neither method runs when
     * the context check returns early.
     */
    public interface ImageLoadCallback {
        void onResourceReady(Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition);

        void onLoadFailed(@Nullable Drawable errorDrawable);
    }

    /**
     * Encodes at JPEG quality 100 and returns null for a null bitmap. Recycling comes after
     * compress has written into the buffer, so the returned bytes stay valid, but the caller must
     * not touch the bitmap afterwards when recycle is true.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = buffer.toByteArray();
        try {
            buffer.flush();
            buffer.close();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return bytes;
    }

    /**
     * Decodes at full size, then rotates by the EXIF angle, so a photo tagged orientation 6 comes
     * back turned 90 degrees with width and height swapped. A null decode passes through
     * rotateBitmap as null.
     */
    public static Bitmap decodeRotatedBitmap(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        int angle = readExifRotation(filePath);
        return rotateBitmap(angle, bitmap);
    }

    /**
     * Gives quality-100 JPEG bytes of the upright image without the 720-based downscaling of
     * compressBitmap, or null when the file can't be decoded.
     */
    public static byte[] decodeToJpegBytes(String filePath) {
        return bitmapToJpegBytes(decodeRotatedBitmap(filePath), false);
    }

    /**
     * Draws into a new ARGB_8888 bitmap so the corners can be transparent; the input is not
     * recycled and stays with the caller.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The canvas starts fully transparent and the opaque round rect marks where pixels
        // survive, so only the paint's alpha matters, not its grey.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Keep only the part of the bitmap inside the rounded rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Loads url as a bitmap with options built from placeholderRes and the width and height, then
     * forwards the outcome to callback. An invalid context returns with no callback at all. A null
     * callback is allowed and simply discards the result.
     */
    public static void loadBitmapWithSize(Context context, String url, int placeholderRes, int width, int height,
            ImageLoadCallback callback) {
        if (!NetworkUtils.isContextValid(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(url)
                .apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(placeholderRes).error(placeholderRes).override(width, height)).dontAnimate())
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onLoadFailed(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onResourceReady(bitmap, transition);
                }
            }
        });
    }

    /**
     * Same as loadBitmapWithSize but without width and height in the options.
     */
    public static void loadBitmapCallback(Context context, String url, int placeholderRes, ImageLoadCallback callback) {
        if (!NetworkUtils.isContextValid(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(url)
                .apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(placeholderRes).error(placeholderRes)).dontAnimate())
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onLoadFailed(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onResourceReady(bitmap, transition);
                }
            }
        });
    }

    public static void displayImage(ImageView view, String url, int placeholderRes) {
        displayImageSized(view, url, placeholderRes, placeholderRes);
    }

    /**
     * Only a non-empty url equal to the tag returns early; an empty or null url always proceeds,
     * so the view gets its placeholder or error image again. The tag is written before loading, so
     * it records the request, not a successful load.
     */
    public static void displayImageSized(ImageView view, String url, int placeholderRes, int errorRes) {
        if (!NetworkUtils.isContextValid(view.getContext())) {
            return;
        }
        int tagKey = R.id.id_tag_glid_key;
        String tag = (String) view.getTag(tagKey);
        // Skip reloading when the view already shows this url
        if (!TextUtils.isEmpty(url) && url.equals(tag)) {
            return;
        }
        view.setTag(tagKey, url);
        Glide.with(view.getContext()).asBitmap().load(url)
                .apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(placeholderRes).error(errorRes)).dontAnimate())
                .into(view);
    }

    /**
     * Like displayImageSized with the width and height added to the options.
     */
    public static void displayImageWithOverride(ImageView view, String url, int placeholderRes, int errorRes,
            int width, int height) {
        if (!NetworkUtils.isContextValid(view.getContext())) {
            return;
        }
        int tagKey = R.id.id_tag_glid_key;
        String tag = (String) view.getTag(tagKey);
        // Skip reloading when the view already shows this url
        if (!TextUtils.isEmpty(url) && url.equals(tag)) {
            return;
        }
        view.setTag(tagKey, url);
        Glide.with(view.getContext()).asBitmap().load(url)
                .apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(placeholderRes).error(errorRes).override(width, height)).dontAnimate())
                .into(view);
    }

    public static void displayImageWithFallback(ImageView view, String url, String fallbackUrl) {
        loadImageWithFallback(view, url, fallbackUrl, R.drawable.yb_default_picture,
                R.drawable.yb_default_picture_err);
    }

    /**
     * The options here carry no placeholder or error image; those are kept by ImageLoadTarget and
     * used only for the fallback request after a failure.
     */
    public static void loadImageWithFallback(ImageView view, String url, String fallbackUrl, int placeholderRes,
            int errorRes) {
        if (!NetworkUtils.isContextValid(view.getContext())) {
            return;
        }
        int tagKey = R.id.id_tag_glid_key;
        String tag = (String) view.getTag(tagKey);
        // Skip reloading when the view already shows this url
        if (!TextUtils.isEmpty(url) && url.equals(tag)) {
            return;
        }
        view.setTag(tagKey, url);
        Glide.with(view.getContext()).asBitmap().load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().dontAnimate())
                .into(new ImageLoadTarget(view, fallbackUrl, placeholderRes, errorRes));
    }

    /**
     * Maps the EXIF orientation tag to a rotation in degrees. An unreadable file, a missing tag
     * and every other value give 0, which rotateBitmap applies as no turn.
     */
    public static int readExifRotation(String filePath) {
        int orientation;
        try {
            orientation = new ExifInterface(filePath).getAttributeInt("Orientation", 0);
        } catch (IOException e) {
            Logger.printStackTrace(e);
            orientation = 0;
        }
        // EXIF orientation values: 3 = 180, 6 = 90, 8 = 270 degrees
        switch (orientation) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rotates through a filtered matrix copy; the source bitmap is not recycled here.
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String dirName) {
        return saveCompressedBitmap(context, bitmap, dirName, false);
    }

    /**
     * Returns the absolute path of the saved or already present file, or an empty string for a
     * null bitmap or a write failure.
     */
    public static String saveCompressedBitmap(Context context, Bitmap bitmap, String dirName, boolean withJpgSuffix) {
        if (bitmap == null) {
            return "";
        }
        byte[] bytes = compressBitmap(bitmap, false);
        // Naming by the MD5 of the compressed bytes maps identical output to one path, so saving
        // the same image twice writes once.
        String fileName = Md5Digest.digestBytesHex(bytes);
        Logger.debug("BitmapUtils", "dev=saveBitmap=== save md5 fileName =" + fileName);
        String pathName = FileUtils.getHashedDirectory(context, fileName, dirName, false) + File.separator + fileName
                + (withJpgSuffix ? ".jpg" : "");
        Logger.debug("BitmapUtils", "dev=saveBitmap=== save md5 pathName =" + pathName);
        File file = new File(pathName);
        // The name is the content hash, so an existing file already holds this image
        if (file.exists()) {
            Logger.debug("BitmapUtils", "dev=saveBitmap=== file exists====file.length =" + file.length() / 1024L + "k");
            return file.getAbsolutePath();
        }
        try (FileOutputStream out = new FileOutputStream(pathName)) {
            out.write(bytes);
            out.flush();
            out.close();
            // Only newly written files reach the media scanner; the existing-file branch skips it.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/*"}, null);
            return pathName;
        } catch (IOException e) {
            Logger.printStackTrace(e);
            return "";
        }
    }

    /**
     * Downscales to about 720*720 pixels and encodes JPEG at quality 60. compressToSize reads the
     * bitmap before it is recycled, and isRecycled guards against a second recycle.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        byte[] bytes = compressToSize(bitmap, 720, Bitmap.CompressFormat.JPEG, 60);
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bytes;
    }

    /**
     * Scales both sides by one factor, keeping the aspect ratio. A 1920x1080 bitmap has 2,073,600
     * pixels, so scale = sqrt(518,400 / 2,073,600) = 0.5 and it is encoded at 960x540. At most
     * 518,400 pixels gives scale >= 1, and the bitmap is encoded as is.
     */
    private static byte[] compressToSize(Bitmap bitmap, int maxSide, Bitmap.CompressFormat format, int quality) {
        float side = maxSide;
        // Scale factor that limits the pixel count to maxSide * maxSide
        float scale = (float) Math.sqrt(side * side / ((float) bitmap.getWidth() * bitmap.getHeight()));
        if (scale < 1.0F) {
            try {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                scaled.compress(format, quality, buffer);
                byte[] bytes = buffer.toByteArray();
                try {
                    buffer.flush();
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The scaled copy belongs to this method and is recycled once its bytes are taken;
                // the caller's bitmap is left alone.
                if (!scaled.isRecycled()) {
                    scaled.recycle();
                }
                return bytes;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(format, quality, buffer);
        byte[] bytes = buffer.toByteArray();
        try {
            buffer.flush();
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
