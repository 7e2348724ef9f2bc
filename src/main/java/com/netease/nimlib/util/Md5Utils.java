/*
 * Computes MD5 digests as hex text for strings, byte arrays, file paths and content URIs. The
 * string form encodes UTF-8 and delegates to the byte-array form; the file and URI forms stream
 * data through a 4096-byte buffer into one MessageDigest and convert the result with
 * HexUtils.toHexString. They fail differently: the in-memory forms throw RuntimeException, the
 * streaming forms return null.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.netease.nimlib.log.core.base.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import codec.HexCodec;

public class Md5Utils {
    /**
     * md5计算编码为"UTF-8"的text
     * @param text 待计算的字符串
     * @return text转为md5后的值
     */
    public static String md5(String text) {
        // Null, empty or whitespace-only text returns null; text with content keeps its
        // surrounding spaces in the hash, so " a" and "a" give different digests.
        if(text == null || text.trim().length() <1) {
            return null;
        }
        try {
            return md5(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * md5计算整个文件的md5Hex值
     * @param fileAbsolutePath 待计算的文件路径
     * @return 文件转为md5后的值
     */
    public static String md5File(String fileAbsolutePath){
        BufferedInputStream in = null;
        String md5 = null;
        // Any failure, such as a missing file, is printed and leaves md5 null; the finally block
        // closes the stream when an exception skipped the close inside try.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(fileAbsolutePath));
            byte[] buf = new byte[4096];
            int length = 0;
            // read returns -1 at end of stream, ending the loop; each chunk is fed with its actual
            // length so a short last read hashes only the bytes it filled.
            while ((length = in.read(buf))>0){
                digest.update(buf, 0, length);
            }
            in.close();
            md5 = HexCodec.encode(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    /**
     * md5计算字节缓冲数组的md5Hex值
     * @param data 待计算的字节缓冲数组
     * @return 字节缓冲数组的md5Hex值
     */
    public static String md5(byte[] data) {
        try {
            // A fresh MessageDigest per call keeps separate callers from sharing digest state.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] byteDatas = messageDigest.digest(data);
            return HexCodec.encode(byteDatas);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 计算文件或ContentUri对应文件的md5
     * @param context Context
     * @param uri ContentUri
     * @return String 文件md5字符串
     */
    public static String md5ForUri(Context context, Uri uri) {
        byte[] buffer = new byte[4096];
        int read;
        MessageDigest digest;
        String md5 = null;
        FileInputStream fileInputStream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // The descriptor is opened read-only; a null descriptor returns "" while an exception
            // returns null, so callers can receive two different empty results.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                return "";
            } else {
                fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            }
            while ((read = fileInputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            fileInputStream.close();
            md5 = HexCodec.encode(digest.digest());
        } catch (Exception ex) {
            Logger.d("MD5", "getStreamMD5 is error", ex);
        } finally {
            // The finally block also runs after the early "" return; each resource is closed only
            // if it was actually opened.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return md5;
    }
}
