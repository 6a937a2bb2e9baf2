// Part of the stand-in for the app's own server (which can't be had): the Volley "Authen/..." actions of
// the credit application's first part (real name, ID photos, face check, family info, location).
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.UserApi.field;

/**
 * Authen/GetRealInfo, SaveRealInfo, UploadRealPhoto, GetRealLivingNum, SaveProtobuf, PostFamilyInfo,
 * PostGPS, GetNextPage and App/GetAreaList. Each step answers the next page of the pipeline, in the
 * order the screens number their steps: 1 DetailInfo, 2 IDCardScan (ID photos), the face check,
 * 3 DetailInfoSecondActivityNew (family), 5 IdentitySuccess, 8 UpLocation, then the certification
 * package (DataIdentificationActivity, its success page leading to 10 WaitApply) and 11 PostAll.
 */
public class AuthenApi {
    /** Failed face checks allowed a day (Authen/GetRealLivingNum answers "0" after that). */
    static final int FACE_TRIES_A_DAY = 3;
    private static final String PHOTO_PATH = "/Upload/RealPhoto/";
    private static final String[] FAMILY_FIELDS = {"FamilyQQ", "FamilyWX", "FamilyAddressProvince",
            "FamilyAddressCity", "FamilyAddressDsistrict", "FamilyAddress", "FamilyMarrayStatus", "FamilyHaveChild",
            "FamilyContact1", "FamilyRelationShop1", "FamilyContactTelNo1", "FamilyContact2", "FamilyRelationShop2",
            "FamilyContactTelNo2", "FamilyContact3", "FamilyRelationShop3", "FamilyContactTelNo3", "IsGPS", "GPSCity"};

    private final Store store;

    private AuthenApi(Store store) {
        this.store = store;
    }

    static void register(StandInServer s, Store store) {
        AuthenApi api = new AuthenApi(store);
        s.action("Authen", "GetRealInfo", api::getRealInfo);
        s.action("Authen", "SaveRealInfo", api::saveRealInfo);
        s.action("Authen", "UploadRealPhoto", api::uploadRealPhoto);
        s.action("Authen", "GetRealLivingNum", api::getRealLivingNum);
        s.action("Authen", "SaveProtobuf", api::saveProtobuf);
        s.action("Authen", "PostFamilyInfo", api::postFamilyInfo);
        s.action("Authen", "PostGPS", api::postGps);
        s.action("App", "GetAreaList", api::getAreaList);
        s.files(PHOTO_PATH, api::photo);
    }

    /** The first step the account has not done yet. */
    static String nextPage(Account a) {
        if (a.realName.isEmpty() || a.idNo.isEmpty()) {
            return "DetailInfoActivity";
        }
        for (String photo : a.idPhotos) {
            if (photo.isEmpty()) {
                return "IDCardScanActivity";
            }
        }
        if (a.faceResult.isEmpty()) {
            return failsToday(a) < FACE_TRIES_A_DAY ? "FaceIdentificationActivity" : "FaceFailActivity";
        }
        if (a.family.isEmpty()) {
            return "DetailInfoSecondActivityNew";
        }
        if (!a.locationSent) {
            return "UpLocationActivity";
        }
        return "PostAllActivity";
    }

    /** Moves the home button (HomeBean ButtonGoPage) on to the account's next step. */
    private static Map<String, Object> step(Account a, int result, String goPage) {
        a.goPage = nextPage(a);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Result", result);
        d.put("GoPage", goPage);
        return d;
    }

    /** RealInfo: RealName, CredentialsNum, Img1-3 (the photos' addresses, "" when not sent). */
    private Reply getRealInfo(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("RealName", a.realName);
        d.put("CredentialsNum", a.idNo);
        for (int i = 0; i < 3; i++) {
            d.put("Img" + (i + 1), a.idPhotos[i].isEmpty() ? "" : photoUrl(a, i + 1));
        }
        d.put("OpenFuYouMessage", a.depositoryOpen ? "您已开通存管账户，如需更换银行卡请联系客服" : "");
        return Reply.ok(d, "");
    }

    /** RealName, CredentialsNum (18 digits, the last may be X, or the old 15 digits) -> Result 1, GoPage. */
    private Reply saveRealInfo(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String name = field(form, "RealName").trim();
        String idNo = field(form, "CredentialsNum").trim().toUpperCase();
        if (name.isEmpty()) {
            return Reply.fail("请输入姓名");
        }
        if (!idNo.matches("\\d{17}[\\dX]|\\d{15}")) {
            return Reply.fail("身份证号格式错误");
        }
        for (Account other : store.accounts()) {
            if (other != a && idNo.equals(other.idNo)) {
                return Reply.fail("该身份证号已被其他账户认证");
            }
        }
        synchronized (a) {
            a.realName = name;
            a.idNo = idNo;
            if (idNo.length() == 18) {
                a.sex = (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女";
            }
            return Reply.ok(step(a, 1, nextPage(a)), "保存成功");
        }
    }

    /** PhotoBitData (Base64), PhotoNumber 1 front, 2 back, 3 hand-held -> data = the photo's address. */
    private Reply uploadRealPhoto(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String number = field(form, "PhotoNumber");
        if (!number.matches("[123]")) {
            return Reply.fail("照片类型错误");
        }
        String data = field(form, "PhotoBitData").trim();
        if (data.isEmpty()) {
            return Reply.fail("照片为空，请重新拍摄");
        }
        int n = Integer.parseInt(number);
        synchronized (a) {
            a.idPhotos[n - 1] = data;
            a.goPage = nextPage(a);
        }
        return Reply.ok(photoUrl(a, n), "上传成功");
    }

    /** "1" while a failed face check may be tried again today, "0" when today's tries are used up. */
    private Reply getRealLivingNum(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        return Reply.ok(failsToday(a) < FACE_TRIES_A_DAY ? "1" : "0", "");
    }

    /**
     * Protobuf: the face check's result file (Base64). One that holds nothing is a failed check:
     * Result 0 and FaceFailActivity, or IdentityResultActivity once today's tries are used up.
     * After that no check is taken until tomorrow: Result 0 and FaceFailActivity (which says so).
     */
    private Reply saveProtobuf(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        String result = field(form, "Protobuf").trim();
        synchronized (a) {
            if (failsToday(a) >= FACE_TRIES_A_DAY) {
                return Reply.ok(step(a, 0, nextPage(a)), "今日人脸识别次数已用完，请明天再来尝试");
            }
            if (decode(result).length == 0) {
                a.faceFails.add(LocalDate.now());
                String page = failsToday(a) < FACE_TRIES_A_DAY ? "FaceFailActivity" : "IdentityResultActivity";
                return Reply.ok(step(a, 0, page), "人脸识别未通过");
            }
            a.faceResult = result;
            return Reply.ok(step(a, 1, nextPage(a)), "人脸识别通过");
        }
    }

    /**
     * With the family fields: saves them (three contacts with their phones) -> Result 1 and the
     * identity-verified page. Token alone (the screen's load): data = the saved family info.
     */
    private Reply postFamilyInfo(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        boolean saving = false;
        for (String key : FAMILY_FIELDS) {
            saving |= form.containsKey(key);
        }
        if (!saving) {
            return Reply.ok(familyInfo(a), "");
        }
        for (int i = 1; i <= 3; i++) {
            if (field(form, "FamilyContact" + i).trim().isEmpty() || field(form, "FamilyRelationShop" + i).trim().isEmpty()) {
                return Reply.fail("请完善联系人" + i + "的姓名和关系");
            }
            if (!field(form, "FamilyContactTelNo" + i).trim().matches("1\\d{10}")) {
                return Reply.fail("联系人" + i + "的手机号格式错误");
            }
        }
        synchronized (a) {
            for (String key : FAMILY_FIELDS) {
                a.family.put(key, field(form, key));
            }
            return Reply.ok(step(a, 1, "IdentitySuccessActivity"), "提交成功");
        }
    }

    /** FamilyInfoBean: the saved fields (ints as numbers; marriage -1 while not saved). */
    private static Map<String, Object> familyInfo(Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String key : FAMILY_FIELDS) {
            String v = a.family.containsKey(key) ? a.family.get(key) : "";
            if (key.startsWith("FamilyAddress") && !key.equals("FamilyAddress")
                    || key.equals("FamilyMarrayStatus") || key.equals("FamilyHaveChild")) {
                d.put(key, v.matches("-?\\d+") ? Integer.parseInt(v) : -1);
            } else if (key.equals("IsGPS")) {
                d.put(key, "true".equals(v));
            } else {
                d.put(key, v);
            }
        }
        return d;
    }

    /** Longitude, Latitude, Address, CityName -> Result 1, GoPage. */
    private Reply postGps(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(field(form, "Longitude"));
            lat = Double.parseDouble(field(form, "Latitude"));
        } catch (NumberFormatException e) {
            return Reply.fail("定位信息错误");
        }
        if (Math.abs(lon) > 180 || Math.abs(lat) > 90) {
            return Reply.fail("定位信息错误");
        }
        Map<String, String> location = new LinkedHashMap<>();
        for (String key : new String[]{"Longitude", "Latitude", "Address", "CityName"}) {
            location.put(key, field(form, key));
        }
        synchronized (a) {
            a.locations.add(location);
            // the location that ends part 1 offers the certification package; home goes on to the submission
            String page = a.locationSent || a.family.isEmpty() ? nextPage(a) : "DataIdentificationActivity";
            if (!a.family.isEmpty()) {
                a.locationSent = true;
            }
            return Reply.ok(step(a, 1, page), "定位上传成功");
        }
    }

    /** The areas (Id, PId: 0 for a province, Name): provinces, their cities and districts. */
    private Reply getAreaList(Map<String, String> form) {
        String[][] areas = {
                {"1", "0", "北京市"}, {"2", "1", "北京市"}, {"3", "2", "东城区"}, {"4", "2", "朝阳区"},
                {"5", "0", "广东省"}, {"6", "5", "广州市"}, {"7", "6", "天河区"}, {"8", "6", "越秀区"},
                {"9", "5", "深圳市"}, {"10", "9", "南山区"}, {"11", "9", "福田区"},
                {"12", "0", "浙江省"}, {"13", "12", "杭州市"}, {"14", "13", "西湖区"}, {"15", "13", "滨江区"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] area : areas) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", Integer.parseInt(area[0]));
            m.put("PId", Integer.parseInt(area[1]));
            m.put("Name", area[2]);
            list.add(m);
        }
        return Reply.ok(list, "");
    }

    private String photoUrl(Account a, int number) {
        return store.baseUrl + PHOTO_PATH + a.otherId + "_" + number + ".jpg";
    }

    /** /Upload/RealPhoto/&lt;OtherId&gt;_&lt;n&gt;.jpg: the photo as sent, decoded. */
    private byte[] photo(String path) {
        String[] parts = path.substring(PHOTO_PATH.length()).replace(".jpg", "").split("_");
        for (Account a : store.accounts()) {
            if (parts.length == 2 && parts[0].equals(String.valueOf(a.otherId)) && parts[1].matches("[123]")) {
                String data = a.idPhotos[Integer.parseInt(parts[1]) - 1];
                return data.isEmpty() ? null : decode(data);
            }
        }
        return null;
    }

    private static int failsToday(Account a) {
        int n = 0;
        for (LocalDate day : a.faceFails) {
            n += day.equals(LocalDate.now()) ? 1 : 0;
        }
        return n;
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
