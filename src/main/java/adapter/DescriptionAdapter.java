package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The lines of a version's description, one row each.
 */
public class DescriptionAdapter extends ArrayAdapter<String> {

    public DescriptionAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
