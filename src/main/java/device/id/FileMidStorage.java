/*
 * Keeps the MID text in a hidden file, .mid/mid.dat, under the external storage root. The storage
 * counts as available only when that storage is mounted and the app holds write permission. Reads
 * and writes lock on the instance, so calls through the same object never interleave.
 */
package device.id;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import util.FileUtil;

/**
 * 基于外部存储文件实现的mid存储类(需要WRITE_EXTERNAL_STORAGE权限)
 */
final class FileMidStorage extends MidStorage {

    FileMidStorage(Context context) {
        super(context);
    }

    private File getFile() {
        return new File(Environment.getExternalStorageDirectory(), ".mid/mid.dat");
    }

    @Override
    protected final String readMid() {
        synchronized (this) {
            Log.i("MID", "read mid from file");
            File file = getFile();
            return file.exists() ? FileUtil.readFile(file.getParent(), file.getName()) : null;
        }
    }

    @Override
    protected final void writeMid(String midInfo) {
        synchronized (this) {
            Log.i("MID", "write mid to file");
            File file = getFile();
            // Creates the hidden directory on the first write. Its result is ignored, and a
            // failure shows up as the IOException below.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(midInfo.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A failed write is only logged, so the caller gets no signal and a later read may
                // find no file.
                Log.w("MID", e);
            }
        }
    }

    /**
     * 外部存储已挂载且有写权限时可用
     */
    @Override
    protected final boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && DeviceHelper.hasPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
