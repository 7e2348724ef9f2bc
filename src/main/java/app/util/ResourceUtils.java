package app.util;

import android.content.Context;

/**
 * Description: 按名称查找资源 id
 */
public class ResourceUtils {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
