/*
 * Maps custom-scheme links raised from a web view to native screens. Every branch shares one
 * Intent preloaded with the organisation id, name and avatar and the link's title parameter, and
 * most branches only choose a target class and start it. A few do more: check a query parameter
 * first, offer a dial prompt, fetch outpatient status over the network before picking a screen, or
 * show a date picker whose choice is pushed back into the page through JavaScript. The return
 * value says whether the scheme was recognised, not whether a screen opened.
 */
package app.msg;

import app.dialog.OptionPickerDialog;
import app.dialog.WheelDatePickerDialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.article.ArticleListActivity;
import com.zenvator.patient.ui.center.MyAccountActivity;
import com.zenvator.patient.ui.consult.DYActivity;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.consult.HaveNoItemActivity;
import com.zenvator.patient.ui.consult.JZActivity;
import com.zenvator.patient.ui.consult.MyOrgListActivity;
import com.zenvator.patient.ui.msg.bookmz.BookMzSelectDoctorActivity;
import com.zenvator.patient.ui.org.OrgDoctorListActivity;
import com.zenvator.patient.ui.org.RecommendDoctorDetailActivity;
import com.zenvator.patient.ui.org.RoomOrgListActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegHomeActivity;
import com.zenvator.patient.ui.org.buyproduct.ProductListActivity;
import com.zenvator.patient.ui.org.notice.OrgNoticeActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientAuditActivity;
import com.zenvator.patient.ui.org.outpatient.OutPatientAuditSuccessActivity;
import com.zenvator.patient.ui.org.readreport.ApplyReportReadActivity;
import com.zenvator.patient.ui.org.reserve.ReserveServiceActivity;
import com.zenvator.patient.ui.org.servicepkg.OrgServicePkgActivity;
import com.zenvator.patient.ui.org.specialservice.SpecialServiceListActivity;
import com.zenvator.patient.ui.org.visitservice.VisitServiceActivity;
import com.zenvator.patient.ui.presc.PrescCopyListActivity;
import com.zenvator.ui.article.ArticleTextActivity;
import com.zenvator.ui.article.ArticleVideoActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.widget.RefreshWebView;

import app.model.DoctorInfo;

import api.ApiRequest;

import patientapi.HomePageApi;

import json.JsonException;
import json.JsonObject;

public class UrlRouter {
    // Opens the screen matching the link's scheme; returns false when the scheme is not handled here.
    public static boolean handleUri(RefreshWebView webView, final String orgId, final String orgName, final String orgAvatar, String uriString) {
        // Final copy so the anonymous date listener at the end can call loadUrl on the same view.
        final RefreshWebView view = webView;
        final Context context = webView.getContext();
        Uri uri = Uri.parse(uriString);

        final String title = uri.getQueryParameter("title");
        String scheme = uri.getScheme();

        // Extras set here are shared by every branch; missing values go in as null extras.
        Intent intent = new Intent();
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("orgAvatar", orgAvatar);
        intent.putExtra("title", title);

        if ("orghelp".equals(scheme) || "myhelp".equals(scheme)) {
            intent.setClass(context, JZActivity.class);
            context.startActivity(intent);
        } else if ("orgtriage".equals(scheme) || "myguide".equals(scheme)) {
            intent.setClass(context, DYActivity.class);
            context.startActivity(intent);
        } else if ("orgconcenter".equals(scheme)) {
            // Five different schemes (orgconcenter, orgbookexpert, specialillness,
            // hostrafficguide, hospitalguide) all open this same screen.
            intent.setClass(context, HaveNoItemActivity.class);
            context.startActivity(intent);
        } else if ("orgbookreg".equals(scheme)) {
            intent.setClass(context, BookRegHomeActivity.class);
            context.startActivity(intent);
        } else if ("facediagnose".equals(scheme)) {
            intent.setClass(context, BookMzSelectDoctorActivity.class);
            context.startActivity(intent);
        } else if ("orgbookexpert".equals(scheme)) {
            intent.setClass(context, HaveNoItemActivity.class);
            context.startActivity(intent);
        } else if ("specialillness".equals(scheme)) {
            intent.setClass(context, HaveNoItemActivity.class);
            context.startActivity(intent);
        } else if ("hostrafficguide".equals(scheme)) {
            intent.setClass(context, HaveNoItemActivity.class);
            context.startActivity(intent);
        } else if ("hospitalguide".equals(scheme)) {
            intent.setClass(context, HaveNoItemActivity.class);
            context.startActivity(intent);
        } else if ("doctordetail".equals(scheme)) {
            String doctorId = uri.getQueryParameter("doctorId");
            // With an empty or missing doctorId nothing opens, yet the method still returns true.
            if (!TextUtils.isEmpty(doctorId)) {
                DoctorInfo doctorInfo = new DoctorInfo();
                doctorInfo.setId(doctorId);
                doctorInfo.setOrgId(orgId);
                intent.setClass(context, DoctorInfoActivity.class);
                // The doctor object carries only the id and the organisation id, taken from the
                // link and the caller.
                intent.putExtra("doctor_bean", doctorInfo);
                context.startActivity(intent);
            }
        } else if ("articledetail".equals(scheme)) {
            String articleId = uri.getQueryParameter("articleId");
            String type = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(articleId)) {
                intent.putExtra("articleId", articleId);
                // type 0 opens the text screen and 1 the video screen; any other value leaves the
                // intent without a component.
                if ("0".equals(type)) {
                    intent.setClass(context, ArticleTextActivity.class);
                } else if ("1".equals(type)) {
                    intent.setClass(context, ArticleVideoActivity.class);
                }
                // Skips starting when neither type matched, for example type=2.
                if (intent.getComponent() != null) {
                    context.startActivity(intent);
                }
            }
        } else if ("orgtel".equals(scheme)) {
            final String tel = uri.getQueryParameter("tel");
            if (!TextUtils.isEmpty(tel)) {
                OptionPickerDialog optionPicker = new OptionPickerDialog(context);
                // The picker holds a single entry, at index 0, that shows the formatted phone
                // number.
                optionPicker.addItem(0, context.getString(R.string.service_call_param, tel));
                optionPicker.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int p, String s) {
                        if (p == 0) {
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call.
                            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                        }
                    }
                });
                optionPicker.show();
            }
        } else if ("product".equals(scheme)) {
            intent.setClass(context, ProductListActivity.class);
            context.startActivity(intent);
        } else if ("orgcasereport".equals(scheme)) {
            intent.setClass(context, ApplyReportReadActivity.class);
            context.startActivity(intent);
        } else if ("outpatient".equals(scheme)) {
            final String pageTitle = title;
            HomePageApi homePageApi = new HomePageApi(context);
            homePageApi.putParams(orgId);
            // The request is asynchronous, so handleUri returns true before any outpatient screen
            // is chosen.
            homePageApi.setCallback(new ApiRequest.RequestCallback2<String>() {
                @Override
                public void onFailure(String code, String msg, int requestCode) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String code, String msg, String response) {
                    try {
                        JsonObject json = new JsonObject(response);
                        String status = JsonUtils.getString(json, "status");

                        // A new Intent shadows the outer one and carries the raw response, orgId,
                        // orgName and title, but not the avatar. Because it starts on
                        // OutPatientActivity, any status other than 1 or 2, including a missing
                        // one, still opens that screen.
                        Intent intent = new Intent(context, OutPatientActivity.class);
                        intent.putExtra("data", response);
                        intent.putExtra("orgId", orgId);
                        intent.putExtra("orgName", orgName);
                        intent.putExtra("title", pageTitle);

                        // The outpatient status decides which screen is shown
                        if ("0".equals(status)) {
                            intent.setClass(context, OutPatientActivity.class);
                        } else if ("1".equals(status)) {
                            intent.setClass(context, OutPatientAuditActivity.class);
                        } else if ("2".equals(status)) {
                            intent.setClass(context, OutPatientAuditSuccessActivity.class);
                        }

                        // Reached only when the response parses as a JSON object; a JsonException
                        // is logged and no screen opens.
                        context.startActivity(intent);
                    } catch (JsonException e) {
                        Logger.printStackTrace(e);
                    }
                }
            });
            homePageApi.execute(true);
        } else if ("outservice".equals(scheme)) {
            intent.setClass(context, VisitServiceActivity.class);
            context.startActivity(intent);
        } else if ("specialservice".equals(scheme)) {
            intent.setClass(context, SpecialServiceListActivity.class);
            context.startActivity(intent);
        } else if ("health".equals(scheme)) {
            intent.setClass(context, ArticleListActivity.class);
            // The article list gets type 41 here and 42 for the eduction scheme.
            intent.putExtra("type", 41);
            // This replaces the title extra set earlier, falling back to a string resource when
            // the link has no title.
            intent.putExtra("title", TextUtils.isEmpty(title) ? context.getString(R.string.health_knowledge) : title);
            context.startActivity(intent);
        } else if ("eduction".equals(scheme)) {
            intent.setClass(context, ArticleListActivity.class);
            intent.putExtra("type", 42);
            // Same fallback as the health branch, using its own string resource.
            intent.putExtra("title", TextUtils.isEmpty(title) ? context.getString(R.string.patient_education) : title);
            context.startActivity(intent);
        } else if ("notice".equals(scheme)) {
            intent.setClass(context, OrgNoticeActivity.class);
            context.startActivity(intent);
        } else if ("orgexpert".equals(scheme)) {
            // orgexpert opens the room list without flags; displayroom below opens the same screen
            // with hideDoctorPrice.
            intent.setClass(context, RoomOrgListActivity.class);
            context.startActivity(intent);
        } else if ("allaccount".equals(scheme)) {
            intent.setClass(context, MyAccountActivity.class);
            context.startActivity(intent);
        } else if ("roomexpert".equals(scheme)) {
            intent.setClass(context, OrgDoctorListActivity.class);
            // roomexpert sets only hasBookReg, while displayexpert below opens the same screen
            // with hasBookReg and hideDoctorPrice both set.
            intent.putExtra("hasBookReg", true);
            context.startActivity(intent);
        } else if ("displayroom".equals(scheme)) {
            intent.setClass(context, RoomOrgListActivity.class);
            intent.putExtra("hideDoctorPrice", true);
            context.startActivity(intent);
        } else if ("displayexpert".equals(scheme)) {
            intent.setClass(context, OrgDoctorListActivity.class);
            intent.putExtra("hasBookReg", true);
            intent.putExtra("hideDoctorPrice", true);
            context.startActivity(intent);
        } else if ("suborglist".equals(scheme)) {
            intent.setClass(context, MyOrgListActivity.class);
            context.startActivity(intent);
        } else if ("memberservice".equals(scheme)) {
            intent.setClass(context, OrgServicePkgActivity.class);
            context.startActivity(intent);
        } else if ("doctordetailh5".equals(scheme)) {
            intent.setClass(context, RecommendDoctorDetailActivity.class);
            context.startActivity(intent);
        } else if ("prescriptioncopy".equals(scheme)) {
            intent.setClass(context, PrescCopyListActivity.class);
            context.startActivity(intent);
        } else if ("reserve".equals(scheme)) {
            intent.setClass(context, ReserveServiceActivity.class);
            context.startActivity(intent);
        } else if ("calenderget".equals(scheme)) {
            String calenderTime = uri.getQueryParameter("time");
            // The picker starts on the link's time parameter as given, or on today's date
            // formatted by DateUtils when the parameter is empty.
            WheelDatePickerDialog.showDatePicker(context, TextUtils.isEmpty(calenderTime) ? DateUtils.formatDate(System.currentTimeMillis()) : calenderTime, new WheelDatePickerDialog.DateSelectedListener() {
                // The chosen time is formatted and passed into the page's setCalendarA function
                // through a javascript: URL on the captured view.
                @Override
                public void onDateSelected(long time) {
                    // Hands the picked date back to the page
                    view.loadUrl("javascript:setCalendarA('" + DateUtils.formatDate(time) + "')");
                }
            });
        } else {
            // Unrecognised schemes report false, leaving the link for the caller to deal with.
            return false;
        }

        // Reached for every recognised scheme, even when a required parameter was missing and
        // nothing opened.
        return true;
    }
}
