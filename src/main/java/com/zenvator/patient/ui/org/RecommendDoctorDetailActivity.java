/*
 * Shows the doctor-detail web page from the session's server, optionally scoped to an
 * organisation, and turns two custom link schemes into native screens. counseldoctor opens
 * DYActivity with the link's orgId and orgName. doctordetail opens DoctorInfoActivity with a
 * DoctorInfo built from doctorId and orgId. Any other link is left to LoadUrlActivity.
 */
package com.zenvator.patient.ui.org;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DYActivity;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;

import app.model.DoctorInfo;

public class RecommendDoctorDetailActivity extends LoadUrlActivity {
    @Override
    protected boolean handlePayUrl(String url) {
        // Query parameters missing from the link are passed on as null extras.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("counseldoctor".equals(scheme)){
            Intent intent = new Intent(this, DYActivity.class);
            intent.putExtra("orgId", uri.getQueryParameter("orgId"));
            intent.putExtra("orgName", uri.getQueryParameter("orgName"));
            startActivity(intent);
            return true;
        } else if ("doctordetail".equals(scheme)){
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            DoctorInfo doctorBean = new DoctorInfo();
            doctorBean.setId(uri.getQueryParameter("doctorId"));
            doctorBean.setOrgId(uri.getQueryParameter("orgId"));
            intent.putExtra("doctor_bean", doctorBean);
            intent.putExtra("orgName", uri.getQueryParameter("orgName"));
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * The title, url and arguments passed in are ignored. The address is rebuilt from the
     * session's ip_port value, e.g. orgId 12 gives ...yibao-h5/doctorDetail?orgId=12, and the
     * title is fixed.
     */
    @Override
    protected void loadContent(String title, String url, String arguments) {
        // Appends the orgId to the endpoint when one was passed in
        url = getSession().getUserValue("ip_port") + "yibao-h5/doctorDetail";
        String orgId = getIntent().getStringExtra("orgId");
        if (!TextUtils.isEmpty(orgId)) {
            url += "?orgId=" + orgId;
        }
        super.loadContent(getString(R.string.today_famous_doctor), url, "");
    }
}
