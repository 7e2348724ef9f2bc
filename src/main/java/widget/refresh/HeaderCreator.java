/*
 * Factory callback producing a non-null RefreshHeader for a given Context and RefreshLayout.
 */
package widget.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

public interface HeaderCreator {

    @NonNull
    RefreshHeader createHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
