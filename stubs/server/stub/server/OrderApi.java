// Part of the local stand-in for the app's backend (see StubServer): orders and payment.
//   api-web/v34/patient/order/payOrderList            status ("" all, 0 unpaid, 1 paid, 2 cancelled, 99 done), id (page after)
//   api-web/v34/patient/order/payOrderInfo            id, idPayEnd
//   api-web/v34/patient/order/selectOrderStatusList   id
//   api-web/v34/patient/order/cancelOrder             id: an unpaid order only
//   api-web/v34/patient/order/orderExpressOK          id: a paid order that was shipped only
//   api-web/v47/expressInfo                           model {expressId, expressNumber}
//   api-web/v40/patient/servicePrice/list             serviceObjId, bizType, subBizType, sourceId, price
//   api-web/v47-2/patient/pay/createOrder             payInfo {serviceObjId, bizType, sourceId, payId, ...}, bizInfo
//   api-web/v40/patient/pay/payInfo                   serviceObjId, bizType, sourceId, price: the ways to pay a service
//   pay-core-web/pay/getPayInfo                       orderId: total and the default way to pay it
//   pay-core-web/pay/getPayTypeInfo                   type (0 recharge, 1 order), id
//   pay-core-web/v40/pay/payOrder                     orderId, payType (2 balance, 3 UnionPay, 4 Alipay, 15 WeChat, 117 CMB)
//   pay-core-web/v40/pay/payQueryInstitution          orderId
//   pay-core-web/v40/pay/payAccountRecharge           userCode, extCode, amount, payType (105 WeChat, 106 UnionPay, 107 Alipay, 116 CMB)
//   api-web/v35/recharge/useCard                      mobile, extCode, cardCode, cardPass
//   api-web/v43/me/myAccount                          the balance
//   api-web/v34/patient/order/findAllOrder            id (page after): the balance statement
//   api-web/patient/me/orgAccount                     organisation accounts
//   PatientClient/Control.do IPatientPackageService_find  service cards
// The balance is the server's own: paying from it works when it covers the total and is refused
// when it doesn't. The online channels hand back what their SDKs need; the order (or recharge)
// stays unpaid until a channel reports back, which none does here.
package stub.server;

import java.math.BigDecimal;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

/**
 * Serves the app's order, checkout, payment, recharge and account requests from the JSON records
 * of the shared Store, reading them and changing them in place, so a cancel, payment or card
 * top-up is seen by every later request. register() must run first: it gives seeded orders without
 * a createTime their times and order number, then binds every handler through server.withUser, so
 * each handler receives the calling user's record along with the call. Checkout runs from the
 * service price list through createOrder, which may settle the order at once by service card or as
 * free, to payOrder, which either settles from the balance or returns channel data and leaves the
 * order unpaid. The order list and the balance statement page by skipping records until the one
 * whose id was passed, then taking up to PAGE items; the order list ignores that cap when
 * filtering unpaid orders.
 */
final class OrderApi {

    static final String NO_ORDER = "IB5001";
    static final String PAY_TIMEOUT = "IB5009";
    static final String SHORT_BALANCE = "IB5010";
    static final String BAD_STATE = "IB5011";
    static final String BAD_PAY_TYPE = "IB5012";
    static final String BAD_CARD = "IB3001";
    static final String CARD_USED = "IB3002";
    static final String NOT_FOR_SALE = "IBB052";
    static final String ALREADY_PAID = "IB5A10";
    static final int PAGE = 20;

    private final StubServer server;
    private final Store store;

    OrderApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        // seeded orders without times were placed just now
        long now = System.currentTimeMillis();
        for (int i = 0; i < store.list("orders").size(); i++) {
            JSONObject o = store.list("orders").getJSONObject(i);
            if (o.getString("createTime") == null) {
                o.put("createTime", Store.timestamp(now));
                o.put("timeoutTime", Store.timestamp(now + Store.PAY_TIMEOUT_MS));
                o.put("orderNo", Store.timestamp(now).substring(0, 14) + o.getString("id"));
                o.getJSONArray("statusList").getJSONObject(0).put("opTime", Store.timestamp(now));
            }
        }
        server.route("/api-web/v34/patient/order/payOrderList", server.withUser(this::orderList));
        server.route("/api-web/v34/patient/order/payOrderInfo", server.withUser(this::orderInfo));
        server.route("/api-web/v34/patient/order/selectOrderStatusList", server.withUser(this::statusList));
        server.route("/api-web/v34/patient/order/cancelOrder", server.withUser(this::cancelOrder));
        server.route("/api-web/v34/patient/order/orderExpressOK", server.withUser(this::confirmReceipt));
        server.route("/api-web/v47/expressInfo", server.withUser(this::expressInfo));
        server.route("/api-web/v40/patient/servicePrice/list", server.withUser(this::servicePrices));
        server.route("/api-web/v47-2/patient/pay/createOrder", server.withUser(this::createOrder));
        server.route("/api-web/v40/patient/pay/payInfo", server.withUser(this::payChoices));
        server.route("/pay-core-web/pay/getPayInfo", server.withUser(this::payInfo));
        server.route("/pay-core-web/pay/getPayTypeInfo", server.withUser(this::payTypes));
        server.route("/pay-core-web/v40/pay/payOrder", server.withUser(this::payOrder));
        server.route("/pay-core-web/v40/pay/payQueryInstitution", server.withUser(this::payQuery));
        server.route("/pay-core-web/v40/pay/payAccountRecharge", server.withUser(this::recharge));
        server.route("/api-web/v35/recharge/useCard", server.withUser(this::useCard));
        server.route("/api-web/v43/me/myAccount", server.withUser(this::myAccount));
        server.route("/api-web/v34/patient/order/findAllOrder", server.withUser(this::statement));
        server.route("/api-web/patient/me/orgAccount", server.withUser(this::orgAccounts));
        server.service("IPatientPackageService_find", server.withUser(this::serviceCards));
    }

    private static String totalView(String amount) {
        return "¥" + amount;
    }

    // ---- my orders ----

    private Reply orderList(Call call, JSONObject user) {
        String userId = user.getString("id");
        String status = call.param("status");
        String after = call.param("id");
        JSONArray page = new JSONArray();
        boolean started = after.isEmpty();
        for (JSONObject o : store.ordersOf(userId)) {
            if (!started) {
                started = o.getString("id").equals(after);
                continue;
            }
            if (!status.isEmpty() && !status.equals(o.getString("balanceStatus"))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", o.getString("id"));
            item.put("createTime", o.getString("createTime"));
            item.put("payName", o.getString("payName"));
            item.put("balanceStatus", o.getString("balanceStatus"));
            item.put("balanceStatusName", Store.statusName(o.getString("balanceStatus")));
            item.put("totalView", totalView(o.getString("total")));
            item.put("serviceTypeName", o.getString("serviceTypeName"));
            item.put("serviceName", o.getString("serviceName"));
            item.put("bizType", o.getIntValue("bizType"));
            page.add(item);
            if (page.size() == PAGE && !Store.UNPAID.equals(status)) {
                break;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("orderList", page);
        return Reply.ok(data, "获取成功");
    }

    private static JSONObject part(JSONObject o, String name) {
        JSONObject p = o.getJSONObject(name);
        return p == null ? new JSONObject() : p;
    }

    private Reply orderInfo(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject o = store.findOrder(userId, call.param("id"));
        if (o == null) {
            return Reply.fail(NO_ORDER, "订单不存在");
        }
        String status = o.getString("balanceStatus");
        JSONObject order = new JSONObject(true);
        order.put("id", o.getString("id"));
        order.put("orderNo", o.getString("orderNo"));
        order.put("createTime", o.getString("createTime"));
        order.put("timeoutTime", o.getString("timeoutTime"));
        order.put("balanceStatus", status);
        order.put("balanceStatusName", Store.statusName(status));
        order.put("fileFlag", o.getString("fileFlag"));
        order.put("buyerName", user.getString("name"));
        order.put("totalView", totalView(o.getString("total")));
        order.put("payMethodName", o.getString("payMethodName"));
        JSONObject service = new JSONObject(true);
        service.put("payName", o.getString("payName"));
        service.put("bizType", o.getIntValue("bizType"));
        service.put("serviceType", o.getString("serviceType"));
        service.put("serviceTypeName", o.getString("serviceTypeName"));
        service.put("subServiceTypeName", o.getString("subServiceTypeName"));
        service.put("fileId", o.getString("fileId"));
        service.put("serviceTotal", totalView(o.getString("total")));
        JSONObject payInfo = new JSONObject(true);
        payInfo.put("payOrgName", o.getString("payOrgName"));
        payInfo.put("payPackage", o.getString("payPackage"));
        payInfo.put("payMsg", o.getString("payMsg"));
        payInfo.put("payMsgName", o.getString("payMsgName"));
        JSONObject data = new JSONObject(true);
        data.put("orderObj", order);
        data.put("expressObj", part(o, "express"));
        data.put("extObj", part(o, "ext"));
        data.put("serviceObj", service);
        data.put("payInfoObj", payInfo);
        return Reply.ok(data, "获取成功");
    }

    private Reply statusList(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject o = store.findOrder(userId, call.param("id"));
        if (o == null) {
            return Reply.fail(NO_ORDER, "订单不存在");
        }
        // newest first
        JSONArray trail = new JSONArray();
        JSONArray steps = o.getJSONArray("statusList");
        for (int i = steps.size() - 1; i >= 0; i--) {
            trail.add(steps.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("orderStatusList", trail);
        return Reply.ok(data, "获取成功");
    }

    private Reply cancelOrder(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject o = store.findOrder(userId, call.param("id"));
        if (o == null) {
            return Reply.fail(NO_ORDER, "订单不存在");
        }
        if (!Store.UNPAID.equals(o.getString("balanceStatus"))) {
            return Reply.fail(BAD_STATE, "订单" + Store.statusName(o.getString("balanceStatus")) + "，不能取消");
        }
        o.put("balanceStatus", Store.CANCELLED);
        store.addOrderStatus(o, "已取消", "您已取消订单");
        return Reply.ok("", "订单已取消");
    }

    private Reply confirmReceipt(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject o = store.findOrder(userId, call.param("id"));
        if (o == null) {
            return Reply.fail(NO_ORDER, "订单不存在");
        }
        String waybill = part(o, "express").getString("waybillNo");
        if (!Store.PAID.equals(o.getString("balanceStatus")) || waybill == null || waybill.isEmpty()) {
            return Reply.fail(BAD_STATE, "订单尚未发货，不能确认收货");
        }
        o.put("balanceStatus", Store.DONE);
        store.addOrderStatus(o, "已完成", "您已确认收货");
        return Reply.ok("", "已确认收货");
    }

    private Reply expressInfo(Call call, JSONObject user) {
        String userId = user.getString("id");
        String waybill = JSON.parseObject(call.param("model").isEmpty() ? "{}" : call.param("model"))
                .getString("expressNumber");
        JSONArray traces = new JSONArray();
        for (JSONObject o : store.ordersOf(userId)) {
            JSONObject express = part(o, "express");
            if (waybill != null && waybill.equals(express.getString("waybillNo")) && express.getJSONArray("traces") != null) {
                traces = express.getJSONArray("traces");
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", traces);
        return Reply.ok(data, "获取成功");
    }

    // ---- checkout ----

    private Reply servicePrices(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject data = new JSONObject(true);
        data.put("serviceList", store.servicePriceList(userId, call.intParam("bizType", -1),
                call.param("serviceObjId"), call.param("sourceId")));
        return Reply.ok(data, "获取成功");
    }

    private Reply createOrder(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject payInfo = JSON.parseObject(call.param("payInfo").isEmpty() ? "{}" : call.param("payInfo"));
        int bizType = payInfo.getIntValue("bizType");
        String doctorId = payInfo.getString("serviceObjId");
        JSONObject option = null;
        for (Object item : store.servicePriceList(userId, bizType, doctorId, payInfo.getString("sourceId"))) {
            JSONObject o = (JSONObject) item;
            if (o.getString("payId").equals(payInfo.getString("payId")) && o.getIntValue("isAvail") == 1) {
                option = o;
            }
        }
        if (option == null) {
            return Reply.fail(NOT_FOR_SALE, "该服务暂不可购买");
        }
        JSONObject doctor = store.find("doctors", "id", doctorId == null ? "" : doctorId);
        String total = option.getString("dctPrice").isEmpty() ? option.getString("price") : option.getString("dctPrice");
        JSONObject order = store.createOrder(userId, bizType, option.getString("serviceName"),
                option.getString("serviceName"), doctor == null ? option.getString("orgShortName") : doctor.getString("name"),
                total);
        order.put("bizInfo", call.param("bizInfo").isEmpty() ? new JSONObject() : JSON.parseObject(call.param("bizInfo")));
        order.put("serviceObjId", doctorId);
        order.put("sourceId", payInfo.getString("sourceId"));
        JSONObject data = new JSONObject(true);
        data.put("orderId", order.getString("id"));
        // a leave message is made with its order and counts once the order is paid
        data.put("leaveMessage", bizType == 5 ? store.addLeaveMessage(userId, doctorId, order.getJSONObject("bizInfo"),
                order.getString("id")).toJSONString() : "");
        data.put("appointment", "");
        if ("1".equals(option.getString("userPay"))) {
            // a service card pays by count
            store.useServiceCard(userId, option.getString("payId"), bizType);
            order.put("payPackage", option.getString("cfmPayDes"));
            store.markPaid(order, "card", "服务卡");
            return Reply.fail(ALREADY_PAID, "已使用服务卡支付", data);
        }
        if (new BigDecimal(total).signum() == 0) {
            store.markPaid(order, "free", "免费");
            return Reply.fail(ALREADY_PAID, "免费服务，无需支付", data);
        }
        return Reply.ok(data, "订单已生成");
    }

    /** The ways to pay a service (PayActivity): count, balance and organisation accounts. */
    private Reply payChoices(Call call, JSONObject user) {
        String userId = user.getString("id");
        int bizType = call.intParam("bizType", -1);
        String price = call.param("price");
        JSONArray options = store.servicePriceList(userId, bizType, call.param("serviceObjId"), call.param("sourceId"));
        JSONArray avail = new JSONArray();
        JSONArray notAvail = new JSONArray();
        String content = "";
        for (Object item : options) {
            JSONObject o = (JSONObject) item;
            if ("1".equals(o.getString("userPay"))) {
                JSONObject choice = choice("1", o.getString("payId"), o.getString("serviceName"), "", o.getString("count"));
                avail.add(choice);
            } else if (price.isEmpty()) {
                price = o.getString("dctPrice").isEmpty() ? o.getString("price") : o.getString("dctPrice");
                content = o.getString("dctPriceDes");
            }
        }
        if (price.isEmpty()) {
            return Reply.fail(NOT_FOR_SALE, "该服务暂不可购买");
        }
        BigDecimal amount = new BigDecimal(price);
        JSONObject balance = choice("2", "", "余额支付", "", Store.money(amount));
        (store.balance(userId).compareTo(amount) >= 0 ? avail : notAvail).add(balance);
        for (int i = 0; i < store.list("orgAccounts").size(); i++) {
            JSONObject a = store.list("orgAccounts").getJSONObject(i);
            if (!a.getString("userId").equals(userId)) {
                continue;
            }
            JSONObject org = store.find("orgs", "id", a.getString("orgId"));
            JSONObject choice = choice("0", a.getString("id"), a.getString("packageName"),
                    org == null ? "" : org.getString("shortName"), Store.money(amount));
            (new BigDecimal(a.getString("money")).compareTo(amount) >= 0 ? avail : notAvail).add(choice);
        }
        for (Object item : notAvail) {
            ((JSONObject) item).put("isAvail", "0");
            ((JSONObject) item).put("reason", "1");
        }
        JSONObject data = new JSONObject(true);
        data.put("payAvailItemList", avail);
        data.put("payNoAvailItemList", notAvail);
        data.put("content", content);
        data.put("patientAccount", Store.money(store.balance(userId)));
        return Reply.ok(data, "获取成功");
    }

    private static JSONObject choice(String payType, String payId, String payName, String orgShortName, String priceOrCount) {
        JSONObject c = new JSONObject(true);
        c.put("payType", payType);
        c.put("payId", payId);
        c.put("payPackageId", payId);
        c.put("payName", payName);
        c.put("orgShortName", orgShortName);
        c.put("isAvail", "1");
        c.put("reason", "");
        c.put("priceOrCount", priceOrCount);
        return c;
    }

    private static JSONObject payType(String payTypeId, String payType, String discount, String isEnough) {
        JSONObject p = new JSONObject(true);
        p.put("payTypeId", payTypeId);
        p.put("payType", payType);
        p.put("discount", discount);
        p.put("orgId", "");
        p.put("isEnough", isEnough);
        return p;
    }

    private JSONObject balancePayType(String userId, String total) {
        BigDecimal balance = store.balance(userId);
        return payType("1", "balance", "可用余额" + totalView(Store.money(balance)),
                balance.compareTo(new BigDecimal(total)) >= 0 ? "1" : "0");
    }

    private Reply payInfo(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject o = store.findOrder(userId, call.param("orderId"));
        if (o == null) {
            return Reply.fail(NO_ORDER, "订单不存在");
        }
        if (!Store.UNPAID.equals(o.getString("balanceStatus"))) {
            return Reply.fail(BAD_STATE, "订单" + Store.statusName(o.getString("balanceStatus")) + "，无需支付");
        }
        JSONObject data = balancePayType(userId, o.getString("total"));
        data.put("total", o.getString("total"));
        data.put("totalView", totalView(o.getString("total")));
        return Reply.ok(data, "获取成功");
    }

    private Reply payTypes(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONArray list = new JSONArray();
        if ("1".equals(call.param("type"))) {
            JSONObject o = store.findOrder(userId, call.param("id"));
            if (o == null) {
                return Reply.fail(NO_ORDER, "订单不存在");
            }
            list.add(balancePayType(userId, o.getString("total")));
        }
        list.add(payType("2", "tenpay", "", "1"));
        list.add(payType("3", "alipay", "", "1"));
        list.add(payType("4", "union", "", "1"));
        list.add(payType("5", "netpay", "", "1"));
        JSONObject data = new JSONObject(true);
        data.put("payTypeInfolist", list);
        return Reply.ok(data, "获取成功");
    }

    /** What an online channel's SDK needs to start paying orderId; nothing is paid by it here. */
    private JSONObject channelData(String orderId, int payType) {
        JSONObject data = new JSONObject(true);
        data.put("orderId", orderId);
        switch (payType) {
            case 3:
            case 106:
                data.put("tn", "tn" + orderId);
                break;
            case 4:
            case 107:
                data.put("orderString", "out_trade_no=" + orderId);
                break;
            case 15:
            case 105:
                data.put("partnerId", "stub");
                data.put("prepayId", "wx" + orderId);
                data.put("nonceStr", orderId);
                data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("package", "Sign=WXPay");
                data.put("sign", "");
                break;
            default:
                data.put("url", server.baseUrl() + "pay-core-web/netpay?orderId=" + orderId);
                break;
        }
        return data;
    }

    private Reply payOrder(Call call, JSONObject user) {
        String userId = user.getString("id");
        String orderId = call.param("orderId");
        JSONObject o = store.findOrder(userId, orderId);
        if (o == null) {
            return Reply.fail(NO_ORDER, "订单不存在");
        }
        if (Store.CANCELLED.equals(o.getString("balanceStatus"))) {
            return Reply.fail(PAY_TIMEOUT, "订单已取消");
        }
        int payType = call.intParam("payType", -1);
        switch (payType) {
            case 2:
                String refused = store.payFromBalance(userId, orderId);
                if (refused != null) {
                    return Reply.fail("余额不足".equals(refused) ? SHORT_BALANCE : BAD_STATE, refused);
                }
                JSONObject data = new JSONObject(true);
                data.put("orderId", orderId);
                return Reply.ok(data, "支付成功");
            case 3:
            case 4:
            case 15:
            case 117:
                if (!Store.UNPAID.equals(o.getString("balanceStatus"))) {
                    return Reply.fail(BAD_STATE, "订单" + Store.statusName(o.getString("balanceStatus")) + "，无法支付");
                }
                return Reply.ok(channelData(orderId, payType), "请完成支付");
            default:
                return Reply.fail(BAD_PAY_TYPE, "不支持的支付方式");
        }
    }

    private Reply payQuery(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject o = store.findOrder(userId, call.param("orderId"));
        JSONObject data = new JSONObject(true);
        data.put("orderId", call.param("orderId"));
        data.put("balanceStatus", o == null ? "" : o.getString("balanceStatus"));
        return Reply.ok(data, "查询成功");
    }

    // ---- recharge ----

    private Reply recharge(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject target = store.findUser(call.param("extCode"), call.param("userCode").trim());
        if (target == null) {
            return Reply.fail(AccountApi.NO_USER, "充值账号未注册");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        int payType = call.intParam("payType", -1);
        if (amount.signum() <= 0) {
            return Reply.fail(AccountApi.BAD_PARAM, "请输入充值金额");
        }
        if (payType != 105 && payType != 106 && payType != 107 && payType != 116) {
            return Reply.fail(BAD_PAY_TYPE, "不支持的支付方式");
        }
        JSONObject recharge = new JSONObject(true);
        String id = "R" + (store.list("recharges").size() + 1);
        recharge.put("id", id);
        recharge.put("userId", target.getString("id"));
        recharge.put("amount", Store.money(amount));
        recharge.put("payType", payType);
        recharge.put("status", Store.UNPAID);
        store.list("recharges").add(recharge);
        return Reply.ok(channelData(id, payType), "请完成支付");
    }

    private Reply useCard(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject target = store.findUser(call.param("extCode"), call.param("mobile").trim());
        if (target == null) {
            return Reply.fail(AccountApi.NO_USER, "充值账号未注册");
        }
        JSONObject card = store.find("rechargeCards", "cardCode", call.param("cardCode").trim());
        if (card == null || !card.getString("cardPass").equals(call.param("cardPass").trim())) {
            return Reply.fail(BAD_CARD, "卡号或密码错误");
        }
        if (card.getBooleanValue("used")) {
            return Reply.fail(CARD_USED, "该充值卡已使用");
        }
        card.put("used", true);
        BigDecimal amount = new BigDecimal(card.getString("amount"));
        String code = card.getString("cardCode");
        store.addToBalance(target.getString("id"), amount, "充值卡充值", "卡号尾号" + code.substring(Math.max(0, code.length() - 4)));
        JSONObject data = new JSONObject(true);
        data.put("prompt", "已为账号" + target.getString("phone") + "充值" + Store.money(amount) + "元");
        return Reply.ok(data, "充值成功");
    }

    // ---- account ----

    private Reply myAccount(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONObject data = new JSONObject(true);
        data.put("restMoney", Store.money(store.balance(userId)));
        return Reply.ok(data, "获取成功");
    }

    private Reply statement(Call call, JSONObject user) {
        String userId = user.getString("id");
        String after = call.param("id");
        boolean started = after.isEmpty();
        JSONArray page = new JSONArray();
        JSONArray records = store.list("accountRecords");
        for (int i = records.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            JSONObject r = records.getJSONObject(i);
            if (!r.getString("userId").equals(userId)) {
                continue;
            }
            if (!started) {
                started = r.getString("id").equals(after);
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", r.getString("id"));
            item.put("createTime", r.getString("createTime"));
            item.put("packageid", "");
            item.put("totalView", r.getString("amount"));
            item.put("balanceStatusName", r.getString("amount").startsWith("+") ? "已到账" : "已支付");
            item.put("payName", "余额");
            item.put("serviceTypeName", r.getString("title"));
            item.put("serviceName", r.getString("desc"));
            page.add(item);
        }
        JSONObject patient = new JSONObject(true);
        patient.put("headSculpture", user.getString("avatar"));
        patient.put("patientAccount", Store.money(store.balance(userId)));
        JSONObject data = new JSONObject(true);
        data.put("orderList", page);
        data.put("patient", patient);
        return Reply.ok(data, "获取成功");
    }

    private Reply orgAccounts(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.list("orgAccounts").size(); i++) {
            JSONObject a = store.list("orgAccounts").getJSONObject(i);
            if (!a.getString("userId").equals(userId)) {
                continue;
            }
            JSONObject org = store.find("orgs", "id", a.getString("orgId"));
            JSONObject item = new JSONObject(true);
            item.put("orgId", a.getString("orgId"));
            item.put("percent", a.getString("percent"));
            item.put("packageName", a.getString("packageName"));
            item.put("orgShortName", org == null ? "" : org.getString("shortName"));
            item.put("orgLogo", org == null ? "" : server.expand(org.getString("logo")));
            item.put("money", a.getString("money"));
            item.put("orgStatus", a.getString("orgStatus"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("orgAccountList", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply serviceCards(Call call, JSONObject user) {
        String userId = user.getString("id");
        JSONArray list = new JSONArray();
        List<JSONObject> cards = store.serviceCardsOf(userId);
        for (JSONObject c : cards) {
            JSONObject doctor = store.find("doctors", "id", c.getString("doctorId"));
            JSONObject org = doctor == null ? null : store.find("orgs", "id", doctor.getString("orgId"));
            JSONObject item = new JSONObject(true);
            item.putAll(c);
            item.put("docName", doctor == null ? "" : doctor.getString("name"));
            item.put("hospital", org == null ? "" : org.getString("name"));
            long left = (c.getLongValue("validTo") - System.currentTimeMillis()) / (24 * 60 * 60 * 1000L);
            item.put("leftDays", String.valueOf(Math.max(0, left)));
            list.add(item);
        }
        return Reply.ok(list, "获取成功");
    }
}
