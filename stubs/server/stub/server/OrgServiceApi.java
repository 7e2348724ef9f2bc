// Part of the local stand-in for the app's backend (see StubServer): organisation services.
//   api-web/patient/orgProduct/home             orgId: the organisation's products and their description
//   api-web/patient/orgProduct/proDetail        orgId, packageId: a product and my purchases of it
//   api-web/patient/orgProduct/buy              packageId, payType (0 organisation account, 2 balance), payId, sourceId
//   api-web/patient/specialService/list         orgId
//   api-web/patient/specialService/detail       orgId, serviceId: the service and its team doctors
//   api-web/patient/specialService/buy          payType, payId, serviceId, orgId
//   api-web/v44/patient/pkg/list                tabType (1 the packages I hold, 0 all), orgId
//   api-web/v44/patient/pkg/info                pkgId, buyPkgId
//   api-web/v37/patient/pkg/canStart            pkgId, orgId: may I buy the package, and its price options
//   api-web/v44/patient/reserve/serviceInfo     pkgId, buyPkgId, serviceId: the hospitals of a reservation kind
//   api-web/v44/patient/reserve/home            orgId: my latest reservations, the packages I hold with their kinds
//   api-web/v44/patient/reserve/org/list        serviceId, orgId, buyPkgId: the items of that kind I hold
//   api-web/v44/patient/reserve/canStart        reservationItemBuyId, serviceId, orgId: may I reserve, and the price
//   api-web/v44/patient/reserve/list            orgId, reserveId (page after)
//   api-web/v44/patient/reserve/info            reserveId
//   api-web/v44/patient/reserve/cancel          reserveId: a pending one only
//   api-web/v44/patient/reserve/upload          file: the picture of an in-hospital certificate
//   api-web/v40/patient/user/isAuthentication   0 no real name, 1 real name given, 2 face authorised
// Products (bizType 23) and special services (21) are paid here at once, from the balance or an
// organisation account, with an order written for them. A package (30) and a reservation (34) go
// through the checkout (OrderApi's createOrder, then pay): each priced thing has its price options in
// servicePrices under its own id, and once its order is paid the package is held (buyPkgs, with its
// reservation items and their times) or the reservation made (reserves, from the order's
// bizInfo.reserveInfo, using one time of its item).
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;
import stub.server.StubServer.UserEndpoint;

final class OrgServiceApi {

    static final String NO_PRODUCT = "IBF001";
    static final String PAY_REFUSED = "IBF002";
    static final String SOLD_OUT = "IBF004";
    static final String NO_SPECIAL_SERVICE = "IBF101";
    static final String SPECIAL_PAY_REFUSED = "IBF102";
    static final String NO_PRODUCT_DETAIL = "IB7101";
    static final String NO_PACKAGE = "IBB031";
    static final String PACKAGE_HELD = "IBB042";
    static final String CANNOT_RESERVE = "IBB061";
    static final String BAD_STATE = "IBB062";
    static final String BAD_PARAM = "IBB063";
    static final int SPECIAL = 21;
    static final int PRODUCT = 23;
    static final int PACKAGE = 30;
    static final int RESERVE = 34;
    static final int PAGE = 20;
    static final long DAY_MS = 24 * 60 * 60 * 1000L;
    static final String[] RESERVE_KINDS = {"门诊预约", "住院预约", "手术预约", "体检预约"};

    private final StubServer server;
    private final Store store;

    OrgServiceApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        for (JSONObject p : items("products")) {
            addPrice("prod" + p.getString("id"), PRODUCT, p.getString("id"), p.getString("packageName"), p.getString("price"));
        }
        for (JSONObject s : items("specialServices")) {
            addPrice("spec" + s.getString("id"), SPECIAL, s.getString("id"), s.getString("serviceName"), s.getString("price"));
        }
        for (JSONObject p : items("servicePackages")) {
            addPrice("pkg" + p.getString("id"), PACKAGE, p.getString("id"), p.getString("pkgName"), p.getString("price"));
        }
        long now = System.currentTimeMillis();
        for (JSONObject held : items("buyPkgs")) {
            // seeded packages were bought a month ago
            if (held.getString("beginTime") == null) {
                JSONObject pkg = store.find("servicePackages", "id", held.getString("pkgId"));
                held.put("beginTime", Store.timestamp(now - 30 * DAY_MS));
                held.put("endTime", Store.timestamp(now - 30 * DAY_MS + pkg.getLongValue("serviceDays") * DAY_MS));
            }
            addItemPrices(held);
        }
        for (JSONObject r : items("reserves")) {
            if (r.getString("createTime") == null) {
                r.put("createTime", Store.timestamp(now - 7 * DAY_MS));
                r.put("updateTime", Store.timestamp(now - 6 * DAY_MS));
                r.put("faceTime", Store.timestamp(now + 3 * DAY_MS));
            }
        }
        route("patient/orgProduct/home", this::productHome);
        route("patient/orgProduct/proDetail", this::productDetail);
        route("patient/orgProduct/buy", this::buyProduct);
        route("patient/specialService/list", this::specialServices);
        route("patient/specialService/detail", this::specialService);
        route("patient/specialService/buy", this::buySpecialService);
        route("v44/patient/pkg/list", this::packageList);
        route("v44/patient/pkg/info", this::packageInfo);
        route("v37/patient/pkg/canStart", this::packageCanStart);
        route("v44/patient/reserve/serviceInfo", this::reserveServiceInfo);
        route("v44/patient/reserve/home", this::reserveHome);
        route("v44/patient/reserve/org/list", this::reserveItems);
        route("v44/patient/reserve/canStart", this::reserveCanStart);
        route("v44/patient/reserve/list", this::reserveList);
        route("v44/patient/reserve/info", this::reserveInfo);
        route("v44/patient/reserve/cancel", this::cancelReserve);
        route("v44/patient/reserve/upload", this::uploadCertificate);
        route("v40/patient/user/isAuthentication", this::authentication);
    }

    /** Routes an api-web path for the logged-in user, with the paid package and reservation orders settled first. */
    private void route(String path, UserEndpoint endpoint) {
        server.route("/api-web/" + path, server.withUser((call, user) -> {
            settle(user.getString("id"));
            return endpoint.handle(call, user);
        }));
    }

    private List<JSONObject> items(String listName) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < store.list(listName).size(); i++) {
            result.add(store.list(listName).getJSONObject(i));
        }
        return result;
    }

    /** A price option of one thing (doctorId: the thing's id) as the checkout and PayActivity read them. */
    private void addPrice(String id, int bizType, String objId, String name, String price) {
        JSONObject p = new JSONObject(true);
        p.put("id", id);
        p.put("bizType", bizType);
        p.put("doctorId", objId);
        p.put("serviceType", "1");
        p.put("serviceName", name);
        p.put("price", price);
        store.list("servicePrices").add(p);
    }

    private void addItemPrices(JSONObject held) {
        for (Object o : held.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            addPrice("item" + item.getString("id"), RESERVE, item.getString("id"),
                    item.getString("hospitalName") + kindName(item.getIntValue("serviceId")), item.getString("price"));
        }
    }

    private static String kindName(int serviceId) {
        return serviceId >= 17 && serviceId <= 20 ? RESERVE_KINDS[serviceId - 17] : "";
    }

    /** The user's paid orders of one thing. */
    private List<JSONObject> paidOrders(String userId, int bizType, String objId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject o : store.ordersOf(userId)) {
            if (Store.isPaid(o) && o.getIntValue("bizType") == bizType && objId.equals(o.getString("serviceObjId"))) {
                result.add(o);
            }
        }
        return result;
    }

    // ---- paying at once (products, special services) ----

    /**
     * Pays for a thing from the balance (payType 2) or an organisation account (0, payId): writes its
     * order, paid. Returns the order, or why it can't be paid (a String).
     */
    private Object payNow(String userId, int bizType, String typeName, String name, String payName, String objId,
                          String price, String payType, String payId) {
        BigDecimal total = new BigDecimal(price);
        JSONObject account = null;
        if ("2".equals(payType)) {
            if (store.balance(userId).compareTo(total) < 0) {
                return "余额不足";
            }
        } else if ("0".equals(payType)) {
            account = store.find("orgAccounts", "id", payId);
            if (account == null || !userId.equals(account.getString("userId"))) {
                return "机构账户不存在";
            }
            if (new BigDecimal(account.getString("money")).compareTo(total) < 0) {
                return "机构账户余额不足";
            }
        } else {
            return "不支持的支付方式";
        }
        JSONObject order = store.createOrder(userId, bizType, typeName, name, payName, price);
        order.put("serviceObjId", objId);
        if (account == null) {
            store.payFromBalance(userId, order.getString("id"));
        } else {
            account.put("money", Store.money(new BigDecimal(account.getString("money")).subtract(total)));
            store.markPaid(order, "orgAccount", account.getString("packageName"));
        }
        return order;
    }

    // ---- products ----

    private Reply productHome(Call call, JSONObject user) {
        String orgId = call.param("orgId");
        JSONArray list = new JSONArray();
        for (JSONObject p : store.where("products", "orgId", orgId)) {
            JSONObject item = new JSONObject(true);
            item.put("packageId", p.getString("id"));
            item.put("packageName", p.getString("packageName"));
            item.put("price", p.getString("price"));
            item.put("productContent", p.getString("productContent"));
            item.put("isBuy", paidOrders(user.getString("id"), PRODUCT, p.getString("id")).isEmpty() ? "0" : "1");
            item.put("count", p.getString("total"));
            list.add(item);
        }
        JSONObject intro = store.find("productIntros", "orgId", orgId);
        JSONObject data = new JSONObject(true);
        data.put("proDesc", intro == null ? "" : intro.getString("proDesc"));
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    private JSONObject product(Call call, String orgKey) {
        JSONObject p = store.find("products", "id", call.param("packageId"));
        return p == null || !p.getString("orgId").equals(call.param(orgKey)) ? null : p;
    }

    private Reply productDetail(Call call, JSONObject user) {
        JSONObject p = product(call, "orgId");
        if (p == null) {
            return Reply.fail(NO_PRODUCT_DETAIL, "该产品已下架");
        }
        List<JSONObject> bought = paidOrders(user.getString("id"), PRODUCT, p.getString("id"));
        JSONObject pkg = new JSONObject(true);
        pkg.put("packageDesc", p.getString("packageDesc"));
        pkg.put("packageName", p.getString("packageName"));
        pkg.put("serviceDays", p.getString("serviceDays"));
        pkg.put("price", p.getString("price"));
        pkg.put("productContent", p.getString("productContent"));
        pkg.put("isBuy", bought.isEmpty() ? "0" : "1");
        pkg.put("total", p.getIntValue("total"));
        JSONArray history = new JSONArray();
        for (JSONObject o : bought) {
            JSONObject h = new JSONObject(true);
            h.put("useTime", o.getString("createTime"));
            h.put("content", "购买" + p.getString("packageName") + "，" + o.getString("payMethodName") + "支付¥" + o.getString("total"));
            history.add(h);
        }
        JSONObject data = new JSONObject(true);
        data.put("orgPackage", pkg);
        data.put("history", history);
        return Reply.ok(data, "获取成功");
    }

    private Reply buyProduct(Call call, JSONObject user) {
        JSONObject p = product(call, "sourceId");
        String userId = user.getString("id");
        if (p == null) {
            return Reply.fail(NO_PRODUCT, "该产品已下架");
        }
        if (!paidOrders(userId, PRODUCT, p.getString("id")).isEmpty()) {
            return Reply.fail(NO_PRODUCT, "您已购买过该产品");
        }
        if (p.getIntValue("total") <= 0) {
            return Reply.fail(SOLD_OUT, "该产品已售完");
        }
        Object paid = payNow(userId, PRODUCT, "购买产品", p.getString("packageName"), orgName(p.getString("orgId")),
                p.getString("id"), p.getString("price"), call.param("payType"), call.param("payId"));
        if (paid instanceof String) {
            return Reply.fail(PAY_REFUSED, (String) paid);
        }
        p.put("total", p.getIntValue("total") - 1);
        return Reply.ok("", "购买成功");
    }

    private String orgName(String orgId) {
        JSONObject org = store.find("orgs", "id", orgId);
        return org == null ? "" : org.getString("name");
    }

    // ---- special services ----

    private Reply specialServices(Call call, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject s : store.where("specialServices", "orgId", call.param("orgId"))) {
            JSONObject item = new JSONObject(true);
            item.put("serviceId", s.getString("id"));
            item.put("serviceName", s.getString("serviceName"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    private JSONObject specialService(Call call) {
        JSONObject s = store.find("specialServices", "id", call.param("serviceId"));
        return s == null || !s.getString("orgId").equals(call.param("orgId")) ? null : s;
    }

    /** A directory doctor in the shape the app's doctor lists read. */
    private JSONObject doctor(String doctorId) {
        JSONObject d = store.find("doctors", "id", doctorId);
        JSONObject room = store.find("rooms", "id", d.getString("roomId"));
        JSONObject item = new JSONObject(true);
        item.put("doctorId", d.getString("id"));
        item.put("doctorName", d.getString("name"));
        item.put("avatar", d.getString("avatar"));
        item.put("IMID", d.getString("imid"));
        item.put("doctorTitle", d.getString("title"));
        item.put("hospitalName", orgName(d.getString("orgId")));
        item.put("roomName", room == null ? "" : room.getString("name"));
        item.put("doctorExports", d.getString("goodAt"));
        return item;
    }

    private Reply specialService(Call call, JSONObject user) {
        JSONObject s = specialService(call);
        if (s == null) {
            return Reply.fail(NO_SPECIAL_SERVICE, "该服务已下架");
        }
        JSONObject data = new JSONObject(true);
        data.put("serviceId", s.getString("id"));
        for (String key : new String[]{"serviceName", "introduct", "content", "validDays", "serviceObj", "price"}) {
            data.put(key, s.getString(key));
        }
        data.put("isBuy", paidOrders(user.getString("id"), SPECIAL, s.getString("id")).isEmpty() ? "0" : "1");
        JSONArray doctors = new JSONArray();
        for (Object id : s.getJSONArray("doctorIds")) {
            doctors.add(doctor((String) id));
        }
        data.put("listDoctor", doctors);
        return Reply.ok(data, "获取成功");
    }

    private Reply buySpecialService(Call call, JSONObject user) {
        JSONObject s = specialService(call);
        String userId = user.getString("id");
        if (s == null) {
            return Reply.fail(NO_SPECIAL_SERVICE, "该服务已下架");
        }
        if (!paidOrders(userId, SPECIAL, s.getString("id")).isEmpty()) {
            return Reply.fail(NO_SPECIAL_SERVICE, "您已购买过该服务");
        }
        Object paid = payNow(userId, SPECIAL, "特需服务", s.getString("serviceName"), orgName(s.getString("orgId")),
                s.getString("id"), s.getString("price"), call.param("payType"), call.param("payId"));
        if (paid instanceof String) {
            return Reply.fail(SPECIAL_PAY_REFUSED, paid + "，请重新选择支付方式");
        }
        return Reply.ok("", "购买成功");
    }

    // ---- service packages ----

    /** Turns the user's newly paid package and reservation orders into held packages and reservations. */
    private void settle(String userId) {
        for (JSONObject o : store.ordersOf(userId)) {
            if (!Store.isPaid(o)) {
                continue;
            }
            if (o.getIntValue("bizType") == PACKAGE && store.find("buyPkgs", "orderId", o.getString("id")) == null) {
                hold(userId, o);
            } else if (o.getIntValue("bizType") == RESERVE && store.find("reserves", "orderId", o.getString("id")) == null) {
                reserve(userId, o);
            }
        }
    }

    private void hold(String userId, JSONObject order) {
        JSONObject pkg = store.find("servicePackages", "id", order.getString("serviceObjId"));
        long now = System.currentTimeMillis();
        JSONObject held = new JSONObject(true);
        held.put("id", store.nextId("buyPkgs", "id", 86000));
        held.put("userId", userId);
        held.put("pkgId", pkg.getString("id"));
        held.put("orderId", order.getString("id"));
        held.put("beginTime", Store.timestamp(now));
        held.put("endTime", Store.timestamp(now + pkg.getLongValue("serviceDays") * DAY_MS));
        JSONArray items = new JSONArray();
        long itemId = 87000;
        for (JSONObject h : items("buyPkgs")) {
            for (Object i : h.getJSONArray("items")) {
                itemId = Math.max(itemId, ((JSONObject) i).getLongValue("id"));
            }
        }
        JSONObject reserve = pkg.getJSONObject("reserve");
        for (Object o : reserve == null ? new JSONArray() : reserve.getJSONArray("items")) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            item.put("id", String.valueOf(++itemId));
            item.put("totalCount", item.getIntValue("count"));
            items.add(item);
        }
        held.put("items", items);
        store.list("buyPkgs").add(held);
        addItemPrices(held);
    }

    /** 0 not held, 1 held, 2 held but expired. */
    private static String status(JSONObject held) {
        if (held == null) {
            return "0";
        }
        return Store.parseTimestamp(held.getString("endTime")) < System.currentTimeMillis() ? "2" : "1";
    }

    /** The user's latest held package of pkgId, or null. */
    private JSONObject heldPackage(String userId, String pkgId) {
        JSONObject latest = null;
        for (JSONObject h : items("buyPkgs")) {
            if (h.getString("userId").equals(userId) && h.getString("pkgId").equals(pkgId)) {
                latest = h;
            }
        }
        return latest;
    }

    private JSONObject heldById(String userId, String buyPkgId) {
        JSONObject h = store.find("buyPkgs", "id", buyPkgId);
        return h == null || !h.getString("userId").equals(userId) ? null : h;
    }

    private static long daysLeft(JSONObject held) {
        return Math.max(0, (Store.parseTimestamp(held.getString("endTime")) - System.currentTimeMillis() + DAY_MS - 1) / DAY_MS);
    }

    private Reply packageList(Call call, JSONObject user) {
        boolean mine = "1".equals(call.param("tabType"));
        String userId = user.getString("id");
        JSONArray list = new JSONArray();
        for (JSONObject pkg : store.where("servicePackages", "orgId", call.param("orgId"))) {
            JSONObject held = heldPackage(userId, pkg.getString("id"));
            if (mine && held == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("pkgId", pkg.getString("id"));
            item.put("buyPkgId", held == null ? "" : held.getString("id"));
            item.put("pkgName", pkg.getString("pkgName"));
            item.put("imgUrl", pkg.getString("imgUrl"));
            item.put("intro", pkg.getString("intro"));
            item.put("status", status(held));
            item.put("validDays", held == null ? pkg.getString("serviceDays") : String.valueOf(daysLeft(held)));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    /** The services of a package part as ServiceItem reads them; counts left from a held package's items. */
    private static JSONObject serviceItem(int serviceId, String price, int count, int totalCount) {
        JSONObject s = new JSONObject(true);
        s.put("serviceId", serviceId);
        s.put("price", price);
        s.put("count", String.valueOf(count));
        s.put("totalCount", String.valueOf(totalCount));
        return s;
    }

    private static JSONArray services(JSONArray defined) {
        JSONArray list = new JSONArray();
        for (Object o : defined) {
            JSONObject s = (JSONObject) o;
            list.add(serviceItem(s.getIntValue("serviceId"), s.getString("price"), s.getIntValue("totalCount"),
                    s.getIntValue("totalCount")));
        }
        return list;
    }

    /** Sums times over items of one kind: -1 (unlimited) once any item is unlimited. */
    private static int sumTimes(int sum, int times) {
        return sum < 0 || times < 0 ? -1 : sum + times;
    }

    private Reply packageInfo(Call call, JSONObject user) {
        JSONObject pkg = store.find("servicePackages", "id", call.param("pkgId"));
        if (pkg == null) {
            return Reply.fail(NO_PACKAGE, "该服务包已下架");
        }
        String userId = user.getString("id");
        JSONObject held = call.param("buyPkgId").isEmpty() ? heldPackage(userId, pkg.getString("id"))
                : heldById(userId, call.param("buyPkgId"));
        JSONObject data = new JSONObject(true);
        data.put("pkgId", pkg.getString("id"));
        data.put("buyPkgId", held == null ? "" : held.getString("id"));
        data.put("pkgName", pkg.getString("pkgName"));
        data.put("intro", pkg.getString("intro"));
        data.put("imgUrl", pkg.getString("imgUrl"));
        data.put("serviceDays", pkg.getString("serviceDays"));
        data.put("beginTime", held == null ? "" : held.getString("beginTime"));
        data.put("endTime", held == null ? "" : held.getString("endTime"));
        data.put("status", status(held));
        data.put("price", pkg.getString("price"));
        JSONArray tabs = new JSONArray();
        JSONObject docSet = pkg.getJSONObject("docSet");
        if (docSet != null) {
            tabs.add("docSet");
            JSONObject set = new JSONObject(true);
            set.put("docSetType", "1");
            set.put("tabName", docSet.getString("tabName"));
            set.put("allSerList", services(docSet.getJSONArray("services")));
            JSONArray doctors = new JSONArray();
            for (Object id : docSet.getJSONArray("doctorIds")) {
                JSONObject d = doctor((String) id);
                d.put("perSerList", services(docSet.getJSONArray("services")));
                doctors.add(d);
            }
            set.put("listDoctor", doctors);
            data.put("docSet", set);
        }
        JSONObject reserve = pkg.getJSONObject("reserve");
        if (reserve != null) {
            tabs.add("reserve");
            JSONArray items = held == null ? reserve.getJSONArray("items") : held.getJSONArray("items");
            JSONArray kinds = new JSONArray();
            for (int serviceId = 17; serviceId <= 20; serviceId++) {
                String price = null;
                int count = 0;
                int total = 0;
                for (Object o : items) {
                    JSONObject item = (JSONObject) o;
                    if (item.getIntValue("serviceId") == serviceId) {
                        price = price == null || new BigDecimal(item.getString("price")).compareTo(new BigDecimal(price)) < 0
                                ? item.getString("price") : price;
                        count = sumTimes(count, item.getIntValue("count"));
                        total = sumTimes(total, held == null ? item.getIntValue("count") : item.getIntValue("totalCount"));
                    }
                }
                if (price != null) {
                    kinds.add(serviceItem(serviceId, price, count, total));
                }
            }
            JSONObject part = new JSONObject(true);
            part.put("type", status(held));
            part.put("tabName", reserve.getString("tabName"));
            part.put("serList", kinds);
            data.put("reserve", part);
        }
        data.put("pkgTabList", tabs);
        return Reply.ok(data, "获取成功");
    }

    private Reply packageCanStart(Call call, JSONObject user) {
        JSONObject pkg = store.find("servicePackages", "id", call.param("pkgId"));
        if (pkg == null || !pkg.getString("orgId").equals(call.param("orgId"))) {
            return Reply.fail(NO_PACKAGE, "该服务包已下架");
        }
        String userId = user.getString("id");
        if ("1".equals(status(heldPackage(userId, pkg.getString("id"))))) {
            return Reply.fail(PACKAGE_HELD, "您已购买该服务包，在有效期内无需重复购买");
        }
        JSONObject data = new JSONObject(true);
        data.put("serviceName", pkg.getString("pkgName"));
        data.put("serviceList", store.servicePriceList(userId, PACKAGE, pkg.getString("id"), pkg.getString("orgId")));
        return Reply.ok(data, "可以购买");
    }

    private Reply reserveServiceInfo(Call call, JSONObject user) {
        JSONObject held = heldById(user.getString("id"), call.param("buyPkgId"));
        if (held == null || !held.getString("pkgId").equals(call.param("pkgId"))) {
            return Reply.fail(NO_PACKAGE, "未购买该服务包");
        }
        JSONArray list = new JSONArray();
        for (Object o : held.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if (item.getString("serviceId").equals(call.param("serviceId"))) {
                JSONObject h = new JSONObject(true);
                h.put("hospitalName", item.getString("hospitalName"));
                h.put("price", item.getString("price"));
                h.put("count", item.getString("count"));
                h.put("totalCount", item.getString("totalCount"));
                list.add(h);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("aloneList", list);
        return Reply.ok(data, "获取成功");
    }

    // ---- reservations ----

    /** The user's held and unexpired package at the organisation that the item belongs to, or null. */
    private JSONObject itemOf(String userId, String orgId, String itemId) {
        for (JSONObject h : items("buyPkgs")) {
            JSONObject pkg = store.find("servicePackages", "id", h.getString("pkgId"));
            if (!h.getString("userId").equals(userId) || !"1".equals(status(h)) || !pkg.getString("orgId").equals(orgId)) {
                continue;
            }
            for (Object o : h.getJSONArray("items")) {
                if (((JSONObject) o).getString("id").equals(itemId)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private void reserve(String userId, JSONObject order) {
        JSONObject bizInfo = order.getJSONObject("bizInfo");
        JSONObject info = bizInfo == null ? null : bizInfo.getJSONObject("reserveInfo");
        if (info == null) {
            return;
        }
        JSONObject item = itemOf(userId, info.getString("orgId"), info.getString("reservationItemBuyId"));
        JSONObject user = store.findUserById(userId);
        JSONObject r = new JSONObject(true);
        r.put("id", store.nextId("reserves", "id", 88000));
        r.put("userId", userId);
        r.put("orgId", info.getString("orgId"));
        r.put("orderId", order.getString("id"));
        r.put("buyPkgId", info.getString("buyPkgId"));
        r.put("reservationItemBuyId", info.getString("reservationItemBuyId"));
        r.put("serviceId", info.getIntValue("serviceId"));
        r.put("hospitalName", item == null ? "" : item.getString("hospitalName"));
        for (String key : new String[]{"roomName", "desc", "pcard", "hospitalCertUrl", "hospitalCertNum", "doctorName"}) {
            r.put(key, info.getString(key) == null ? "" : info.getString(key));
        }
        r.put("relPatientName", user.getString("name"));
        r.put("status", 0);
        r.put("createTime", order.getString("createTime"));
        r.put("updateTime", order.getString("createTime"));
        r.put("faceTime", "");
        r.put("manual", "");
        store.list("reserves").add(r);
        if (item != null && item.getIntValue("count") > 0) {
            item.put("count", item.getIntValue("count") - 1);
        }
    }

    private static JSONObject reserveRow(JSONObject r) {
        JSONObject row = new JSONObject(true);
        row.put("reserveId", r.getString("id"));
        row.put("serviceId", r.getIntValue("serviceId"));
        row.put("status", r.getIntValue("status"));
        row.put("hospitalName", r.getString("hospitalName"));
        row.put("createTime", r.getString("createTime"));
        return row;
    }

    /** The user's reservations at the organisation, newest first. */
    private List<JSONObject> reservesOf(String userId, String orgId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject r : items("reserves")) {
            if (r.getString("userId").equals(userId) && r.getString("orgId").equals(orgId)) {
                result.add(0, r);
            }
        }
        return result;
    }

    private Reply reserveHome(Call call, JSONObject user) {
        String userId = user.getString("id");
        String orgId = call.param("orgId");
        JSONArray reserves = new JSONArray();
        for (JSONObject r : reservesOf(userId, orgId)) {
            if (reserves.size() < 3) {
                reserves.add(reserveRow(r));
            }
        }
        JSONArray packages = new JSONArray();
        for (JSONObject h : items("buyPkgs")) {
            JSONObject pkg = store.find("servicePackages", "id", h.getString("pkgId"));
            if (!h.getString("userId").equals(userId) || !"1".equals(status(h)) || !pkg.getString("orgId").equals(orgId)
                    || h.getJSONArray("items").isEmpty()) {
                continue;
            }
            JSONArray kinds = new JSONArray();
            for (Object o : h.getJSONArray("items")) {
                int serviceId = ((JSONObject) o).getIntValue("serviceId");
                if (!kinds.contains(serviceId)) {
                    kinds.add(serviceId);
                }
            }
            JSONObject p = new JSONObject(true);
            p.put("buyPkgId", h.getString("id"));
            p.put("packageName", pkg.getString("pkgName"));
            p.put("manual", pkg.getJSONObject("reserve").getString("manual"));
            p.put("serviceIds", kinds);
            packages.add(p);
        }
        JSONObject data = new JSONObject(true);
        data.put("reserveList", reserves);
        data.put("packageList", packages);
        return Reply.ok(data, "获取成功");
    }

    private Reply reserveItems(Call call, JSONObject user) {
        JSONObject held = heldById(user.getString("id"), call.param("buyPkgId"));
        if (held == null || !"1".equals(status(held))) {
            return Reply.fail(NO_PACKAGE, "服务包不存在或已过期");
        }
        JSONArray list = new JSONArray();
        for (Object o : held.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if (item.getString("serviceId").equals(call.param("serviceId"))) {
                JSONObject row = new JSONObject(true);
                row.put("reservationItemBuyId", item.getString("id"));
                row.put("hospitalName", item.getString("hospitalName"));
                row.put("price", item.getString("price"));
                row.put("count", item.getIntValue("count"));
                list.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("type", 0);
        data.put("wholePrice", "");
        data.put("wholeCount", 0);
        data.put("list", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply reserveCanStart(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject item = itemOf(userId, call.param("orgId"), call.param("reservationItemBuyId"));
        if (item == null || !item.getString("serviceId").equals(call.param("serviceId"))) {
            return Reply.fail(CANNOT_RESERVE, "预约项目不存在或服务包已过期");
        }
        if (item.getIntValue("count") == 0) {
            return Reply.fail(CANNOT_RESERVE, "该项目的预约次数已用完");
        }
        JSONObject data = new JSONObject(true);
        data.put("serviceName", item.getString("hospitalName") + kindName(item.getIntValue("serviceId")));
        data.put("serviceList", store.servicePriceList(userId, RESERVE, item.getString("id"), call.param("orgId")));
        return Reply.ok(data, "可以预约");
    }

    private Reply reserveList(Call call, JSONObject user) {
        String after = call.param("reserveId");
        boolean started = after.isEmpty();
        JSONArray page = new JSONArray();
        for (JSONObject r : reservesOf(user.getString("id"), call.param("orgId"))) {
            if (!started) {
                started = r.getString("id").equals(after);
                continue;
            }
            if (page.size() < PAGE) {
                page.add(reserveRow(r));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("reserveList", page);
        return Reply.ok(data, "获取成功");
    }

    private JSONObject reserveOf(Call call, JSONObject user) {
        JSONObject r = store.find("reserves", "id", call.param("reserveId"));
        return r == null || !r.getString("userId").equals(user.getString("id")) ? null : r;
    }

    private Reply reserveInfo(Call call, JSONObject user) {
        JSONObject r = reserveOf(call, user);
        if (r == null) {
            return Reply.fail(BAD_PARAM, "预约不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("reserveId", r.getString("id"));
        data.put("serviceId", r.getIntValue("serviceId"));
        data.put("status", r.getIntValue("status"));
        for (String key : new String[]{"createTime", "updateTime", "faceTime", "manual", "relPatientName", "hospitalName",
                "roomName", "pcard", "desc", "hospitalCertUrl", "hospitalCertNum", "doctorName"}) {
            data.put(key, r.getString(key));
        }
        return Reply.ok(data, "获取成功");
    }

    private Reply cancelReserve(Call call, JSONObject user) {
        JSONObject r = reserveOf(call, user);
        if (r == null) {
            return Reply.fail(BAD_PARAM, "预约不存在");
        }
        if (r.getIntValue("status") != 0) {
            return Reply.fail(BAD_STATE, "该预约已处理，无法取消");
        }
        r.put("status", 3);
        r.put("updateTime", Store.timestamp(System.currentTimeMillis()));
        r.put("manual", "您已取消本次预约，预约次数已退回");
        JSONObject item = itemOf(user.getString("id"), r.getString("orgId"), r.getString("reservationItemBuyId"));
        if (item != null && item.getIntValue("count") >= 0) {
            item.put("count", item.getIntValue("count") + 1);
        }
        return Reply.ok("", "取消成功");
    }

    private Reply uploadCertificate(Call call, JSONObject user) {
        byte[] picture = call.files.get("file");
        if (picture == null || picture.length == 0) {
            return Reply.fail(BAD_PARAM, "请上传图片");
        }
        String name = store.upload("reserve" + user.getString("id"), picture);
        JSONObject data = new JSONObject(true);
        data.put("url", server.fileUrl(name));
        return Reply.ok(data, "上传成功");
    }

    private Reply authentication(Call call, JSONObject user) {
        String state = user.getIntValue("isFaceAuth") == 1 ? "2"
                : user.getString("identityCard") == null || user.getString("identityCard").isEmpty() ? "0" : "1";
        return Reply.ok(state, "获取成功");
    }
}
