// Part of the stand-in for the app's own server (which can't be had): everything it remembers, in memory.
package backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in's state: accounts by phone, the SMS codes it "sent", the captchas it drew, the AES
 * keys it handed out and the devices the app reported. All methods are synchronized: the server
 * thread and the test thread both use it.
 */
public class Store {
    /** The key every act API client starts with (server/KeyHandler). */
    public static final String DEFAULT_KEY = "YOUR_DEFAULT_KEY";

    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** phone -> (type -> code); type is register / editpwd / login. */
    private final Map<String, Map<String, String>> smsCodes = new LinkedHashMap<>();
    /** phone -> the last code made for it, whatever the type (the phone's inbox). */
    private final Map<String, String> lastSms = new LinkedHashMap<>();
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private final List<String> keys = new ArrayList<>();
    private final List<Map<String, String>> devices = new ArrayList<>();
    private int nextOtherId = 10001;

    /** The newest app version the stand-in offers (App/GetVersion), and what it says about it. */
    private String latestVersion = "1.0";
    private String latestMemo = "";
    private String latestApkSize = "";
    private String latestApkDown = "";
    /** Set by a test only: App/GetVersion then answers State=false, Msg "[stop]" + this. */
    private String stopMessage;

    /** The stand-in's own address, http://127.0.0.1:<port>, set when it starts. */
    public volatile String baseUrl = "";

    /** The customer service line the home data shows (HomeBean Phone). */
    public final String hotline = "400-800-8888";

    public Store() {
        keys.add(DEFAULT_KEY);
    }

    // ---- accounts ----

    public synchronized Account account(String phone) {
        return phone == null ? null : accounts.get(phone.trim());
    }

    public synchronized Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byOtherToken(String phone, String otherToken) {
        Account a = account(phone);
        return a != null && otherToken != null && otherToken.equals(a.otherToken) ? a : null;
    }

    public synchronized Account createAccount(String phone, String password) {
        Account a = new Account(phone.trim(), password, randomHex(32), randomHex(32), nextOtherId++,
                System.currentTimeMillis());
        accounts.put(a.phone, a);
        return a;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    // ---- SMS codes ----

    /** Makes and "sends" a 6-digit code of the given type to the phone. */
    public synchronized String makeSmsCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.computeIfAbsent(phone.trim(), k -> new LinkedHashMap<>()).put(type, code);
        lastSms.put(phone.trim(), code);
        return code;
    }

    /** True when code is the code of that type last sent to the phone. */
    public synchronized boolean checkSmsCode(String phone, String type, String code) {
        Map<String, String> m = phone == null ? null : smsCodes.get(phone.trim());
        String want = m == null ? null : m.get(type);
        return want != null && code != null && want.equals(code.trim());
    }

    /** A code is good for one use. */
    public synchronized void useSmsCode(String phone, String type) {
        Map<String, String> m = smsCodes.get(phone.trim());
        if (m != null) {
            m.remove(type);
        }
    }

    /** Test hook: the last code the stand-in sent to this phone (its inbox), or null. */
    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Test hook: the code of one type (register / editpwd / login) sent to this phone, or null. */
    public synchronized String smsCode(String phone, String type) {
        Map<String, String> m = smsCodes.get(phone);
        return m == null ? null : m.get(type);
    }

    // ---- captchas ----

    /** The text of the captcha for rand, made on first use. */
    public synchronized String captchaFor(String rand) {
        String text = captchas.get(rand);
        if (text == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            text = sb.toString();
            captchas.put(rand, text);
        }
        return text;
    }

    /** Test hook: the text drawn in the captcha for rand (CodeKey), or null if none was drawn. */
    public synchronized String captchaText(String rand) {
        return captchas.get(rand);
    }

    /** Checks the typed text against the captcha for rand, ignoring case; a wrong try drops it. */
    public synchronized boolean checkCaptcha(String rand, String typed) {
        String text = rand == null ? null : captchas.get(rand);
        if (text != null && typed != null && text.equalsIgnoreCase(typed.trim())) {
            return true;
        }
        if (rand != null) {
            captchas.remove(rand);
        }
        return false;
    }

    /** The captcha for rand as a PNG. */
    public byte[] captchaPng(String rand) throws IOException {
        String text = captchaFor(rand);
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(0xF4F4F4));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setStroke(new BasicStroke(1f));
            SecureRandom r = random;
            for (int i = 0; i < 5; i++) {
                g.setColor(new Color(150 + r.nextInt(80), 150 + r.nextInt(80), 150 + r.nextInt(80)));
                g.drawLine(r.nextInt(100), r.nextInt(36), r.nextInt(100), r.nextInt(36));
            }
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
            for (int i = 0; i < text.length(); i++) {
                g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
                g.drawString(String.valueOf(text.charAt(i)), 10 + i * 22, 27 + r.nextInt(5) - 2);
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- act API keys ----

    /** Hands out a new random 16-character AES key (the act API's new_key). */
    public synchronized String newKey() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        keys.add(sb.toString());
        return sb.toString();
    }

    /** The default key first, then every key handed out, newest first. */
    public synchronized List<String> keys() {
        List<String> list = new ArrayList<>(keys.subList(1, keys.size()));
        Collections.reverse(list);
        list.add(0, DEFAULT_KEY);
        return list;
    }

    // ---- devices ----

    public synchronized void addDevice(Map<String, String> info) {
        devices.add(new LinkedHashMap<>(info));
    }

    /** Test hook: the device info App/PostEqupInfo received, oldest first. */
    public synchronized List<Map<String, String>> devices() {
        return new ArrayList<>(devices);
    }

    // ---- app version ----

    /** Test hook: the newest version the stand-in offers through App/GetVersion (default "1.0"). */
    public synchronized void setLatestVersion(String version, String memo, String apkSize, String apkDown) {
        latestVersion = version;
        latestMemo = memo;
        latestApkSize = apkSize;
        latestApkDown = apkDown;
    }

    public synchronized String latestVersion() {
        return latestVersion;
    }

    public synchronized String latestMemo() {
        return latestMemo;
    }

    public synchronized String latestApkSize() {
        return latestApkSize;
    }

    public synchronized String latestApkDown() {
        return latestApkDown;
    }

    /** Test hook: a non-null message makes App/GetVersion answer "[stop]" + message; null clears it. */
    public synchronized void setStopMessage(String message) {
        stopMessage = message;
    }

    public synchronized String stopMessage() {
        return stopMessage;
    }

    private String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }
}
