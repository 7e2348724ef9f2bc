// Part of the local stand-in for the app's backend (see StubServer): prescriptions. Every path
// below is under api-web/ and answers the user of the query param token.
//   v45/patient/prescription/get             prescriptionId -> the prescription, its buyStatus and order
//   v45/patient/prescription/buy             prescriptionId -> the buy page: default address, manual, prices
//   v45/patient/prescription/price           bizId, bizType, ext: the prices when picked up
//   v45/patient/prescription/expressPrice    bizId, bizType, addressId, ext: the prices when delivered there
//   v45/patient/prescription/submit          prescriptionId, bySelf, addressId, medicineForm, totlePrice
//   v45/patient/prescription/info            prescriptionId -> the prescription of an order and what it cost
//   v42/patient/prescription/list            id (page after) -> the user's prescriptions, 20 a page
//   v42/patient/prescCopy/list               orgId, prescCopyId (page after) -> renewal requests, 20 a page
//   v42/patient/prescCopy/upload             multipart file -> the photo of a paper prescription
//   v42/patient/prescCopy/submitPrescription copyType 0: orgId, prescriptionId; 1: orgId, copyPrescImg,
//                                            prescContent, prescNum, diagnosis, usage
//   v45/patient/prescCopy/findById           prescCopyId -> a renewal request and its prescription
//   v42/patient/common/explain               orgId, objId, type -> {content}
// Prices (ext = the medicine form to decoct, 0 none): medicines (a Chinese prescription's per dose, times
// its doses), the organisation's package fee, decoction (formPrice a dose) only for a 汤剂 at an
// organisation that decocts, delivery at the organisation's fee within its province and the remote fee
// elsewhere. buyStatus: 0 may be bought, 1 bought (its order paid), 2 expired, 3 its order waits to be paid.
// Submitting refuses a total that is not the server's (IB7B20, with the prices), an expired prescription
// (IB7B21) and a bought one (IB7B22, with its order); else an unpaid order replaces any earlier one.
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

final class PrescApi {

    static final String PRICE_CHANGED = "IB7B20";
    static final String EXPIRED = "IB7B21";
    static final String BOUGHT = "IB7B22";
    static final String NOT_RECOGNISED = "IB7BA1";
    /** How long a prescription may be bought. */
    static final long VALID_MS = 3 * 24 * 60 * 60 * 1000L;
    static final int PAGE = 20;
    private static final String[] NODE_NAMES = {"chinaNode", "middleNode", "westNode"};
    private static final String[] LIST_KEYS = {"chinaList", "middleList", "westList"};
    private static final String[] TYPE_NAMES = {"中药处方", "中成药处方", "西药处方"};

    private final StubServer server;
    private final Store store;

    PrescApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        // seeded prescriptions without a time were written just now
        String now = Store.timestamp(System.currentTimeMillis());
        for (int i = 0; i < store.list("prescriptions").size(); i++) {
            JSONObject p = store.list("prescriptions").getJSONObject(i);
            if (p.getString("createTime") == null) {
                p.put("createTime", now);
            }
        }
        server.route("/api-web/v45/patient/prescription/get", server.withUser(this::prescription));
        server.route("/api-web/v45/patient/prescription/buy", server.withUser(this::buyPage));
        server.route("/api-web/v45/patient/prescription/price", server.withUser(this::pickUpPrice));
        server.route("/api-web/v45/patient/prescription/expressPrice", server.withUser(this::expressPrice));
        server.route("/api-web/v45/patient/prescription/submit", server.withUser(this::submit));
        server.route("/api-web/v45/patient/prescription/info", server.withUser(this::orderPrescription));
        server.route("/api-web/v42/patient/prescription/list", server.withUser(this::prescriptionList));
        server.route("/api-web/v42/patient/prescCopy/list", server.withUser(this::copyList));
        server.route("/api-web/v42/patient/prescCopy/upload", server.withUser(this::uploadPhoto));
        server.route("/api-web/v42/patient/prescCopy/submitPrescription", server.withUser(this::submitCopy));
        server.route("/api-web/v45/patient/prescCopy/findById", server.withUser(this::copyDetail));
        server.route("/api-web/v42/patient/common/explain", this::explain);
    }

    // ---- prescriptions ----

    private JSONObject prescOf(JSONObject user, String id) {
        JSONObject p = id == null ? null : store.find("prescriptions", "id", id);
        return p != null && user.getString("id").equals(p.getString("userId")) ? p : null;
    }

    private static String endTime(JSONObject presc) {
        String end = presc.getString("prescEndTime");
        return end != null ? end : Store.timestamp(Store.parseTimestamp(presc.getString("createTime")) + VALID_MS);
    }

    private static boolean expired(JSONObject presc) {
        return Store.parseTimestamp(endTime(presc)) < System.currentTimeMillis();
    }

    /** The prescription's order, or null. */
    private JSONObject orderOf(JSONObject user, JSONObject presc) {
        String orderId = presc.getString("orderId");
        return orderId == null || orderId.isEmpty() ? null : store.findOrder(user.getString("id"), orderId);
    }

    private int buyStatus(JSONObject user, JSONObject presc) {
        JSONObject order = orderOf(user, presc);
        String status = order == null ? Store.CANCELLED : order.getString("balanceStatus");
        if (Store.UNPAID.equals(status)) {
            return 3;
        }
        if (!Store.CANCELLED.equals(status)) {
            return 1;
        }
        return expired(presc) ? 2 : 0;
    }

    /** The dosage and medicines of a prescription, as the app's detail reads them. */
    private static JSONObject content(JSONObject presc) {
        JSONObject node = new JSONObject(true);
        node.put("doctorAdvice", presc.getString("doctorAdvice"));
        if (presc.getIntValue("prescType") == 1) {
            for (String key : new String[]{"medicineForm", "prescNum", "dayTimes", "usage"}) {
                node.put(key, presc.get(key));
            }
        }
        node.put("medicineList", presc.getJSONArray("medicineList"));
        return node;
    }

    private Reply prescription(Call call, JSONObject user) {
        JSONObject presc = prescOf(user, call.param("prescriptionId"));
        if (presc == null) {
            return Reply.fail(CenterApi.NOT_FOUND, "处方不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("prescriptionId", presc.getString("id"));
        d.put("prescType", presc.getIntValue("prescType"));
        d.put("buyStatus", buyStatus(user, presc));
        d.put("prescEndTime", endTime(presc));
        d.put("orderId", presc.getString("orderId"));
        d.put(NODE_NAMES[presc.getIntValue("prescType") - 1], content(presc));
        return Reply.ok(d, "获取成功");
    }

    private Reply prescriptionList(Call call, JSONObject user) {
        List<JSONObject> mine = store.where("prescriptions", "userId", user.getString("id"));
        mine.sort((a, b) -> (b.getString("createTime") + b.getString("id")).compareTo(a.getString("createTime") + a.getString("id")));
        JSONArray page = new JSONArray();
        boolean started = call.param("id").isEmpty();
        for (JSONObject presc : mine) {
            if (started && page.size() < PAGE) {
                JSONObject doctor = store.find("doctors", "id", presc.getString("doctorId"));
                JSONObject org = store.find("orgs", "id", presc.getString("orgId"));
                JSONObject d = new JSONObject(true);
                d.put("id", presc.getString("id"));
                d.put("doctorName", doctor == null ? "" : doctor.getString("name"));
                d.put("prescType", presc.getIntValue("prescType"));
                d.put("orgName", org == null ? "" : org.getString("name"));
                d.put("createTime", presc.getString("createTime"));
                page.add(d);
            }
            started |= presc.getString("id").equals(call.param("id"));
        }
        JSONObject d = new JSONObject(true);
        d.put("precriptionList", page);
        return Reply.ok(d, "获取成功");
    }

    // ---- prices ----

    private JSONObject rulesOf(JSONObject presc) {
        JSONObject rules = store.find("prescRules", "orgId", presc.getString("orgId"));
        return rules != null ? rules : new JSONObject();
    }

    private static BigDecimal amount(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    /**
     * The prices of buying the prescription: picked up (address null) or delivered to the address,
     * decocted when decoct is the prescription's form 1 (汤剂) and the organisation decocts.
     */
    private JSONObject prices(JSONObject presc, JSONObject address, int decoct) {
        JSONObject rules = rulesOf(presc);
        boolean chinese = presc.getIntValue("prescType") == 1;
        int doses = chinese ? presc.getIntValue("prescNum") : 1;
        BigDecimal medicine = BigDecimal.ZERO;
        JSONArray items = presc.getJSONArray("medicineList");
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            medicine = medicine.add(amount(item, "price").multiply(amount(item, "medicineNum")));
        }
        medicine = medicine.multiply(BigDecimal.valueOf(doses));
        boolean opensForm = chinese && rules.getIntValue("isOpenForm") == 1;
        BigDecimal total = medicine.add(amount(rules, "packagePrice"));
        JSONObject d = new JSONObject(true);
        d.put("isOpenForm", opensForm ? 1 : 0);
        d.put("prescNumPrice", Store.money(medicine));
        d.put("prescNum", chinese ? doses : 0);
        d.put("packagePrice", Store.money(amount(rules, "packagePrice")));
        if (opensForm && decoct == 1 && presc.getIntValue("medicineForm") == 1) {
            BigDecimal form = amount(rules, "formPrice").multiply(BigDecimal.valueOf(doses));
            d.put("medicineFormPrice", Store.money(form));
            total = total.add(form);
        } else {
            d.put("medicineFormPrice", "");
        }
        if (address != null) {
            String orgArea = store.find("orgs", "id", presc.getString("orgId")).getString("areaId");
            boolean local = address.getString("provinceId").startsWith(orgArea.substring(0, 2));
            BigDecimal express = amount(rules, local ? "expressPrice" : "remoteExpressPrice");
            d.put("expressPrice", Store.money(express));
            total = total.add(express);
        } else {
            d.put("expressPrice", "");
        }
        d.put("totlePrice", Store.money(total));
        return d;
    }

    private Reply pickUpPrice(Call call, JSONObject user) {
        JSONObject presc = prescOf(user, call.param("bizId"));
        if (presc == null) {
            return Reply.fail(CenterApi.NOT_FOUND, "处方不存在");
        }
        return Reply.ok(prices(presc, null, call.intParam("ext", 0)), "获取成功");
    }

    private Reply expressPrice(Call call, JSONObject user) {
        JSONObject presc = prescOf(user, call.param("bizId"));
        if (presc == null) {
            return Reply.fail(CenterApi.NOT_FOUND, "处方不存在");
        }
        JSONObject address = store.addressOf(user.getString("id"), call.param("addressId"));
        if (address == null) {
            return Reply.fail(CenterApi.BAD_PARAM, "请选择收货地址");
        }
        return Reply.ok(prices(presc, address, call.intParam("ext", 0)), "获取成功");
    }

    /** The address as one line: its district names and the street address. */
    private String fullAddress(JSONObject address) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"provinceId", "cityId", "areaId"}) {
            JSONObject district = store.find("districts", "id", address.getString(key));
            if (district != null && sb.indexOf(district.getString("name")) < 0) {
                sb.append(district.getString("name"));
            }
        }
        return sb + address.getString("address");
    }

    /** Why the prescription cannot be bought, or null. */
    private Reply refuseBuying(JSONObject user, JSONObject presc) {
        if (presc == null) {
            return Reply.fail(CenterApi.NOT_FOUND, "处方不存在");
        }
        int status = buyStatus(user, presc);
        if (status == 1) {
            JSONObject d = new JSONObject(true);
            d.put("orderId", presc.getString("orderId"));
            return Reply.fail(BOUGHT, "该处方已购买", d);
        }
        return status == 2 ? Reply.fail(EXPIRED, "处方已过期，请重新开具") : null;
    }

    private Reply buyPage(Call call, JSONObject user) {
        JSONObject presc = prescOf(user, call.param("prescriptionId"));
        Reply refused = refuseBuying(user, presc);
        if (refused != null) {
            return refused;
        }
        JSONObject address = null;
        for (JSONObject a : store.where("addresses", "userId", user.getString("id"))) {
            if (address == null || a.getIntValue("isDefault") == 2) {
                address = a;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("bySelf", address == null ? "" : "0");
        d.put("addressId", address == null ? "" : address.getString("addressId"));
        d.put("address", address == null ? "" : fullAddress(address));
        d.put("userName", address == null ? "" : address.getString("userName"));
        d.put("phoneNo", address == null ? "" : address.getString("phoneNo"));
        d.put("buyManual", rulesOf(presc).getString("buyManual"));
        d.put("dayTimes", presc.getString("dayTimes"));
        d.putAll(prices(presc, address, presc.getIntValue("medicineForm")));
        return Reply.ok(d, "获取成功");
    }

    private Reply submit(Call call, JSONObject user) {
        JSONObject presc = prescOf(user, call.param("prescriptionId"));
        Reply refused = refuseBuying(user, presc);
        if (refused != null) {
            return refused;
        }
        String bySelf = call.param("bySelf");
        if (!"0".equals(bySelf) && !"1".equals(bySelf)) {
            return Reply.fail(CenterApi.BAD_PARAM, "请选择取药方式");
        }
        JSONObject address = null;
        if ("0".equals(bySelf)) {
            address = store.addressOf(user.getString("id"), call.param("addressId"));
            if (address == null) {
                return Reply.fail(CenterApi.BAD_PARAM, "请选择收货地址");
            }
        }
        JSONObject prices = prices(presc, address, call.intParam("medicineForm", 0));
        String total = prices.getString("totlePrice");
        if (!total.equals(call.param("totlePrice"))) {
            return Reply.fail(PRICE_CHANGED, "价格有变动，请确认后重新提交", prices);
        }
        JSONObject earlier = orderOf(user, presc);
        if (earlier != null && Store.UNPAID.equals(earlier.getString("balanceStatus"))) {
            earlier.put("balanceStatus", Store.CANCELLED);
            store.addOrderStatus(earlier, "已取消", "已重新下单");
        }
        JSONObject org = store.find("orgs", "id", presc.getString("orgId"));
        int type = presc.getIntValue("prescType");
        JSONObject order = store.createOrder(user.getString("id"), 27, "处方购药", TYPE_NAMES[type - 1],
                org.getString("name"), total);
        order.put("fileId", presc.getString("id"));
        if (address != null) {
            order.put("fileFlag", "1");
            JSONObject express = new JSONObject(true);
            express.put("destUser", address.getString("userName"));
            express.put("destPhone", address.getString("phoneNo"));
            express.put("destAddr", fullAddress(address));
            express.put("expressPrice", "¥" + prices.getString("expressPrice"));
            order.put("express", express);
        } else {
            order.put("fileFlag", "2");
            JSONObject ext = new JSONObject(true);
            ext.put("extCode", "QY" + order.getString("id"));
            ext.put("extInfo", "请凭取药码到" + org.getString("name") + "药房取药");
            order.put("ext", ext);
        }
        presc.put("orderId", order.getString("id"));
        presc.put("orderPrices", prices);
        JSONObject d = new JSONObject(true);
        d.put("orderId", order.getString("id"));
        return Reply.ok(d, "下单成功");
    }

    private Reply orderPrescription(Call call, JSONObject user) {
        JSONObject presc = prescOf(user, call.param("prescriptionId"));
        if (presc == null || presc.getJSONObject("orderPrices") == null) {
            return Reply.fail(CenterApi.NOT_FOUND, "处方订单不存在");
        }
        int type = presc.getIntValue("prescType");
        JSONObject item = content(presc);
        item.put("prescriptionId", presc.getString("id"));
        item.put("prescType", type);
        JSONArray list = new JSONArray();
        list.add(item);
        JSONObject prices = presc.getJSONObject("orderPrices");
        JSONObject d = new JSONObject(true);
        d.put("prescType", type);
        d.put(LIST_KEYS[type - 1], list);
        d.put("packagePrice", prices.getString("packagePrice"));
        d.put("totlePrice", prices.getString("totlePrice"));
        d.put("servicePrice", prices.getString("medicineFormPrice"));
        d.put("medicinOnePrice", prices.getString("prescNumPrice"));
        return Reply.ok(d, "获取成功");
    }

    // ---- renewals ----

    private List<JSONObject> copiesOf(JSONObject user, String orgId) {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject copy : store.where("prescCopies", "userId", user.getString("id"))) {
            if (copy.getString("orgId").equals(orgId)) {
                copies.add(copy);
            }
        }
        copies.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return copies;
    }

    private Reply copyList(Call call, JSONObject user) {
        JSONArray page = new JSONArray();
        boolean started = call.param("prescCopyId").isEmpty();
        for (JSONObject copy : copiesOf(user, call.param("orgId"))) {
            if (started && page.size() < PAGE) {
                JSONObject d = new JSONObject(true);
                d.put("prescCopyId", copy.getString("id"));
                d.put("copyType", copy.getString("copyType"));
                d.put("createTime", copy.getString("createTime"));
                d.put("status", copy.getString("status"));
                page.add(d);
            }
            started |= copy.getString("id").equals(call.param("prescCopyId"));
        }
        JSONObject d = new JSONObject(true);
        d.put("list", page);
        return Reply.ok(d, "获取成功");
    }

    /** A photo is kept but not read: its content comes back blank, for the patient to fill in. */
    private Reply uploadPhoto(Call call, JSONObject user) {
        byte[] picture = call.files.get("file");
        if (picture == null || picture.length == 0) {
            return Reply.fail(CenterApi.BAD_PARAM, "请上传处方照片");
        }
        JSONObject d = new JSONObject(true);
        d.put("copyPrescImg", server.fileUrl(store.upload("presc" + user.getString("id"), picture)));
        d.put("prescContent", "");
        d.put("diagnosis", "");
        d.put("usage", "");
        return Reply.fail(NOT_RECOGNISED, "未能识别处方内容，请手动填写", d);
    }

    private Reply submitCopy(Call call, JSONObject user) {
        String orgId = call.param("orgId");
        if (store.find("orgs", "id", orgId) == null) {
            return Reply.fail(CenterApi.BAD_PARAM, "机构不存在");
        }
        JSONObject copy = new JSONObject(true);
        String copyType = call.param("copyType");
        if ("0".equals(copyType)) {
            JSONObject presc = prescOf(user, call.param("prescriptionId"));
            if (presc == null) {
                return Reply.fail(CenterApi.NOT_FOUND, "处方不存在");
            }
            if (!orgId.equals(presc.getString("orgId"))) {
                return Reply.fail(CenterApi.REFUSED, "只能续开本机构的处方");
            }
            for (JSONObject other : copiesOf(user, orgId)) {
                if ("0".equals(other.getString("status")) && presc.getString("id").equals(other.getString("prescriptionId"))) {
                    return Reply.fail(CenterApi.REFUSED, "该处方的续方申请正在审核中");
                }
            }
            copy.put("prescriptionId", presc.getString("id"));
        } else if ("1".equals(copyType)) {
            String image = call.param("copyPrescImg");
            String name = image.substring(image.indexOf("fileName=") + "fileName=".length());
            String[] keys = {"prescContent", "diagnosis", "usage"};
            String[] missing = {"请输入处方内容", "请输入诊断", "请输入用法"};
            if (!image.contains("fileName=") || store.uploaded(name) == null) {
                return Reply.fail(CenterApi.BAD_PARAM, "请上传处方照片");
            }
            if (call.intParam("prescNum", 0) <= 0) {
                return Reply.fail(CenterApi.BAD_PARAM, "贴数不能为0");
            }
            for (int i = 0; i < keys.length; i++) {
                if (call.param(keys[i]).trim().isEmpty()) {
                    return Reply.fail(CenterApi.BAD_PARAM, missing[i]);
                }
                copy.put(keys[i], call.param(keys[i]).trim());
            }
            copy.put("copyPrescImg", name);
            copy.put("prescNum", String.valueOf(call.intParam("prescNum", 0)));
        } else {
            return Reply.fail(CenterApi.BAD_PARAM, "请选择续方方式");
        }
        String now = Store.timestamp(System.currentTimeMillis());
        copy.put("id", store.nextId("prescCopies", "id", 67000));
        copy.put("userId", user.getString("id"));
        copy.put("orgId", orgId);
        copy.put("copyType", copyType);
        copy.put("status", "0");
        copy.put("createTime", now);
        copy.put("updateTime", now);
        copy.put("remark", "");
        store.list("prescCopies").add(copy);
        JSONObject d = new JSONObject(true);
        d.put("prescCopyId", copy.getString("id"));
        d.put("copyType", copyType);
        d.put("createTime", now);
        d.put("status", "0");
        return Reply.ok(d, "提交成功");
    }

    /** An approved request's new prescription (to buy), else the online one it renews (to read). */
    private JSONObject copyPrescription(JSONObject user, JSONObject copy) {
        boolean approved = "1".equals(copy.getString("status"));
        JSONObject presc = prescOf(user, copy.getString(approved ? "newPrescriptionId" : "prescriptionId"));
        if (presc == null) {
            return null;
        }
        int type = presc.getIntValue("prescType");
        JSONObject d = new JSONObject(true);
        if (approved) {
            d.put("prescriptionId", presc.getString("id"));
            d.put("buyStatus", buyStatus(user, presc));
        }
        d.put("prescType", type);
        d.put("prescEndTime", endTime(presc));
        d.put("isOpenForm", type == 1 ? rulesOf(presc).getIntValue("isOpenForm") : 0);
        d.put("orderId", presc.getString("orderId"));
        d.put("orgId", presc.getString("orgId"));
        d.put(NODE_NAMES[type - 1], content(presc));
        return d;
    }

    private Reply copyDetail(Call call, JSONObject user) {
        JSONObject copy = store.find("prescCopies", "id", call.param("prescCopyId"));
        if (copy == null || !user.getString("id").equals(copy.getString("userId"))) {
            return Reply.fail(CenterApi.NOT_FOUND, "续方申请不存在");
        }
        JSONObject d = new JSONObject(true);
        for (String key : new String[]{"status", "updateTime", "copyType", "createTime", "remark"}) {
            d.put(key, copy.getString(key));
        }
        d.put("prescCopyId", copy.getString("id"));
        d.put("copyPrescImg", server.fileUrl(copy.getString("copyPrescImg")));
        if ("1".equals(copy.getString("copyType"))) {
            JSONObject photo = new JSONObject(true);
            for (String key : new String[]{"prescNum", "prescContent", "diagnosis", "medicineForm", "usage"}) {
                photo.put(key, copy.getString(key));
            }
            d.put("prescCopy", photo);
        }
        d.put("prescription", copyPrescription(user, copy));
        return Reply.ok(d, "获取成功");
    }

    private Reply explain(Call call) {
        String content = "";
        for (JSONObject e : store.where("explains", "orgId", call.param("orgId"))) {
            if (e.getString("objId").equals(call.param("objId")) && e.getString("type").equals(call.param("type"))) {
                content = e.getString("content");
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("content", content);
        return Reply.ok(d, "获取成功");
    }
}
