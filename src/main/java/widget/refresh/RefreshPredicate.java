/*
 * Single test telling whether a given RefreshLayout may start a refresh.
 */
package widget.refresh;

import androidx.annotation.NonNull;

public interface RefreshPredicate {

    boolean canRefresh(@NonNull RefreshLayout layout);
}
