/*
 * Reads image dimensions without decoding pixels, and writes a small video thumbnail to disk once.
 * The file overload opens and closes its own stream and delegates to the stream overload.
 */
package com.netease.nimlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.netease.nimlib.net.transfer.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图像操作公用方法<br>
 */
public class ImageUtils {

    /**
     * 获取输入流图片的尺寸
     *
     * @return 宽、高（x、y）
     */
    public static int[] getImageSize(final InputStream inputStream) {
        // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight and allocate no
        // bitmap; the stream is left open for the caller to close.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        final int outWidth = options.outWidth;
        final int outHeight = options.outHeight;
        return new int[]{outWidth, outHeight};
    }

    /**
     * 获取本地文件图片尺寸
     */
    public static int[] getImageSize(File file) {
        // A missing file yields {0, 0}; the stream is closed in finally whether or not measuring
        // succeeded.
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return getImageSize(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new int[]{0, 0};
    }

    /**
     * 保存视频时候截取一张图片
     */
    public static void saveVideoThumbnail(String videoPath, String savePath) {
        // A file already at savePath is never overwritten, so repeat calls for the same path skip
        // the thumbnail work entirely.
        if (FileUtils.isExist(savePath)) {
            return;
        }
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        FileUtils.saveBitmap(thumbnail, savePath, true);
    }

}
