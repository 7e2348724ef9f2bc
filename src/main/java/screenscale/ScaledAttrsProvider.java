package screenscale;

import android.util.SparseIntArray;

/**
 * 提供需要缩放的属性
 */
public interface ScaledAttrsProvider {
    /**
     * 获得属性
     * @return 属性
     */
    SparseIntArray getAttrs();
}
