/*
 * Stand-in for China Merchants Bank's secure keyboard, cmb.pb.util.CMBKeyboardFunc (not served
 * here). The bank's pay page calls it through special URLs to type a card password on its own
 * keyboard; there is no such keyboard here, so no URL is taken as its call and the page goes on
 * loading as usual: nothing is paid.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** Whether the URL was a call of the secure keyboard, handled here. */
    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
