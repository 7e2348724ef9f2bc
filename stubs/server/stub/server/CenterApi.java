// Part of the local stand-in for the app's backend (see StubServer): the personal centre. Every path
// below is under api-web/ and answers the user of the query param token (an accessToken).
//   v37/patient/me/myInfo/info          -> the profile
//   v37/patient/me/myInfo/modify        patientName, birthday, patientEmail, identityType, identityCard, provinceId, cityId
//   v40/patient/user/perfect            patientName, identityType, identityCard (real name)
//   v10/patient/faceAuth/upload/add     multipart file -> {faceAuthPath}
//   v10/patient/faceAuth/add            patientName, identityCard, faceAuthPath
//   patient/head/uploadV2               multipart file -> the avatar's file name
//   patient/relation/moreDoctorList     -> {listDoctor}: the doctors the patient has consulted (relations)
//   PatientClient/Control.do IComplaintService_add   data = {"model": {compType, compContent, comperdId}}
//   v40/patient/user/getPersonList|isCanAdd|addPerson|updatePerson|delPerson|getPersonInfo  family members
//   v40/patient/appointment/getCardList|addCard|deleteCard  a member's security card and hospital cards
//   v40/patient/user/getOrgList         lastOrgId, orgShortName -> [{orgId, orgShortName, orgLogo}], 20 a page
//   v40/patient/address/getAddressList|addAddress|updateAddress|delAddress  delivery addresses, one default
// Identity numbers of type 0 (身份证) must be real ones (date of birth, check character); phone numbers
// are mainland mobiles.
package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

final class CenterApi {

    static final String BAD_PARAM = "100001";
    static final String NOT_FOUND = "100404";
    static final String REFUSED = "200010";
    /** Family members a user may add besides himself. */
    static final int MEMBER_LIMIT = 5;
    static final int ADDRESS_LIMIT = 20;
    static final int ORG_PAGE = 20;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    private final StubServer server;
    private final Store store;

    CenterApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("/api-web/v37/patient/me/myInfo/info", server.withUser(this::profile));
        server.route("/api-web/v37/patient/me/myInfo/modify", server.withUser(this::modifyProfile));
        server.route("/api-web/v40/patient/user/perfect", server.withUser(this::realName));
        server.route("/api-web/v10/patient/faceAuth/upload/add", server.withUser(this::uploadFace));
        server.route("/api-web/v10/patient/faceAuth/add", server.withUser(this::faceAuth));
        server.route("/api-web/patient/head/uploadV2", server.withUser(this::uploadAvatar));
        server.route("/api-web/patient/relation/moreDoctorList", server.withUser(this::myDoctors));
        server.service("IComplaintService_add", server.withUser(this::complain));
        server.route("/api-web/v40/patient/user/getPersonList", server.withUser(this::personList));
        server.route("/api-web/v40/patient/user/isCanAdd", server.withUser(this::canAddPerson));
        server.route("/api-web/v40/patient/user/addPerson", server.withUser(this::addPerson));
        server.route("/api-web/v40/patient/user/updatePerson", server.withUser(this::updatePerson));
        server.route("/api-web/v40/patient/user/delPerson", server.withUser(this::deletePerson));
        server.route("/api-web/v40/patient/user/getPersonInfo", server.withUser(this::personInfo));
        server.route("/api-web/v40/patient/appointment/getCardList", server.withUser(this::cardList));
        server.route("/api-web/v40/patient/appointment/addCard", server.withUser(this::addCard));
        server.route("/api-web/v40/patient/appointment/deleteCard", server.withUser(this::deleteCard));
        server.route("/api-web/v40/patient/user/getOrgList", this::orgList);
        server.route("/api-web/v40/patient/address/getAddressList", server.withUser(this::addressList));
        server.route("/api-web/v40/patient/address/addAddress", server.withUser(this::addAddress));
        server.route("/api-web/v40/patient/address/updateAddress", server.withUser(this::updateAddress));
        server.route("/api-web/v40/patient/address/delAddress", server.withUser(this::deleteAddress));
    }

    // ---- rules ----

    /** A mainland resident identity number: 17 digits and a check character, a real date of birth. */
    static boolean isIdNumber(String id) {
        if (id == null || !ID_NUMBER.matcher(id).matches() || !isPastDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** yyyyMMdd (the start of the app's yyyyMMddHHmmssSSS) from 1900 up to today. */
    private static boolean isPastDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        format.setLenient(false);
        try {
            return text.length() >= 8 && text.compareTo("19000101") >= 0
                    && !format.parse(text.substring(0, 8)).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** Why the identity of type and number is refused, or null when it is fine. */
    private static String identityError(int type, String number) {
        if (type < 0 || type > 4) {
            return "请选择证件类型";
        }
        if (number.isEmpty()) {
            return "请输入证件号码";
        }
        if (type == 0 && !isIdNumber(number)) {
            return "身份证号码格式错误";
        }
        return null;
    }

    private String districtName(String id) {
        JSONObject d = id == null ? null : store.find("districts", "id", id);
        return d == null ? "" : d.getString("name");
    }

    private String avatarUrl(String fileName) {
        return fileName != null && fileName.startsWith("http") ? fileName : server.fileUrl(fileName);
    }

    // ---- profile, real name, face authorisation, avatar ----

    private Reply profile(Call call, JSONObject user) {
        JSONObject d = new JSONObject(true);
        d.put("avatar", avatarUrl(user.getString("avatar")));
        d.put("originalAvatar", user.getString("avatar"));
        d.put("patientName", user.getString("name"));
        d.put("birthday", user.getString("birthday"));
        d.put("mobile", user.getString("phone"));
        d.put("patientEmail", user.getString("email"));
        d.put("identityType", identityType(user));
        d.put("identityCard", user.getString("identityCard"));
        d.put("provinceName", districtName(user.getString("provinceId")));
        d.put("cityName", districtName(user.getString("cityId")));
        d.put("areaName", "");
        d.put("isFaceAuth", user.getIntValue("isFaceAuth"));
        return Reply.ok(d, "获取成功");
    }

    private Reply modifyProfile(Call call, JSONObject user) {
        String name = call.param("patientName").trim();
        String birthday = call.param("birthday").trim();
        String email = call.param("patientEmail").trim();
        int identityType = call.intParam("identityType", -1);
        String identityCard = call.param("identityCard").trim();
        String provinceId = call.param("provinceId").trim();
        String cityId = call.param("cityId").trim();
        if (name.isEmpty()) {
            return Reply.fail(BAD_PARAM, "请输入姓名");
        }
        if (!birthday.isEmpty() && !isPastDate(birthday)) {
            return Reply.fail(BAD_PARAM, "出生日期错误");
        }
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            return Reply.fail(BAD_PARAM, "邮箱格式错误");
        }
        if (identityType != -1 || !identityCard.isEmpty()) {
            String error = identityError(identityType, identityCard);
            if (error != null) {
                return Reply.fail(BAD_PARAM, error);
            }
        }
        if (!cityId.isEmpty() && (districtName(provinceId).isEmpty() || districtName(cityId).isEmpty())) {
            return Reply.fail(BAD_PARAM, "所在地区错误");
        }
        user.put("name", name);
        user.put("birthday", birthday);
        user.put("email", email);
        user.put("identityType", identityType);
        user.put("identityCard", identityCard);
        if (!cityId.isEmpty()) {
            user.put("provinceId", provinceId);
            user.put("cityId", cityId);
        }
        return Reply.ok("", "修改成功");
    }

    private Reply realName(Call call, JSONObject user) {
        String name = call.param("patientName").trim();
        int identityType = call.intParam("identityType", -1);
        String identityCard = call.param("identityCard").trim();
        if (name.isEmpty()) {
            return Reply.fail(BAD_PARAM, "请输入姓名");
        }
        String error = identityError(identityType, identityCard);
        if (error != null) {
            return Reply.fail(BAD_PARAM, error);
        }
        user.put("name", name);
        user.put("identityType", identityType);
        user.put("identityCard", identityCard);
        return Reply.ok("", "提交成功");
    }

    private Reply uploadFace(Call call, JSONObject user) {
        byte[] picture = call.files.get("file");
        if (picture == null || picture.length == 0) {
            return Reply.fail(BAD_PARAM, "请上传图片");
        }
        JSONObject d = new JSONObject(true);
        d.put("faceAuthPath", store.upload("face" + user.getString("id"), picture));
        return Reply.ok(d, "上传成功");
    }

    private Reply faceAuth(Call call, JSONObject user) {
        String name = call.param("patientName").trim();
        String identityCard = call.param("identityCard").trim();
        String path = call.param("faceAuthPath").trim();
        if (name.isEmpty()) {
            return Reply.fail(BAD_PARAM, "请输入姓名");
        }
        if (!isIdNumber(identityCard)) {
            return Reply.fail(BAD_PARAM, "身份证号码格式错误");
        }
        if (store.uploaded(path) == null) {
            return Reply.fail(BAD_PARAM, "请先拍摄脸部照片");
        }
        String known = user.getString("identityCard");
        if (identityType(user) == 0 && known != null && !known.isEmpty()
                && !known.equalsIgnoreCase(identityCard)) {
            return Reply.fail(REFUSED, "身份证号与实名信息不一致");
        }
        user.put("name", name);
        user.put("identityType", 0);
        user.put("identityCard", identityCard);
        user.put("faceAuthPath", path);
        user.put("isFaceAuth", 1);
        return Reply.ok("", "授权成功");
    }

    private Reply uploadAvatar(Call call, JSONObject user) {
        byte[] picture = call.files.get("file");
        if (picture == null || picture.length == 0) {
            return Reply.fail(BAD_PARAM, "请上传图片");
        }
        String name = store.upload("avatar" + user.getString("id"), picture);
        user.put("avatar", name);
        return Reply.ok(name, "上传成功");
    }

    // ---- my doctors, feedback and complaints ----

    private Reply myDoctors(Call call, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject relation : store.where("relations", "patientId", user.getString("id"))) {
            JSONObject doctor = store.find("doctors", "id", relation.getString("doctorId"));
            if (doctor == null) {
                continue;
            }
            JSONObject org = store.find("orgs", "id", doctor.getString("orgId"));
            JSONObject room = store.find("rooms", "id", doctor.getString("roomId"));
            JSONObject d = new JSONObject(true);
            d.put("doctorId", doctor.getString("id"));
            d.put("doctorName", doctor.getString("name"));
            d.put("relation", relation.getString("relation"));
            d.put("attention", store.follows(user.getString("id"), "doctor", doctor.getString("id")) ? "1" : "0");
            d.put("avatar", server.expand(doctor.getString("avatar")));
            d.put("hospitalName", org == null ? "" : org.getString("name"));
            d.put("roomName", room == null ? "" : room.getString("name"));
            d.put("doctorTitle", doctor.getString("title"));
            d.put("abbreviation", org == null ? "" : org.getString("shortName"));
            d.put("doctorExports", doctor.getString("goodAt"));
            list.add(d);
        }
        JSONObject data = new JSONObject(true);
        data.put("listDoctor", list);
        return Reply.ok(data, "获取成功");
    }

    private Reply complain(Call call, JSONObject user) {
        JSONObject data = call.param("data").isEmpty() ? null : JSON.parseObject(call.param("data"));
        JSONObject model = data == null ? null : data.getJSONObject("model");
        if (model == null) {
            return Reply.fail(BAD_PARAM, "参数错误: 缺少 data.model");
        }
        String content = model.getString("compContent") == null ? "" : model.getString("compContent").trim();
        if (content.isEmpty()) {
            return Reply.fail(BAD_PARAM, "请输入内容");
        }
        JSONObject entry = new JSONObject(true);
        entry.put("patientId", user.getString("id"));
        entry.put("content", content);
        entry.put("plant", call.param("plant"));
        if (model.getIntValue("compType") == 0) {
            String doctorId = model.getString("comperdId");
            boolean mine = false;
            for (JSONObject relation : store.where("relations", "patientId", user.getString("id"))) {
                mine |= relation.getString("doctorId").equals(doctorId);
            }
            if (!mine) {
                return Reply.fail(REFUSED, "请选择投诉对象");
            }
            entry.put("doctorId", doctorId);
            store.list("complaints").add(entry);
            return Reply.ok("", "投诉已提交");
        }
        store.list("feedbacks").add(entry);
        return Reply.ok("", "反馈已提交");
    }

    // ---- family members ----

    private List<JSONObject> membersOf(JSONObject user) {
        return store.where("members", "userId", user.getString("id"));
    }

    /** The user's identity type, -1 when he has given none. */
    private static int identityType(JSONObject user) {
        Integer type = user.getInteger("identityType");
        return type == null ? -1 : type;
    }

    /** The user himself as the first person of his list. */
    private static JSONObject self(JSONObject user) {
        JSONObject d = new JSONObject(true);
        d.put("relPatientId", user.getString("id"));
        d.put("patientName", user.getString("name"));
        d.put("identityType", identityType(user));
        d.put("identityCard", user.getString("identityCard"));
        d.put("contactNumber", user.getString("phone"));
        return d;
    }

    /** The user or one of his members by relPatientId (empty = the user), as a person object; or null. */
    private JSONObject person(JSONObject user, String relPatientId) {
        if (relPatientId.isEmpty() || relPatientId.equals(user.getString("id"))) {
            return self(user);
        }
        for (JSONObject member : membersOf(user)) {
            if (member.getString("relPatientId").equals(relPatientId)) {
                return member;
            }
        }
        return null;
    }

    private static JSONObject personView(JSONObject person) {
        JSONObject d = new JSONObject(true);
        for (String key : new String[]{"relPatientId", "patientName", "identityType", "identityCard", "contactNumber"}) {
            d.put(key, person.get(key));
        }
        return d;
    }

    private Reply personList(Call call, JSONObject user) {
        JSONArray list = new JSONArray();
        list.add(self(user));
        for (JSONObject member : membersOf(user)) {
            list.add(personView(member));
        }
        JSONObject d = new JSONObject(true);
        d.put("list", list);
        return Reply.ok(d, "获取成功");
    }

    private Reply canAddPerson(Call call, JSONObject user) {
        if (membersOf(user).size() >= MEMBER_LIMIT) {
            return Reply.fail(REFUSED, "最多只能添加" + MEMBER_LIMIT + "位就诊人");
        }
        return Reply.ok("", "可以添加");
    }

    /** Checks the person params and copies them into person; returns the refusal, or null. */
    private String fillPerson(Call call, JSONObject user, JSONObject person) {
        String name = call.param("patientName").trim();
        int identityType = call.intParam("identityType", -1);
        String identityCard = call.param("identityCard").trim();
        String phone = call.param("contactNumber").trim();
        if (name.isEmpty()) {
            return "请输入姓名";
        }
        String error = identityError(identityType, identityCard);
        if (error != null) {
            return error;
        }
        if (!isMobile(phone)) {
            return "联系电话格式错误";
        }
        boolean taken = identityCard.equalsIgnoreCase(user.getString("identityCard"));
        for (JSONObject other : membersOf(user)) {
            taken |= !other.getString("relPatientId").equals(person.getString("relPatientId"))
                    && identityCard.equalsIgnoreCase(other.getString("identityCard"));
        }
        if (taken) {
            return "该证件号的就诊人已存在";
        }
        person.put("patientName", name);
        person.put("identityType", identityType);
        person.put("identityCard", identityCard);
        person.put("contactNumber", phone);
        return null;
    }

    private Reply addPerson(Call call, JSONObject user) {
        Reply refused = canAddPerson(call, user);
        if (!StubServer.OK.equals(refused.code)) {
            return refused;
        }
        JSONObject member = new JSONObject(true);
        member.put("relPatientId", store.nextId("members", "relPatientId", 50000));
        member.put("userId", user.getString("id"));
        String error = fillPerson(call, user, member);
        if (error != null) {
            return Reply.fail(BAD_PARAM, error);
        }
        store.list("members").add(member);
        JSONObject d = new JSONObject(true);
        d.put("relPatientId", member.getString("relPatientId"));
        return Reply.ok(d, "添加成功");
    }

    private JSONObject memberOf(JSONObject user, String relPatientId) {
        for (JSONObject member : membersOf(user)) {
            if (member.getString("relPatientId").equals(relPatientId)) {
                return member;
            }
        }
        return null;
    }

    private Reply updatePerson(Call call, JSONObject user) {
        JSONObject member = memberOf(user, call.param("relPatientId"));
        if (member == null) {
            return Reply.fail(NOT_FOUND, "就诊人不存在");
        }
        JSONObject edited = new JSONObject(true);
        edited.putAll(member);
        String error = fillPerson(call, user, edited);
        if (error != null) {
            return Reply.fail(BAD_PARAM, error);
        }
        member.putAll(edited);
        return Reply.ok("", "保存成功");
    }

    private Reply deletePerson(Call call, JSONObject user) {
        String relPatientId = call.param("relPatientId");
        JSONObject member = memberOf(user, relPatientId);
        if (member == null) {
            return Reply.fail(NOT_FOUND, "就诊人不存在");
        }
        store.list("members").remove(member);
        store.list("cards").removeAll(store.where("cards", "relPatientId", relPatientId));
        return Reply.ok("", "删除成功");
    }

    private Reply personInfo(Call call, JSONObject user) {
        JSONObject person = person(user, call.param("relPatientId"));
        if (person == null) {
            return Reply.fail(NOT_FOUND, "就诊人不存在");
        }
        JSONObject d = personView(person);
        int hospitalCards = 0;
        String securityCard = "";
        for (JSONObject card : store.where("cards", "relPatientId", person.getString("relPatientId"))) {
            if ("0".equals(card.getString("cardType"))) {
                securityCard = card.getString("card");
            } else {
                hospitalCards++;
            }
        }
        d.put("pcardCnt", hospitalCards);
        d.put("yicard", securityCard);
        return Reply.ok(d, "获取成功");
    }

    // ---- medical and security cards ----

    private Reply cardList(Call call, JSONObject user) {
        JSONObject person = person(user, call.param("relPatientId"));
        if (person == null) {
            return Reply.fail(NOT_FOUND, "就诊人不存在");
        }
        int sourceType = call.intParam("sourceType", 0);
        String orgId = call.param("orgId");
        JSONObject yibao = new JSONObject(true);
        JSONArray hospitalCards = new JSONArray();
        for (JSONObject card : store.where("cards", "relPatientId", person.getString("relPatientId"))) {
            if ("0".equals(card.getString("cardType"))) {
                if (sourceType != 1) {
                    yibao.put("yibaoCard", card.getString("card"));
                    yibao.put("flag", "1");
                    yibao.put("patientId", person.getString("relPatientId"));
                    yibao.put("patName", person.getString("patientName"));
                }
            } else if (sourceType != 2 && (orgId.isEmpty() || orgId.equals(card.getString("orgId")))) {
                JSONObject org = store.find("orgs", "id", card.getString("orgId"));
                JSONObject d = new JSONObject(true);
                d.put("pcard", card.getString("card"));
                d.put("flag", "1");
                d.put("patientId", person.getString("relPatientId"));
                d.put("patName", person.getString("patientName"));
                d.put("orgId", card.getString("orgId"));
                d.put("orgShortName", org == null ? "" : org.getString("shortName"));
                hospitalCards.add(d);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("yibao", yibao);
        d.put("jiuyiCard", hospitalCards);
        return Reply.ok(d, "获取成功");
    }

    private Reply addCard(Call call, JSONObject user) {
        JSONObject person = person(user, call.param("relPatientId"));
        if (person == null) {
            return Reply.fail(NOT_FOUND, "就诊人不存在");
        }
        String cardType = call.param("cardType");
        String number = call.param("cardId").trim();
        String orgId = call.param("orgId");
        if (number.isEmpty()) {
            return Reply.fail(BAD_PARAM, "请输入卡号");
        }
        String relPatientId = person.getString("relPatientId");
        if ("0".equals(cardType)) {
            orgId = "0";
        } else if (!"1".equals(cardType)) {
            return Reply.fail(BAD_PARAM, "卡类型错误");
        } else if (store.find("orgs", "id", orgId) == null) {
            return Reply.fail(BAD_PARAM, "请选择医院");
        }
        for (JSONObject card : store.where("cards", "relPatientId", relPatientId)) {
            if (cardType.equals(card.getString("cardType")) && orgId.equals(card.getString("orgId"))) {
                return Reply.fail(REFUSED, "0".equals(cardType) ? "已绑定医保卡" : "该医院已绑定就诊卡");
            }
        }
        JSONObject card = new JSONObject(true);
        card.put("relPatientId", relPatientId);
        card.put("cardType", cardType);
        card.put("orgId", orgId);
        card.put("card", number);
        store.list("cards").add(card);
        return Reply.ok("", "绑定成功");
    }

    private Reply deleteCard(Call call, JSONObject user) {
        JSONObject person = person(user, call.param("relPatientId"));
        if (person == null) {
            return Reply.fail(NOT_FOUND, "就诊人不存在");
        }
        String orgId = call.param("orgId");
        for (JSONObject card : store.where("cards", "relPatientId", person.getString("relPatientId"))) {
            boolean security = "0".equals(card.getString("cardType"));
            if (orgId.isEmpty() ? security : !security && orgId.equals(card.getString("orgId"))) {
                store.list("cards").remove(card);
                return Reply.ok("", "删除成功");
            }
        }
        return Reply.fail(NOT_FOUND, "卡不存在");
    }

    private Reply orgList(Call call) {
        String key = call.param("orgShortName").trim();
        String lastOrgId = call.param("lastOrgId");
        boolean started = lastOrgId.isEmpty();
        JSONArray page = new JSONArray();
        for (int i = 0; i < store.list("orgs").size() && page.size() < ORG_PAGE; i++) {
            JSONObject org = store.list("orgs").getJSONObject(i);
            if (!started) {
                started = org.getString("id").equals(lastOrgId);
                continue;
            }
            if (key.isEmpty() || org.getString("name").contains(key) || org.getString("shortName").contains(key)) {
                JSONObject d = new JSONObject(true);
                d.put("orgId", org.getString("id"));
                d.put("orgShortName", org.getString("shortName"));
                d.put("orgLogo", server.expand(org.getString("logo")));
                page.add(d);
            }
        }
        return Reply.ok(page, "获取成功");
    }

    // ---- delivery addresses ----

    private List<JSONObject> addressesOf(JSONObject user) {
        return store.where("addresses", "userId", user.getString("id"));
    }

    private static JSONObject addressView(JSONObject address) {
        JSONObject d = new JSONObject(true);
        for (String key : new String[]{"addressId", "userName", "phoneNo", "provinceId", "cityId", "areaId", "address", "isDefault"}) {
            d.put(key, address.get(key));
        }
        return d;
    }

    private Reply addressList(Call call, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject address : addressesOf(user)) {
            list.add(addressView(address));
        }
        JSONObject d = new JSONObject(true);
        d.put("list", list);
        return Reply.ok(d, "获取成功");
    }

    /** Checks the address params and copies them into address; returns the refusal, or null. */
    private static String fillAddress(Call call, JSONObject address) {
        String[] keys = {"userName", "phoneNo", "provinceId", "cityId", "areaId", "address"};
        String[] missing = {"请输入收货人", "请输入联系电话", "请选择所在地区", "请选择所在地区", "请选择所在地区", "请输入详细地址"};
        for (int i = 0; i < keys.length; i++) {
            if (call.param(keys[i]).trim().isEmpty()) {
                return missing[i];
            }
        }
        if (!isMobile(call.param("phoneNo").trim())) {
            return "联系电话格式错误";
        }
        for (String key : keys) {
            address.put(key, call.param(key).trim());
        }
        address.put("isDefault", call.intParam("isDefault", 0) == 2 ? 2 : 0);
        return null;
    }

    /** Keeps one default: the given one when it is default, else the first when none is. */
    private void keepOneDefault(JSONObject user, JSONObject address) {
        List<JSONObject> all = addressesOf(user);
        boolean hasDefault = false;
        for (JSONObject other : all) {
            if (address != null && address.getIntValue("isDefault") == 2 && other != address) {
                other.put("isDefault", 0);
            }
            hasDefault |= other.getIntValue("isDefault") == 2;
        }
        if (!hasDefault && !all.isEmpty()) {
            all.get(0).put("isDefault", 2);
        }
    }

    private Reply addAddress(Call call, JSONObject user) {
        if (addressesOf(user).size() >= ADDRESS_LIMIT) {
            return Reply.fail(REFUSED, "最多只能添加" + ADDRESS_LIMIT + "个收货地址");
        }
        JSONObject address = new JSONObject(true);
        address.put("addressId", store.nextId("addresses", "addressId", 60000));
        address.put("userId", user.getString("id"));
        String error = fillAddress(call, address);
        if (error != null) {
            return Reply.fail(BAD_PARAM, error);
        }
        store.list("addresses").add(address);
        keepOneDefault(user, address);
        return Reply.ok(addressView(address), "添加成功");
    }

    private Reply updateAddress(Call call, JSONObject user) {
        JSONObject address = store.addressOf(user.getString("id"), call.param("addressId"));
        if (address == null) {
            return Reply.fail(NOT_FOUND, "收货地址不存在");
        }
        JSONObject edited = new JSONObject(true);
        edited.putAll(address);
        String error = fillAddress(call, edited);
        if (error != null) {
            return Reply.fail(BAD_PARAM, error);
        }
        address.putAll(edited);
        keepOneDefault(user, address);
        return Reply.ok(addressView(address), "保存成功");
    }

    private Reply deleteAddress(Call call, JSONObject user) {
        JSONObject address = store.addressOf(user.getString("id"), call.param("addressId"));
        if (address == null) {
            return Reply.fail(NOT_FOUND, "收货地址不存在");
        }
        store.list("addresses").remove(address);
        keepOneDefault(user, null);
        return Reply.ok("", "删除成功");
    }
}
