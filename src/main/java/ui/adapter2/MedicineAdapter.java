/*
 * Renders prescription medicine rows, choosing the layout and text format once from the type given
 * at construction. getView reuses recycled rows through a holder stored in the view tag, then
 * fills the name, the quantity and either the special note or the usage from the item at that
 * position. Items come from the ArrayAdapter's own list, so callers supply them through its add or
 * addAll methods.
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
 * 药品列表适配器
 */
public class MedicineAdapter extends ArrayAdapter<PrescriptionOrder.MedicineItem> {

    private LayoutInflater inflater;

    /**
     * Caches the row's TextViews so recycled rows skip findViewById; specialDesc is only filled
     * for type 1 and usage only for other types.
     */
    private class MedicineViewHolder {
        TextView name;
        TextView num;
        TextView specialDesc;
        TextView usage;
    }

    /**
     * Fixed at construction; any value other than 1 takes the second branch in both the
     * constructor and getView.
     */
    private int type;// 1为中药 0为西药

    public MedicineAdapter(Context context, int type) {
        super(context, type == 1 ? R.layout.item_medicine_china : R.layout.item_medicine_west);
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicineViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(type == 1 ? R.layout.item_medicine_china : R.layout.item_medicine_west, parent, false);
            mHolder = new MedicineViewHolder();
            mHolder.name = (TextView) convertView.findViewById(R.id.tvMedicineName);
            mHolder.num = (TextView) convertView.findViewById(R.id.tvMedicineNum);
            mHolder.specialDesc = (TextView) convertView.findViewById(R.id.tvSpeciaDesc);
            mHolder.usage = (TextView) convertView.findViewById(R.id.tvUsage);
            convertView.setTag(mHolder);
            // Scaling runs only on a freshly inflated row, so a recycled row that was already
            // scaled is not scaled again.
            ScreenScaleUtils.scaleView(convertView);
        } else {
            mHolder = (MedicineViewHolder) convertView.getTag();
        }
        PrescriptionOrder.MedicineItem item = this.getItem(position);
        if (type == 1) {
            // 1 + position is added as ints before the string join, so position 0 shows as 1、 and
            // position 2 with specification 10g gives 3、Name（10g）.
            StringBuilder displayName = new StringBuilder(1 + position + "、" + item.getMedicineName()
                    + (TextUtils.isEmpty(item.getSpecification()) ? "" : "（" + item.getSpecification() + "）"));
            int conflictsNum = item.getConflictsNum();
            // Each conflict adds one asterisk after a single space, so conflictsNum 2 appends "
            // **"; zero or a negative count adds nothing.
            if (conflictsNum > 0) {
                displayName.append(' ');
            }
            for (int i = 0; i < conflictsNum; i++) {
                displayName.append('*');
            }
            mHolder.name.setText(displayName.toString());

            String specialDesc = item.getSpeciaDesc();
            // Visibility is set in both branches because a recycled row may still carry the state
            // left by a previous item.
            if (TextUtils.isEmpty(specialDesc)) {
                mHolder.specialDesc.setVisibility(View.GONE);
            } else {
                mHolder.specialDesc.setVisibility(View.VISIBLE);
                mHolder.specialDesc.setText("（" + specialDesc + "）");
            }

            // Type 1 keeps fractional amounts through FormatUtils.formatDecimal, while the other
            // branch below casts to int, so 2.5 shows there as x2.
            mHolder.num.setText("x" + FormatUtils.formatDecimal(item.getMedicineNum()) + item.getUnit());
        } else {
            mHolder.name.setText(1 + position + "、" + item.getMedicineName()
                    + (TextUtils.isEmpty(item.getSpecification()) ? "" : "（" + item.getSpecification() + "）"));

            mHolder.usage.setText(item.getUsage());
            mHolder.num.setText("x" + ((int) item.getMedicineNum()) + item.getUnit());
        }

        return convertView;
    }


}
