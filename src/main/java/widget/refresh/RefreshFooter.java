/*
 * Footer contract: a RefreshComponent that also answers enableTwoLevel with a boolean result.
 */
package widget.refresh;

import androidx.annotation.RestrictTo;

public interface RefreshFooter extends RefreshComponent, com.scwang.smartrefresh.layout.api.RefreshFooter {

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean enableTwoLevel(boolean enable);
}
