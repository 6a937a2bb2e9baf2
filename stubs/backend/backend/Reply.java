// Part of the stand-in for the app's own server (which can't be had): the Volley API's answer envelope.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** {"State": bool, "Msg": string, "data": ...}, as every Volley caller reads it. */
public final class Reply {
    public final boolean state;
    public final String msg;
    public final Object data;
    /** Set for an HTML page (the stand-in's pay pages): sent as text/html instead of the envelope. */
    String html;

    private Reply(boolean state, String msg, Object data) {
        this.state = state;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data, String msg) {
        return new Reply(true, msg, data);
    }

    public static Reply fail(String msg) {
        return new Reply(false, msg, "");
    }

    public static Reply page(String html) {
        Reply r = new Reply(true, "", "");
        r.html = html;
        return r;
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
