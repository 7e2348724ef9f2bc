/*
 * Requests the details of one package and turns the JSON response into a PackageDetail.
 * setPackageParams must be called first: it adds pkgId, and buyPkgId when present, and keeps the
 * organization id and name. onSuccess copies those two into the result, since they are not read
 * from the response. onSuccess reads the package's plain fields, then the string list pkgTabList,
 * which decides whether the docSet and reserve sections are parsed at all. All three service lists
 * go through parseService, and both server errors and malformed JSON end in notifyFailure.
 */
package app.pkg;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DoctorInfo;
import app.model.PackageDetail;
import app.model.ServiceItem;
import api.ApiRequest;

public class PackageInfoRequest extends ApiRequest<PackageDetail> {

    /**
     * Filled by setPackageParams and copied into the parsed detail; they stay null if it was never
     * called.
     */
    private String orgId, orgName;

    public PackageInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v44/patient/pkg/info");
    }

    /**
     * Builds one service entry: serviceId is read as an int, and price and both counts as strings.
     * The doctor-set list, each doctor's list and the reserve list all use it.
     */
    private ServiceItem parseService(JsonObject jsonObject) {
        ServiceItem item = new ServiceItem();
        item.setServiceId(JsonUtils.getInt(jsonObject, "serviceId"));
        item.setPrice(JsonUtils.getString(jsonObject, "price"));
        item.setCount(JsonUtils.getString(jsonObject, "count"));
        item.setTotalCount(JsonUtils.getString(jsonObject, "totalCount"));
        return item;
    }

    public void setPackageParams(PackageDetail pkg) {
        this.orgId = pkg.getOrgId();
        this.orgName = pkg.getOrgName();

        addParam("pkgId", pkg.getPkgId());
        // pkgId is always added, but buyPkgId only when it is non-empty.
        if (!TextUtils.isEmpty(pkg.getBuyPkgId())) {
            addParam("buyPkgId", pkg.getBuyPkgId());
        }
    }

    @Override
    protected void handleFailure(String error, String msg, String laborID, String tag) {
        // Error code IBB031 is reported as 2002 and any other error as 2001; the message is not
        // passed on.
        if ("IBB031".equals(error)) {
            notifyFailure(laborID, tag, 2002);
        } else {
            notifyFailure(laborID, tag, 2001);
        }
    }

    @Override
    protected void onSuccess(String result, String msg, String laborID, String tag) {
        try {
            // The body is read from msg; the result argument is not used.
            JsonObject jsonObject = new JsonObject(msg);
            PackageDetail pkgDetail = new PackageDetail();
            pkgDetail.setPkgId(JsonUtils.getString(jsonObject, "pkgId"));
            pkgDetail.setBuyPkgId(JsonUtils.getString(jsonObject, "buyPkgId"));
            pkgDetail.setOrgId(orgId);
            pkgDetail.setOrgName(orgName);
            pkgDetail.setPkgName(JsonUtils.getString(jsonObject, "pkgName"));
            pkgDetail.setIntro(JsonUtils.getString(jsonObject, "intro"));
            pkgDetail.setImgUrl(JsonUtils.getString(jsonObject, "imgUrl"));
            pkgDetail.setServiceDays(JsonUtils.getString(jsonObject, "serviceDays"));
            pkgDetail.setBeginTime(JsonUtils.getString(jsonObject, "beginTime"));
            pkgDetail.setEndTime(JsonUtils.getString(jsonObject, "endTime"));
            pkgDetail.setStatus(JsonUtils.getString(jsonObject, "status"));
            pkgDetail.setPrice(JsonUtils.getString(jsonObject, "price"));

            List<String> pkgTabList = new ArrayList<>();
            // A missing pkgTabList leaves the tab list empty, so neither optional section below is
            // parsed.
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "pkgTabList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    pkgTabList.add(jsonArray.getString(i));
                }
            }
            pkgDetail.setPkgTabList(pkgTabList);

            // The doctor set is parsed only when the tabs name it; otherwise setDocSet is never
            // called.
            if (pkgTabList.contains("docSet")) {
                JsonObject docJson = JsonUtils.getJsonObject(jsonObject, "docSet");
                PackageDetail.DoctorSet docSet = new PackageDetail.DoctorSet();
                docSet.setDocSetType(JsonUtils.getString(docJson,"docSetType"));
                docSet.setTabName(JsonUtils.getString(docJson,"tabName"));

                List<ServiceItem> allSerList = new ArrayList<>();
                JsonArray array = JsonUtils.getJsonArray(docJson, "allSerList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // Entries for which getJsonObjectAt returns null are skipped instead of
                        // failing the whole response.
                        JsonObject object = JsonUtils.getJsonObjectAt(array, i);
                        if (object != null) {
                            allSerList.add(parseService(object));
                        }
                    }
                }
                docSet.setAllSerList(allSerList);

                List<DoctorInfo> doctorList = new ArrayList<>();
                array = JsonUtils.getJsonArray(docJson, "listDoctor");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JsonObject item = JsonUtils.getJsonObjectAt(array, i);
                        if (item != null) {
                            DoctorInfo doctorInfo = new DoctorInfo();
                            doctorInfo.setAvatar(JsonUtils.getString(item, "avatar"));
                            // The response keys differ from the setter names: doctorName,
                            // doctorId, IMID, doctorTitle and doctorExports.
                            doctorInfo.setName(JsonUtils.getString(item, "doctorName"));
                            doctorInfo.setId(JsonUtils.getString(item, "doctorId"));
                            doctorInfo.setImid(JsonUtils.getString(item,"IMID"));
                            doctorInfo.setHospitalName(JsonUtils.getString(item, "hospitalName"));
                            doctorInfo.setRoomName(JsonUtils.getString(item, "roomName"));
                            doctorInfo.setTitle(JsonUtils.getString(item, "doctorTitle"));
                            doctorInfo.setExports(JsonUtils.getString(item,"doctorExports"));
                            List<ServiceItem> perSerList = new ArrayList<>();

                            // Each doctor has its own service list, parsed the same way as the
                            // shared list.
                            JsonArray perArray = JsonUtils.getJsonArray(item, "perSerList");
                            if (perArray != null) {
                                for (int j = 0; j < perArray.length(); j++) {
                                    JsonObject object2 = JsonUtils.getJsonObjectAt(perArray, j);
                                    if (object2 != null) {
                                        perSerList.add(parseService(object2));
                                    }
                                }
                            }
                            doctorInfo.setPerSerList(perSerList);

                            doctorList.add(doctorInfo);
                        }
                    }
                }

                docSet.setListDoctor(doctorList);
                pkgDetail.setDocSet(docSet);
            }

            // The reserve section follows the same rule: it is parsed only when its tab is listed,
            // and its services come from serList.
            if (pkgTabList.contains("reserve")) {
                JsonObject reserveJson = JsonUtils.getJsonObject(jsonObject,"reserve");
                PackageDetail.ReserveInfo reserve = new PackageDetail.ReserveInfo();
                reserve.setType(JsonUtils.getString(reserveJson, "type"));
                reserve.setTabName(JsonUtils.getString(reserveJson, "tabName"));
                List<ServiceItem> reserveList = new ArrayList<>();
                JsonArray array = JsonUtils.getJsonArray(reserveJson, "serList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JsonObject object = JsonUtils.getJsonObjectAt(array, i);
                        if (object != null) {
                            reserveList.add(parseService(object));
                        }
                    }
                }
                reserve.setSerList(reserveList);

                pkgDetail.setReserve(reserve);
            }

            // Reached only after every step above has finished, so listeners never get a partly
            // filled detail.
            notifySuccess(laborID,tag,pkgDetail);

        } catch (JsonException e) {
            // A JsonException from any step above reports 2001 with an empty tag instead of the
            // request's tag.
            Logger.printStackTrace(e);
            notifyFailure(laborID, "", 2001);
        }
    }
}
