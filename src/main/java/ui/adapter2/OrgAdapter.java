/*
 * Shows institutions as rows holding a logo and a short name. A row is inflated once, scaled and
 * given a holder in its tag; later calls reuse that holder and only rebind the image and the text
 * from the item at that position.
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;

import app.model.Institution;
import screenscale.ScreenScaleUtils;

/**
 * 机构列表适配器
 */
public class OrgAdapter extends ArrayAdapter<Institution> {

    private LayoutInflater inflater;

    /**
     * Holds the row's logo and title views so recycled rows avoid repeated lookups.
     */
    private class OrgViewHolder {
        ImageView logo;
        TextView title;
    }

    public OrgAdapter(Context context) {
        super(context, R.layout.item_org);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgViewHolder orgHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_org, parent, false);
            orgHolder = new OrgViewHolder();
            orgHolder.logo = (ImageView) convertView.findViewById(R.id.org_icon);
            orgHolder.title = (TextView) convertView.findViewById(R.id.org_title);

            convertView.setTag(orgHolder);

            ScreenScaleUtils.scaleView(convertView);
        } else {
            orgHolder = (OrgViewHolder) convertView.getTag();
        }

        Institution org = getItem(position);

        // BitmapUtils.displayImage is passed yb_default_org as its default drawable together with
        // the institution's logo value.
        BitmapUtils.displayImage(orgHolder.logo, org.getOrgLogo(), R.drawable.yb_default_org);
        orgHolder.title.setText(org.getShortName());

        return convertView;
    }

}
