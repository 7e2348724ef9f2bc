/*
 * Lists Icd items as single TextView rows that show getIcdName().
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;

import app.model2.Icd;
import screenscale.ScreenScaleUtils;

/**
 * 诊断名称列表
 */
public class IcdAdapter extends ArrayAdapter<Icd> {

    private LayoutInflater inflater;

    public IcdAdapter(Context context) {
        super(context, R.layout.item_single_text);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view holder is used: the inflated item_single_text root is itself the TextView that
        // the cast below relies on, and scaling happens only when a row is first inflated.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_single_text, parent, false);
            ScreenScaleUtils.scaleView(convertView);
        }
        final Icd info = getItem(position);
        TextView tv = (TextView) convertView;
        tv.setText(info.getIcdName());
        return convertView;
    }
}
