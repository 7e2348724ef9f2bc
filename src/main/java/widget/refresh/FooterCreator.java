/*
 * Factory callback producing a non-null RefreshFooter for a given Context and RefreshLayout.
 */
package widget.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;

public interface FooterCreator extends DefaultRefreshFooterCreator {

    @NonNull
    RefreshFooter createFooter(@NonNull Context context, @NonNull RefreshLayout layout);

    @NonNull
    @Override
    default RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        return createFooter(context, layout);
    }
}
