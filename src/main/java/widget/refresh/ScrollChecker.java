/*
 * Two checks, one per direction, each taking the View to test.
 */
package widget.refresh;

import android.view.View;

/**
 * 判断视图能否继续滚动
 */

public interface ScrollChecker {

    boolean canScrollUp(View view);

    boolean canScrollDown(View view);
}
