package appcontext;

import android.content.Context;

import com.zenvator.base.BaseApplication;

/**
 * 提供应用的全局上下文
 */
public final class ContextHolder {

    private static final ContextHolder instance = new ContextHolder();

    public static ContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return BaseApplication.getInstance();
    }
}
