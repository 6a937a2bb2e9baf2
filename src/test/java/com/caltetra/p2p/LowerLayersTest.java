/*
 * Checks the layers beneath the screens against the backend the tests run on. The act API is
 * reached through LoginInfoImpl for AES and through InterfaceServer for Base64, and the Volley API
 * through VolleyRequest. Each async call records its answer in a holder that await polls. The last
 * two tests drive the shell and HTTP utilities directly, with no backend account.
 */
package com.caltetra.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Account;
import com.android.volley.VolleyError;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.LoginInfoImpl;
import com.caltetra.p2p.model.LoginInfoModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.network.VolleyInterface;
import com.caltetra.p2p.network.VolleyRequest;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.server.KeyHandler;
import com.caltetra.p2p.server.ResponseListener;
import com.jaltelor.util.common.http.HttpUtil;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.jaltelor.util.common.shell.CmdUtil;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The layers under the screens: the Application, the act API (AES, Base64), the Volley API, the shell and HTTP utilities. */
public class LowerLayersTest extends BackendTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects whichever DataCallBack answer arrives, so one instance can serve await and the
     * later asserts.
     */
    private static class Result implements DataCallBack<Object> {
        Object data;
        String failure;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
        }

        boolean done() {
            // Becomes true once either callback has fired. A success carrying null data never
            // counts, so await would keep waiting for it.
            return data != null || failure != null;
        }
    }

    @Test
    public void applicationStartsWithItsVolleyQueue() {
        assertTrue(app instanceof XSApplication);
        assertTrue(XSApplication.getRequestQueue() != null);
    }

    @Test
    public void actLoginIsAnsweredOverAesAndRotatesTheKey() {
        Account account = store().createAccount("13800000101", "abc123");
        Result ok = new Result();
        new LoginInfoImpl().getLoginInfo(app, account.phone, "abc123", ok);
        await(ok::done);
        // The act login answers with the account's otherToken, while the Volley login further down
        // answers with its token.
        assertEquals(account.otherToken, ((LoginInfoModel) ok.data).getToken());
        // A successful login must leave KeyHandler holding a key other than its starting one, so
        // later AES requests use the rotated key.
        assertNotEquals("YOUR_DEFAULT_KEY", KeyHandler.getInstance().getKey());

        Result refused = new Result();
        new LoginInfoImpl().getLoginInfo(app, account.phone, "wrong1", refused);
        await(refused::done);
        // The refusal message is passed as the assert's text, so a failure prints what the backend
        // actually said.
        assertTrue(refused.failure, refused.failure.contains("密码"));
    }

    @Test
    public void base64RequestsAreAnsweredInBase64() {
        store().createAccount("13800000102", "abc123");
        Map<String, Object> act = new HashMap<>();
        act.put("act", "j_login");
        act.put("email", "13800000102");
        act.put("pwd", "abc123");
        RequestModel model = new RequestModel(act);
        model.setmRequestDataType(0);
        final ResponseModel[] answer = new ResponseModel[1];
        InterfaceServer.getInstance(app).requestInterface(model, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object data) {
            }

            @Override
            public Object onSuccessInRequestThread(int type, String dataJson) {
                // Parses the answer on the request thread; the test expects this parsed model to
                // reach onSuccessInMainThread as its object.
                return JsonUtil.fromJson(dataJson, ResponseModel.class);
            }

            @Override
            public void onSuccessInMainThread(int type, String dataJson, Object object) {
                answer[0] = (ResponseModel) object;
            }

            @Override
            public void onFinishInMainThread(Object data) {
            }
        });
        await(() -> answer[0] != null);
        // A response code of 1 is what this test accepts as a successful login over Base64.
        assertEquals(1, answer[0].getResponse_code());
    }

    @Test
    public void volleyLoginGivesTheTokenAndRefusesAWrongPassword() throws Exception {
        Account account = store().createAccount("13800000103", "abc123");
        // The token is read from the "data" field of the reply.
        assertEquals(account.token, post("User/LoginByPwd", "13800000103", "abc123").getString("data"));
        JSONObject refused = post("User/LoginByPwd", "13800000103", "nope12");
        assertFalse(refused.getBoolean("State"));
        assertFalse(refused.getString("Msg").isEmpty());
    }

    @Test
    public void execReadsBothPipesSoMuchStderrCannotBlockTheCommand() throws Exception {
        File script = File.createTempFile("stderr", ".sh");
        script.deleteOnExit();
        // Writes 4000 stderr lines of about 45 characters each before one stdout line, far more
        // than a pipe usually buffers. A command that drains stdout before stderr would stall
        // here.
        Files.write(script.toPath(), ("i=0\nwhile [ $i -lt 4000 ]; do echo \"stderr line $i, long enough to fill the pipe\" >&2;"
                + " i=$((i+1)); done\necho done\n").getBytes(StandardCharsets.UTF_8));
        // On a thread of its own with a time limit: a blocked pipe read ignores JUnit's timeout.
        FutureTask<String[]> run = new FutureTask<>(() -> new String[] {
                CmdUtil.exec("/bin/sh " + script, CmdUtil.ResultType.STDOUT),
                CmdUtil.exec("/bin/sh " + script, CmdUtil.ResultType.BOTH) });
        Thread thread = new Thread(run);
        // Daemon, so a thread stuck on a pipe cannot keep the JVM alive once get gives up.
        thread.setDaemon(true);
        thread.start();
        // Throws TimeoutException after 30 seconds instead of hanging the run.
        String[] out = run.get(30, TimeUnit.SECONDS);
        assertEquals("done\n", out[0]);
        // BOTH puts the stdout text first, then the stderr text.
        assertTrue(out[1].startsWith("done\nstderr line 0,"));
        // The output has 4001 lines: "done" plus the 4000 stderr lines.
        assertEquals(4001, out[1].split("\n").length);
    }

    @Test
    public void httpUtilAnswersNullForAnErrorStatus() {
        // A bare "%" in the query: the stand-in answers 400 Bad Request.
        String url = server().address() + "/App/GetVersion?rate=100%";
        // Both the GET and the POST to a URL answered with an error status must come back as null,
        // not as the error body.
        assertNull(HttpUtil.getInstance().doGet(url));
        assertNull(HttpUtil.getInstance().doPost(url, null, new HashMap<>()));
    }

    /**
     * Posts a TelNo/Pwd form to the given Volley path and blocks until a body arrives. A Volley
     * error comes back as a JSON object with State false, so await always ends and the caller can
     * read State and Msg either way.
     */
    private JSONObject post(String path, String phone, String pwd) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("TelNo", phone);
        form.put("Pwd", pwd);
        final String[] body = new String[1];
        VolleyRequest.RequestPost(path, "cancel", form, new VolleyInterface(app, VolleyInterface.mSuccessListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                body[0] = result;
            }

            @Override
            public void onError(VolleyError error) {
                body[0] = "{\"State\":false,\"Msg\":\"error " + error + "\"}";
            }
        });
        await(() -> body[0] != null);
        return new JSONObject(body[0]);
    }
}
