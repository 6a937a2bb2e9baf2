// Part of the stand-in for the app's own server (which can't be had): the Volley API's answer envelope.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** {"State": bool, "Msg": string, "data": ...}, as every Volley caller reads it. */
public final class Reply {
    public final boolean state;
    public final String msg;
    public final Object data;
    /** Non-null: the answer is this HTML page instead of the envelope (pages a WebView opens). */
    public final String html;

    private Reply(boolean state, String msg, Object data) {
        this(state, msg, data, null);
    }

    private Reply(boolean state, String msg, Object data, String html) {
        this.state = state;
        this.msg = msg;
        this.data = data;
        this.html = html;
    }

    public static Reply ok(Object data, String msg) {
        return new Reply(true, msg, data);
    }

    public static Reply fail(String msg) {
        return new Reply(false, msg, "");
    }

    /** An HTML page (pages a WebView opens), sent as text/html instead of the envelope. */
    public static Reply page(String html) {
        return new Reply(true, "", "", html);
    }

    /** An HTML page with this title and body. */
    public static Reply page(String title, String body) {
        return page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("State", state);
        m.put("Msg", msg);
        m.put("data", data);
        return m;
    }

    /** One Volley action: reads the decoded form fields. */
    public interface Action {
        Reply run(Map<String, String> form);
    }
}
