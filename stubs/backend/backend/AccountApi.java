// Part of the stand-in for the app's own server (which can't be had): the Volley "Account/..." actions.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.UserApi.field;

/** Account/GetShangRaoStatus. */
public class AccountApi {
    final Map<String, Reply.Action> actions = new LinkedHashMap<>();
    private final Store store;

    AccountApi(Store store) {
        this.store = store;
        actions.put("GetShangRaoStatus", this::getShangRaoStatus);
    }

    /**
     * RefundFragment / MeFragment / Borrow*Apply ...: FromType, Token -> data {Open, LinkUrl,
     * LinkTitle} (domain/SaveStateBean) from the account's depository state: Open once the
     * depository account is open and its agreement signed; otherwise the step still missing.
     */
    private Reply getShangRaoStatus(Map<String, String> form) {
        Account a = store.byToken(field(form, "Token"));
        if (a == null) {
            return Reply.fail("登录已失效，请重新登录");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        if (!a.depositoryOpen) {
            d.put("Open", false);
            d.put("LinkUrl", "");
            d.put("LinkTitle", "您还未开通存管账户，请先开通存管账户");
        } else if (!a.signed) {
            d.put("Open", false);
            d.put("LinkUrl", a.signedUrl);
            d.put("LinkTitle", "请先完成存管账户授权签约");
        } else {
            d.put("Open", true);
            d.put("LinkUrl", "");
            d.put("LinkTitle", "");
        }
        return Reply.ok(d, "");
    }
}
