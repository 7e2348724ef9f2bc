/*
 * Factory callback producing a non-null RefreshHeader for a given Context and RefreshLayout.
 */
package widget.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;

public interface HeaderCreator extends DefaultRefreshHeaderCreator {

    @NonNull
    RefreshHeader createHeader(@NonNull Context context, @NonNull RefreshLayout layout);

    @NonNull
    @Override
    default RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        return createHeader(context, layout);
    }
}
