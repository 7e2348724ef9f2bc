/*
 * Supplies list rows for an ArrayAdapter of strings, each row showing one string in a single
 * TextView inflated from a layout. Rows are recycled through a holder kept in the view's tag, and
 * no row can be selected.
 */
package app.async;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.library.R;

import screenscale.ScreenScaleUtils;

public class UpdateApkAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;

    public UpdateApkAdapter(Context context) {
        super(context, R.layout.item_update_apk);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated, scaled once and given its holder; recycled rows reuse the
        // tagged holder, so scaling is never applied twice to the same view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_update_apk, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.tvUpdateApkItem);
            convertView.setTag(holder);
            // 屏幕适配
            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 绑定数据
        holder.label.setText(getItem(position));

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes all rows non-clickable and unselectable.
        return false;
    }


    class ViewHolder {
        TextView label;
    }
}
