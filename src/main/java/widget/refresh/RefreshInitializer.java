/*
 * Single callback that receives a Context and a RefreshLayout to set up.
 */
package widget.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 初始化刷新布局的接口
 */
public interface RefreshInitializer {

    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
