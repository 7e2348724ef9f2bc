/*
 * Renders medicine price rows, picking layout and format from the type passed in. getView reuses
 * rows through a holder kept in the view tag, then builds the name with its specification. For
 * type 1 it puts price, unit and amount into one formatted string, while other types show the
 * price and an integer count in separate views.
 */
package ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.FormatUtils;

import app.model.PrescriptionOrder;
import screenscale.ScreenScaleUtils;

/**
 * 药品价格列表适配器
 */
public class MedicineListAdapter extends ArrayAdapter<PrescriptionOrder.MedicineItem> {

    private LayoutInflater inflater;
    private int type;// 1为中药 0为西药

    private class MedicinePriceViewHolder {
        TextView name;
        TextView price;
        TextView num;
    }

    public MedicineListAdapter(Context context, int type) {
        super(context, type == 1 ? R.layout.item_medicine_price_china : R.layout.item_medicine_price_west);
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicinePriceViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(type == 1 ? R.layout.item_medicine_price_china : R.layout.item_medicine_price_west, parent, false);
            mHolder = new MedicinePriceViewHolder();
            mHolder.name = (TextView) convertView.findViewById(R.id.tvDisplayName);
            mHolder.price = (TextView) convertView.findViewById(R.id.tvPrice);
            mHolder.num = (TextView) convertView.findViewById(R.id.tvMedicineNum);
            convertView.setTag(mHolder);
            ScreenScaleUtils.scaleView(convertView);
        } else {
            mHolder = (MedicinePriceViewHolder) convertView.getTag();
        }
        PrescriptionOrder.MedicineItem item = this.getItem(position);
        // Only types other than 1 get the 1-based number prefix; 1 + position is summed before
        // concatenation, so position 0 reads 1、.
        mHolder.name.setText((type == 1 ? item.getMedicineName() : (1 + position + "、" + item.getMedicineName()))
                + (TextUtils.isEmpty(item.getSpecification()) ? "" : "（" + item.getSpecification() + "）"));
        if (type == 1) {
            // The medicine_price_num resource receives price, unit and the decimal amount as its
            // three format arguments; num is not written in this branch.
            mHolder.price.setText(getContext().getString(R.string.medicine_price_num, item.getPrice(),
                    item.getUnit(), FormatUtils.formatDecimal(item.getMedicineNum())));
        } else {
            mHolder.price.setText(getContext().getString(R.string.yb_param_yuan, item.getPrice()));
            // The cast truncates toward zero, so an amount of 3.7 displays as x3.
            mHolder.num.setText("x" + ((int) item.getMedicineNum()));
        }

        return convertView;
    }

}
