// Part of the local stand-in for the app's backend (see StubServer): accounts and sessions.
//   v36/m/login                    usercode, extcode, credentials, loginTime, key
//   v36/m/mobile/code              usercode, extcode, type (REG | FORGETPW | RESETPW), loginTime
//   v41/m/reg/mobile               usercode, extcode, credentials, loginTime, validCode, key
//   v36/m/user/password/reset      npw, validCode, type, phone, extcode, loginTime, key
//   v36/m/login/refresh            token (the refreshToken); the key is last3 of the t header
//   v36/m/logout                   token (the userId/openId, or an accessToken)
//   api-web/v42/patient/simpleInfo query token = accessToken
// key = PasswordCipher.encrypt(password, last3(loginTime)), as the app's CryptoUtils (PASSWORD).
// Login and register reply data {"resp": encrypt({accessToken, refreshToken, session_secret, openId},
// last3(loginTime))}, which the app's UserConfig.saveLoginInfo decrypts.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

final class AccountApi {

    static final String BAD_PARAM = "100001";
    static final String BAD_LOGIN = "100002";
    static final String USER_EXISTS = "100003";
    static final String NO_USER = "100004";
    static final String BAD_CODE = "100005";
    static final String BAD_TYPE = "100006";
    static final String TOKEN_EXPIRED = "100010";

    private final StubServer server;
    private final Store store;

    AccountApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("/v36/m/login", this::login);
        server.route("/v36/m/mobile/code", this::sendCode);
        server.route("/v41/m/reg/mobile", this::registerUser);
        server.route("/v36/m/user/password/reset", this::resetPassword);
        server.route("/v36/m/login/refresh", this::refresh);
        server.route("/v36/m/logout", this::logout);
        server.route("/api-web/v42/patient/simpleInfo", this::simpleInfo);
    }

    /** The password carried in param key, or null when key is missing or not a valid cipher. */
    private static String decryptKey(Call call) {
        String key = call.param("key");
        if (key.isEmpty()) {
            return null;
        }
        try {
            return PasswordCipher.decrypt(key, PasswordCipher.last3(call.param("loginTime")));
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens a session for the user and builds the {"resp": cipher} data the app stores. */
    private JSONObject logIn(JSONObject user, String loginTime) throws Exception {
        return loginData(store.openSession(user.getString("id")), loginTime);
    }

    private static JSONObject loginData(Store.Session s, String loginTime) throws Exception {
        JSONObject info = new JSONObject(true);
        info.put("accessToken", s.accessToken);
        info.put("refreshToken", s.refreshToken);
        info.put("session_secret", s.sessionSecret);
        info.put("openId", s.userId);
        JSONObject data = new JSONObject(true);
        data.put("resp", PasswordCipher.encrypt(info.toJSONString(), PasswordCipher.last3(loginTime)));
        return data;
    }

    private Reply login(Call call) throws Exception {
        String phone = call.param("usercode").trim();
        if (phone.isEmpty()) {
            return Reply.missing("usercode");
        }
        if (call.param("loginTime").length() < 3) {
            return Reply.missing("loginTime");
        }
        JSONObject user = store.findUser(call.param("extcode"), phone);
        String password = decryptKey(call);
        if (user == null || !Store.passwordMatches(user.getString("password"), password)) {
            return Reply.fail(BAD_LOGIN, "用户名或密码错误");
        }
        return Reply.ok(logIn(user, call.param("loginTime")), "登录成功");
    }

    private Reply sendCode(Call call) {
        String phone = call.param("usercode").trim();
        String type = call.param("type").trim();
        if (phone.isEmpty()) {
            return Reply.missing("usercode");
        }
        boolean exists = store.findUser(call.param("extcode"), phone) != null;
        switch (type) {
            case "REG":
                if (exists) {
                    return Reply.fail(USER_EXISTS, "该手机号已注册");
                }
                break;
            case "FORGETPW":
            case "RESETPW":
                if (!exists) {
                    return Reply.fail(NO_USER, "该手机号未注册");
                }
                break;
            default:
                return Reply.fail(BAD_TYPE, "验证码类型错误: " + type);
        }
        Store.SentCode c = store.newCode(call.param("extcode"), phone, type);
        // The verification code is only printed to this server's console, not sent as an SMS to
        // the phone, so whoever tests registration or a password reset reads the code from the
        // console output.
        System.out.println("[stub-server] SMS to +" + c.extcode + " " + phone + ": 您的验证码是 " + c.code
                + "，10分钟内有效 (" + type + ")");
        return Reply.ok("", "验证码已发送");
    }

    private Reply registerUser(Call call) throws Exception {
        String phone = call.param("usercode").trim();
        String extcode = call.param("extcode");
        if (phone.isEmpty()) {
            return Reply.missing("usercode");
        }
        if (call.param("loginTime").length() < 3) {
            return Reply.missing("loginTime");
        }
        if (store.findUser(extcode, phone) != null) {
            return Reply.fail(USER_EXISTS, "该手机号已注册");
        }
        String password = decryptKey(call);
        if (password == null || password.isEmpty()) {
            return Reply.fail(BAD_PARAM, "密码格式错误");
        }
        if (!store.consumeCode(extcode, phone, call.param("validCode"), "REG")) {
            return Reply.fail(BAD_CODE, "验证码错误");
        }
        JSONObject user = store.addUser(extcode, phone, password);
        return Reply.ok(logIn(user, call.param("loginTime")), "注册成功");
    }

    private Reply resetPassword(Call call) {
        String phone = call.param("phone").trim();
        String extcode = call.param("extcode");
        String type = call.param("type").trim();
        if (phone.isEmpty()) {
            return Reply.missing("phone");
        }
        if (!"FORGETPW".equals(type) && !"RESETPW".equals(type)) {
            return Reply.fail(BAD_TYPE, "验证码类型错误: " + type);
        }
        JSONObject user = store.findUser(extcode, phone);
        if (user == null) {
            return Reply.fail(NO_USER, "该手机号未注册");
        }
        String password = call.param("key").isEmpty() ? call.param("npw") : decryptKey(call);
        if (password == null || password.isEmpty()) {
            return Reply.fail(BAD_PARAM, "密码格式错误");
        }
        if (!store.consumeCode(extcode, phone, call.param("validCode"), type)) {
            return Reply.fail(BAD_CODE, "验证码错误");
        }
        user.put("password", password);
        store.endSessionsOf(user.getString("id"));
        return Reply.ok("", "密码修改成功，请重新登录");
    }

    private Reply refresh(Call call) throws Exception {
        Store.Session s = store.refreshSession(call.param("token"));
        return s == null ? Reply.fail(TOKEN_EXPIRED, "登录已失效") : Reply.ok(loginData(s, call.header("t")), "刷新成功");
    }

    private Reply logout(Call call) {
        String token = call.param("token").trim();
        if (token.isEmpty()) {
            return Reply.missing("token");
        }
        Store.Session s = store.session(token);
        String userId = s != null ? s.userId : store.findUserById(token) != null ? token : null;
        int ended = userId == null ? 0 : store.endSessionsOf(userId);
        return Reply.ok("", ended > 0 ? "已退出登录" : "未登录");
    }

    private Reply simpleInfo(Call call) {
        Store.Session s = store.session(call.param("token"));
        JSONObject user = s == null ? null : store.findUserById(s.userId);
        if (user == null) {
            return Reply.fail(TOKEN_EXPIRED, "登录已失效");
        }
        JSONObject d = new JSONObject(true);
        d.put("imid", user.getString("imid"));
        d.put("uid", user.getString("id"));
        d.put("name", user.getString("name"));
        d.put("avatar", server.expand(user.getString("avatar")));
        d.put("status", user.getString("status") == null ? "2" : user.getString("status"));
        int unpaid = 0;
        for (JSONObject o : store.ordersOf(user.getString("id"))) {
            unpaid += Store.UNPAID.equals(o.getString("balanceStatus")) ? 1 : 0;
        }
        d.put("toPayOrderNum", unpaid);
        d.put("homeId", user.getString("homeId"));
        d.put("homeName", user.getString("homeName"));
        d.put("orgLogo", server.expand(user.getString("orgLogo")));
        return Reply.ok(d, "获取成功");
    }
}
