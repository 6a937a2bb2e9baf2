/*
 * Help centre screen: four rows open help pages in WebViewActivity, the back image finishes, and
 * the top-right image starts a customer-service chat. The chat path runs in order: a permission
 * request with code 17, then init, which checks the network and shows the loading dialog. If the
 * application-wide XSApplication.isKFSDK flag already marks the chat SDK as ready, init goes
 * straight to getPeers. Otherwise startKFService initialises the SDK on a worker thread first, and
 * its success callback sets that flag and calls getPeers. getPeers then either lets the user pick
 * a peer or opens ChatActivity.
 */
package com.caltetra.p2p.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.Utils;
import com.caltetra.p2p.R;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.chat.ChatActivity;
import com.caltetra.p2p.chat.LoadingFragmentDialog;
import com.caltetra.p2p.chat.PeerDialog;
import com.caltetra.p2p.utils.PermissionUtils;

import java.io.Serializable;
import java.util.List;

public class HelpAboutActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView title_text;
    private LinearLayout ll_1,ll_2,ll_3,ll_4;
    private LoadingFragmentDialog loadingDialog;
    //P2P
    private ImageView right_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_help);
        initView();
    }

    private void initView(){
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        ll_4 = (LinearLayout) findViewById(R.id.ll_4);
        //P2P
        right_img = (ImageView)findViewById(R.id.right_img);
        // The top-right image is the entry to the chat flow; onClick routes it through the
        // permission request before anything else runs.
        right_img.setOnClickListener(this);

        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        title_text = (TextView) findViewById(R.id.title_text);
        back.setOnClickListener(this);
        title_text.setText("帮助中心");
        // Created once and reused by every chat attempt. Both init and the SDK callbacks dismiss
        // this same instance.
        loadingDialog = new LoadingFragmentDialog();
    }

    //P2P
    private void init(){
        // Without a connection the user sees a toast and no loading dialog is shown, so nothing is
        // left to dismiss.
        if(!Utils.isNetWorkConnected(this)){
            Toast.makeText(this,"当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show(getFragmentManager(),"");
        // The flag is set only by a successful SDK init, so later taps skip re-initialising. The
        // dialog is dismissed here before getPeers because getPeers never touches it.
        if(XSApplication.isKFSDK){
            loadingDialog.dismiss();
            getPeers();
        }else {
            startKFService();
        }
    }

    /**
     * Picks the chat target from the peer count. With 3 peers a PeerDialog gets the whole list
     * under "Peers" and type "init". With exactly 1 peer, ChatActivity opens with that peer's id.
     * With 0 peers, ChatActivity opens with an empty peer id.
     */
    private void getPeers(){
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> list) {
                if (list.size()>1){
                    PeerDialog peerDialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Peers", (Serializable) list);
                    bundle.putString("type","init");
                    peerDialog.setArguments(bundle);
                    peerDialog.show(getFragmentManager(),"");
                }else if (list.size() == 1){
                    startChatActivity(list.get(0).getId());
                }else {
                    startChatActivity("");
                }
            }

            // A failed lookup leaves the screen unchanged; the loading dialog was already
            // dismissed before getPeers was reached.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * ChatActivity receives the chosen peer under the "PeerId" extra, which may be an empty
     * string.
     */
    private void startChatActivity(String peerId){
        Intent intent = new Intent(this,ChatActivity.class);
        intent.putExtra("PeerId",peerId);
        startActivity(intent);
    }
    //初始化客服sdk
    private void startKFService(){
        // The listener is registered before init is called so the init result has a receiver. The
        // user's phone number from the home info is passed as the last init argument.
        new Thread(){
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        XSApplication.isKFSDK = true;
                        loadingDialog.dismiss();
                        getPeers();
                        Log.d("MobileApplication", "sdk初始化成功");
                    }

                    @Override
                    public void onInitFailed() {
                        // On failure the flag stays false, so the next tap tries to initialise
                        // again; only the dialog is dismissed and nothing opens.
                        XSApplication.isKFSDK= false;
                        loadingDialog.dismiss();
                        Log.d("MobileApplication", "sdk初始化失败, 请填写正确的accessid");
                    }
                });
                IMChatManager.getInstance().init(XSApplication.getInstance(),"action","YOUR_ACCESS_ID","userName",XSApplication.getHomeInfo().getTelNo());
            }
        }.start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_1:
                // All four help rows follow the same pattern: a title string resource, a help page
                // address and type 2 passed to WebViewActivity.
                Intent intent1 = new Intent(this,WebViewActivity.class);
                intent1.putExtra("title",getString(R.string.basic_question));
                intent1.putExtra("url","https://www.lender.example/help/borrowHelp.html");
                intent1.putExtra("type",2);
                startActivity(intent1);
                break;
            case R.id.ll_2:
                Intent intent2 = new Intent(this,WebViewActivity.class);
                intent2.putExtra("title",getString(R.string.verifying_help));
                intent2.putExtra("url","https://www.lender.example/help/examHelp.html");
                intent2.putExtra("type",2);
                startActivity(intent2);
                break;
            case R.id.ll_3:
                Intent intent3 = new Intent(this,WebViewActivity.class);
                intent3.putExtra("title",getString(R.string.repayment_help));
                intent3.putExtra("url","https://www.lender.example/help/repayHelp.html");
                intent3.putExtra("type",2);
                startActivity(intent3);
                break;
            case R.id.ll_4:
                Intent intent4 = new Intent(this,WebViewActivity.class);
                intent4.putExtra("title",getString(R.string.other_help));
                intent4.putExtra("url","https://www.lender.example/help/otherProblem.html");
                intent4.putExtra("type",2);
                startActivity(intent4);
                break;
            //P2P
            case R.id.right_img:
                    // Request code 17 and this permission set must match the ones forwarded in
                    // onRequestPermissionsResult, or a granted result would not reach this
                    // listener. Only a full grant leads to init; a denial shows a toast asking the
                    // user to enable the permissions in settings.
                    PermissionUtils.requestPermissions(this, 17, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            init();
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions) {
                            Toast.makeText(HelpAboutActivity.this,"权限不足，请到手机设置开启权限",Toast.LENGTH_SHORT).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                }
                            },2000);

                        }
                    });
                break;
            default:
                break;
        }

    }
    //P2P
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's grant results to PermissionUtils with the same code and permissions
        // used in the request, so it can call onPermissionGranted or onPermissionDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, 17, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, grantResults);
    }
}
