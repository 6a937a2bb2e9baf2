// Part of the stand-in for the app's own server (which can't be had): the Volley "Extend/..." actions.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.UserApi.f;

/** Extend/PostIsJoin (the referral programme). */
public class ExtendApi {
    final Map<String, Reply.Action> actions = new LinkedHashMap<>();
    private final Store store;

    ExtendApi(Store store) {
        this.store = store;
        actions.put("PostIsJoin", this::postIsJoin);
    }

    /** MeFragment.getInvitation: Token -> data "1" when the account has joined, "0" otherwise. */
    private Reply postIsJoin(Map<String, String> form) {
        Account a = store.byToken(f(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        return Reply.ok(a.extendJoined ? "1" : "0", "");
    }
}
