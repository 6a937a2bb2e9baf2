// Part of the stand-in for the app's own server (which can't be had): the Volley "App/..." actions.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static backend.UserApi.field;

/** App/SendTelCode, PostEqupInfo, GetVersion, GetHomeInfo, GetShare; the home banner's picture and page App/Guide, the pictures under /Content/. */
public class AppApi {
    /** Where the home banners' pictures are served (StandInServer). */
    static final String BANNER_PATH = "/Upload/Banner/";
    /** Where the share picture and the refer-friends banner are served. */
    static final String CONTENT_PATH = "/Content/";
    final Map<String, Reply.Action> actions = new LinkedHashMap<>();
    private final Store store;

    AppApi(Store store) {
        this.store = store;
        actions.put("SendTelCode", this::sendTelCode);
        actions.put("PostEqupInfo", this::postEqupInfo);
        actions.put("GetVersion", this::getVersion);
        actions.put("GetHomeInfo", this::getHomeInfo);
        actions.put("GetShare", this::getShare);
        actions.put("Guide", form -> Reply.page("新手指南", "<p>1. 注册并登录</p><p>2. 点击首页“立即申请”，完成实名、"
                + "身份证照片、人脸识别、家庭信息和定位</p><p>3. 提交申请，审核通过后获得额度</p><p>4. 开通存管账户后即可借款</p>"));
    }

    /**
     * RegisterActivity / LoginPwdActivity: TelNo, Type (register / editpwd / login), SendMode
     * (1 text, 2 voice), CodeKey + ValidateCode (the picture code) -> data "1" when the code was sent.
     */
    private Reply sendTelCode(Map<String, String> form) {
        String phone = field(form, "TelNo").trim();
        String type = field(form, "Type");
        String mode = field(form, "SendMode");
        if (phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (!store.checkCaptcha(field(form, "CodeKey"), field(form, "ValidateCode"))) {
            return Reply.fail("图片验证码错误");
        }
        if (!"1".equals(mode) && !"2".equals(mode)) {
            return Reply.fail("发送方式错误");
        }
        boolean registered = store.account(phone) != null;
        if ("register".equals(type)) {
            if (registered) {
                return Reply.fail("该手机号已注册");
            }
        } else if ("editpwd".equals(type) || "login".equals(type)) {
            if (!registered) {
                return Reply.fail("该手机号未注册");
            }
        } else {
            return Reply.fail("验证码类型错误");
        }
        store.makeSmsCode(phone, type);
        return Reply.ok("1", "1".equals(mode) ? "短信验证码已发送" : "语音验证码已发送");
    }

    /** MainActivity.postEquipInfo: fromtype, AndroidId, imei, ip (and Token if sent) are kept. */
    private Reply postEqupInfo(Map<String, String> form) {
        Map<String, String> info = new LinkedHashMap<>(form);
        Account a = store.byToken(field(form, "Token"));
        if (a != null) {
            info.put("phone", a.phone);
        }
        info.put("time", String.valueOf(System.currentTimeMillis()));
        store.addDevice(info);
        return Reply.ok("1", "保存成功");
    }

    /**
     * MainActivity.getUpdateInfo: FromType, Version -> {Memo, Version, APKSize, APKDown} when the
     * stand-in's latest version is newer than Version; State=false otherwise ("[stop]" + message
     * when a test has set one).
     */
    private Reply getVersion(Map<String, String> form) {
        String stop = store.stopMessage();
        if (stop != null) {
            return Reply.fail("[stop]" + stop);
        }
        String latest = store.latestVersion();
        if (compareVersions(latest, field(form, "Version")) <= 0) {
            return Reply.fail("当前已是最新版本");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Memo", store.latestMemo());
        d.put("Version", latest);
        d.put("APKSize", store.latestApkSize());
        d.put("APKDown", store.latestApkDown());
        return Reply.ok(d, "发现新版本");
    }

    /** Dotted versions compared part by part as numbers ("1.10" > "1.9"); non-digits count as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }

    /**
     * The home data (domain/HomeBean), Token optional: the credit line, repayment, next page and
     * product buttons come from the account's state; without an account they lead to the login.
     */
    private Reply getHomeInfo(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null && !field(form, "Token").isEmpty()) {
            return Reply.fail("登录已失效，请重新登录");
        }
        if (a != null) {
            synchronized (a.application) {
                ApplyApi.settle(a);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        String buttonText;
        String goPage;
        if (a == null) {
            buttonText = "立即登录";
            goPage = "LoginActivity";
        } else if (a.creditLine <= 0) {
            buttonText = "立即申请";
            goPage = a.goPage;
        } else {
            buttonText = "立即借款";
            goPage = a.goPage;
        }
        d.put("CreditGranting", a == null ? "0" : money(a.creditLine));
        d.put("CreditGrantingMemo", a == null ? "登录后查看额度"
                : a.creditLine <= 0 ? "完善资料即可获得额度" : "剩余可借" + money(a.creditLeft()) + "元");
        d.put("RepalyMoney", a == null ? "0" : money(repayMoney(a)));
        d.put("OtherToken", a == null ? "" : a.otherToken);
        d.put("ButtonText", buttonText);
        d.put("ButtonGoPage", goPage);
        d.put("NoticeImg", "");
        d.put("NoticeLinkUrl", "");
        d.put("PageMemo", a == null ? "" : "您好，" + a.name);
        d.put("Phone", store.hotline);
        d.put("IconImg", "");
        d.put("IconLinkUrl", "");
        d.put("TelNo", a == null ? "" : a.phone);

        List<Map<String, Object>> products = new ArrayList<>();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("Number", 1);
        p.put("Name", "信用借款");
        p.put("DeadLine", "14天");
        p.put("SurplusCreditGranting", a == null ? "0" : money(a.creditLeft()));
        p.put("SurplusCreditGrantingMemo", "剩余额度(元)");
        boolean usedUp = a != null && a.creditLine > 0 && a.creditLeft() <= 0;
        p.put("ButtonText", usedUp ? "额度已用完" : buttonText);
        p.put("ButtonIsTrue", !usedUp);
        p.put("ButtonGoPage", goPage);
        p.put("ButtonMessage", usedUp ? "您有借款尚未还清，还款后可再次借款" : "");
        products.add(p);
        d.put("ProductList", products);

        List<Map<String, Object>> banners = new ArrayList<>();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("Title", "新手指南");
        b.put("ImageUrl", store.baseUrl + BANNER_PATH + "1.jpg");
        b.put("LinkUrl", store.baseUrl + "/App/Guide");
        banners.add(b);
        d.put("BannerList", banners);
        return Reply.ok(d, "");
    }

    /** /Upload/Banner/1.jpg: the banner's picture, one colour, drawn when asked. */
    static byte[] bannerPicture(String path) {
        return path.equals(BANNER_PATH + "1.jpg") ? picture(750, 240, 0x3A8EE6, "jpg") : null;
    }

    /** /Content/share.png (GetShare) and /Content/recommend_banner.png (ExtendApi's refer-friends banner). */
    static byte[] contentPicture(String path) {
        if (path.equals(CONTENT_PATH + "share.png")) {
            return picture(300, 300, 0xF39800, "png");
        }
        return path.equals(CONTENT_PATH + "recommend_banner.png") ? picture(750, 300, 0xF39800, "png") : null;
    }

    /** A picture of one colour. */
    private static byte[] picture(int width, int height, int rgb, String format) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** What the account's repayment plans still ask for (need_all_repay_money of each plan). */
    static double repayMoney(Account a) {
        double sum = 0;
        for (Map<String, Object> plan : a.repayPlans) {
            Object v = plan.get("need_all_repay_money");
            if (v != null) {
                try {
                    sum += Double.parseDouble(v.toString());
                } catch (NumberFormatException e) {
                    // not a number: counts as nothing
                }
            }
        }
        return sum;
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    /** MeFragment.getshareInfo: data {Title, Memo, ImageUrl, ShareUrl}; with a Token the link carries the invite key. */
    private Reply getShare(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Title", "邀请好友注册");
        d.put("Memo", "注册即可申请借款额度");
        d.put("ImageUrl", store.baseUrl + CONTENT_PATH + "share.png");
        d.put("ShareUrl", store.baseUrl + "/Share/Register" + (a == null ? "" : "?key=" + a.phone));
        return Reply.ok(d, "");
    }
}
