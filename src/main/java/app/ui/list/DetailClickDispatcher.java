/*
 * Passes one click to every listener in the adapter's listeners list, in list order, reading the
 * list at click time. A listener that changes that list during dispatch makes the iterator throw.
 */
package app.ui.list;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;

final class DetailClickDispatcher implements OnClickListener {

    final DetailListAdapter adapter;

    DetailClickDispatcher(final DetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Iterator<OnClickListener> iterator = this.adapter.listeners.iterator();

        while (iterator.hasNext()) {
            OnClickListener listener = (OnClickListener) iterator.next();
            listener.onClick(view);
        }
    }
}
