/*
 * Factory callback producing a non-null RefreshFooter for a given Context and RefreshLayout.
 */
package widget.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

public interface FooterCreator {

    @NonNull
    RefreshFooter createFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
