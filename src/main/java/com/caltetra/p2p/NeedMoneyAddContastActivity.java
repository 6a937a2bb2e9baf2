/*
 * Lets the user build a list of contacts, each with a name, a relationship chosen from a fixed
 * six-entry list and a phone number, and submits that list to the server. On creation the activity
 * either jumps straight to AddDealActivity or restores the rows already stored through ContactsDao
 * and wires up the add, edit and delete dialogs. Each of those dialogs writes to the DAO first and
 * then updates the row views in mLlAddContacts, so the DAO and the visible rows stay in step. The
 * Next button reads the DAO again and posts the contacts as save_contact_info. The shared
 * ContastModel from App carries the update and echo flags that decide how back navigation behaves.
 */
package com.caltetra.p2p;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sunday.busevent.SDBaseEvent;
import com.sunday.ioc.SDIoc;
import com.sunday.ioc.annotation.ViewInject;
import com.ta.sunday.http.impl.MSDAsyncHttpResponseHandler;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.common.CommonInterface;
import com.caltetra.p2p.customview.ClearEditText;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.customview.SDSimpleTitleView.OnLeftButtonClickListener;
import com.caltetra.p2p.dao.ContactsDao;
import com.caltetra.p2p.model.CheckContastModel;
import com.caltetra.p2p.model.Contacts;
import com.caltetra.p2p.model.ContastModel;
import com.caltetra.p2p.model.CreditsModel;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.act.BaseActModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;
import com.caltetra.p2p.utils.StringUtils;
import com.caltetra.p2p.utils.UploadUtil;
import com.caltetra.p2p.utils.UploadUtil.OnUploadProcessListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Activity that implements both the click listener for its own Add and Next controls and the
 * upload progress callbacks handed to UploadUtil.
 */
public class NeedMoneyAddContastActivity extends BaseActivity implements OnClickListener, OnUploadProcessListener {

    private static final String TAG = "NeedMoneyAddContastActivity";

    @ViewInject(id = R.id.act_needmoney_title)
    private SDSimpleTitleView mTitle = null;

    @ViewInject(id = R.id.act_needmoney_ll_add_contast)
    private LinearLayout mLlAddContast = null;

    @ViewInject(id = R.id.act_need_money_contastname1)
    private ClearEditText mEdtContastName1 = null;

    @ViewInject(id = R.id.act_needmoney_relationship1)
    private Spinner mSpnRelationShip1 = null;

    @ViewInject(id = R.id.act_needmoney_edt_phonenum1)
    private ClearEditText mEdtPhoneNum1 = null;

    @ViewInject(id = R.id.act_need_money_contastname2)
    private ClearEditText mEdtContastName2 = null;

    @ViewInject(id = R.id.act_needmoney_relationship2)
    private Spinner mSpnRelationShip2 = null;

    @ViewInject(id = R.id.act_needmoney_edt_phonenum2)
    private ClearEditText mEdtPhoneNum2 = null;

    @ViewInject(id = R.id.act_needmoney_addcontacts)
    private LinearLayout mLlAddContacts = null;

    @ViewInject(id = R.id.act_needmoney_next)
    private Button mBtnNext = null;

    /**
     * Replaced by the contact list from the server response when check_contact_info succeeds.
     */
    List<Contacts> mContactList;

    /**
     * Each handle keeps the dialog currently shown, so that the button callbacks inside it can
     * dismiss it; opening a new dialog of the same kind overwrites the handle.
     */
    private AlertDialog dialog, updateDialog, deleteDialog;

    /**
     * Fixed relationship labels used by every spinner, so a spinner position maps directly to a
     * label through get(position).
     */
    private List<String> relationShipList;
    /**
     * Shared by both inline spinners and by the edit dialog; showDialog replaces it with a fresh
     * adapter over the same list.
     */
    private ArrayAdapter<String> relationShipSpnAdapter;

    private static String requestURL = "https://www.p2p-lender.example/mapi/index.php?act=upload_file"; // 上传文件的服务器路径

    private boolean uploadDone = false;

    /**
     * Counts the contact rows restored from the database in initContactsDate, then is raised to
     * mContastList.size() if that is at least as large.
     */
    private int contastNum;
    private boolean isUpdate = false;

    private String contastName = null;
    /**
     * Last label picked in either inline spinner; save copies it into the matching ContastModel.
     */
    private String relationShip = null;
    private String phoneNum = null;

    private ProgressDialog progressDialog;

    private List<ClearEditText> contastNameList = null;
    private List<ClearEditText> phoneNumList = null;

    private int adapNum = 0;

    /**
     * Working buffers for clickConfirm, cleared and refilled from the DAO on every submit so
     * repeated taps do not pile up entries.
     */
    private List<String> saveContastName = new ArrayList<String>();
    private List<String> saveContastRelationShip = new ArrayList<String>();
    private List<String> saveContastPhoneNum = new ArrayList<String>();

    /**
     * Points at the App-wide contact model at start, but save and achieveDataFromEdt reassign it
     * to entries of mContastList, so later flag reads use whichever model it last referenced.
     */
    ContastModel mContast;
    List<ContastModel> mContastList;
    private List<String> credits = new ArrayList<String>();
    /**
     * Local table of contacts keyed by phone number; created in initContactsDate and read by
     * onClick, so it must exist before the Next button is tapped.
     */
    private ContactsDao dao;

    private String amount_of_borrowing = null;
    /**
     * Set only from the success callback of check_contact_info, so it is false unless that
     * callback has already run.
     */
    private boolean findAllDataFromSer = false;

    private boolean isEcho = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_needmoney_adcontast);
        SDIoc.injectView(this);
        initTitle();
        mContactList = new ArrayList<Contacts>();
        final CreditsModel creditsModel = App.getApplication().getmCreditsModel();

        credits = creditsModel.getCredits();

        // When the third entry of the credits list is "1", the contact screen is skipped entirely
        // and none of the views below are initialised.
        if (credits != null && "1".equals(credits.get(2))) {
            Intent intent = new Intent(this, AddDealActivity.class);
            startActivity(intent);
            finish();
        } else {

            // Starts the check_contact_info request; its result arrives through the handler
            // callbacks rather than through the return value.
            findAllContactsInfoFromServer();

            mContast = App.getApplication().getmContast();
            if (isEcho || findAllDataFromSer) {
                getContastInfo();
            }
            mContastList = App.getApplication().getmContastList();
            contastNameList = new ArrayList<ClearEditText>();
            phoneNumList = new ArrayList<ClearEditText>();

            // Index 0 of both lists is the first inline entry and index 1 the second, matching the
            // ids passed to save(0) and save(1).
            contastNameList.add(mEdtContastName1);
            phoneNumList.add(mEdtPhoneNum1);
            contastNameList.add(mEdtContastName2);
            phoneNumList.add(mEdtPhoneNum2);

            // Must run after the edit-text lists exist and after dao is needed by later clicks;
            // init creates the DAO.
            init();

            progressDialog = new ProgressDialog(this);

            relationShipList = new ArrayList<String>();
            relationShipList.add("父亲");
            relationShipList.add("母亲");
            relationShipList.add("同学");
            relationShipList.add("兄弟姐妹");
            relationShipList.add("亲戚");
            relationShipList.add("朋友");

            initRelation();

            // Raises the count to the size of the shared list when the restored row count does not
            // exceed it, e.g. 1 stored row and 2 models gives 2.
            if (contastNum <= mContastList.size()) {
                contastNum = mContastList.size();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Refreshes isUpdate from the shared model just before state is saved; nothing is written
        // into the bundle here.
        getContastInfo();
        super.onSaveInstanceState(outState);
    }

    private void init() {
        initContactsDate();
        mClick();
        initAddContastListView();
    }

    /*
     * 1.数据库中查询联系人信息 2.If数据库中已经有联系人信息，展示在UI上
     */

    private void initContactsDate() {
        dao = new ContactsDao(this);
        List<ContastModel> queryAll = dao.queryAll();
        if (queryAll != null) {
            for (ContastModel model : queryAll) {
                contastNum++;
                View view = View.inflate(this, R.layout.item_needmoney_addcontacts, null);
                final TextView contastName = (TextView) view.findViewById(R.id.act_need_money_contastname);
                final TextView relationShip = (TextView) view.findViewById(R.id.act_needmoney_edt_relationship);
                final TextView phonenumber = (TextView) view.findViewById(R.id.act_needmoney_phonenumber);
                contastName.setText(model.getContastName());
                relationShip.setText(model.getRelationShip());
                phonenumber.setText(model.getPhotoNum());
                // A tap on a row opens the edit dialog and a long press opens the delete dialog;
                // returning true consumes the long press so it does not also count as a click.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showUpdateDialog(v);
                    }
                });
                view.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteDialog(v);
                        return true;
                    }
                });
                mLlAddContacts.addView(view);
            }
        }
    }

    private void initRelation() {
        relationShipSpnAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, relationShipList);
        // 设置下拉列表的样式
        relationShipSpnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 设置下拉列表的样式
        relationShipSpnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnRelationShip1.setAdapter(relationShipSpnAdapter);
        mSpnRelationShip2.setAdapter(relationShipSpnAdapter);

        // Both spinners write the selected label into the shared relationShip field and then pass
        // their fixed index, 0 or 1, to save.
        mSpnRelationShip1.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.setVisibility(View.VISIBLE);
                int selectId = position;

                relationShip = relationShipList.get(selectId);

                save(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpnRelationShip2.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.setVisibility(View.VISIBLE);
                int selectId = position;
                relationShip = relationShipList.get(selectId);

                save(1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpnRelationShip1.setVisibility(View.VISIBLE);
        mSpnRelationShip2.setVisibility(View.VISIBLE);
    }

    private void initAddContastListView() {

    }

    /**
     * Only the Add area and the Next button are routed to this activity's onClick; contact rows
     * get their own listeners.
     */
    private void mClick() {
        mBtnNext.setOnClickListener(this);
        mLlAddContast.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_needmoney_ll_add_contast:
                showDialog();
                break;

            case R.id.act_needmoney_next:
                // A null query result stops with a toast that at least two contacts are needed.
                if (dao.queryAll() == null) {
                    SDToast.showToast("联系人至少是两个", Toast.LENGTH_SHORT);
                    break;
                }
                // With two or more stored contacts the submission starts; with exactly one nothing
                // is sent, yet the update flag is still cleared below.
                if (dao.queryAll().size() >= 2) {
                    clickConfirm();
                }
                mContast.setUpdate(false);
                break;

            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void showDialog() {
        // AlertDialog.Builder with a theme argument needs API level 11, which the NewApi
        // suppression covers.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        View view = View.inflate(this, R.layout.dialog_needmoney_addcontast, null);
        view.setBackgroundResource(R.drawable.bg_register_bottom_part0);
        final ClearEditText name = (ClearEditText) view.findViewById(R.id.act_dialog_need_money_contastname1);
        final ClearEditText number = (ClearEditText) view.findViewById(R.id.act_dialog_needmoney_edt_phonenum1);

        final Spinner relation = (Spinner) view.findViewById(R.id.act_dialog_needmoney_relationship1);
        // A fresh adapter is assigned to the field, so the edit dialog opened later reuses this
        // one.
        relationShipSpnAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, relationShipList);
        // 设置下拉列表的样式
        relationShipSpnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relation.setAdapter(relationShipSpnAdapter);

        Button confirm = (Button) view.findViewById(R.id.act_dialog_needmoney_confirm);
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The row view is built up front but only added to the list when every check
                // passes.
                final View view = View.inflate(NeedMoneyAddContastActivity.this, R.layout.item_needmoney_addcontacts,
                        null);
                final TextView contastName = (TextView) view.findViewById(R.id.act_need_money_contastname);
                final TextView relationShip = (TextView) view.findViewById(R.id.act_needmoney_edt_relationship);
                final TextView phonenumber = (TextView) view.findViewById(R.id.act_needmoney_phonenumber);

                String strName = name.getText().toString();
                String strRelation = relation.getSelectedItem().toString();
                String strNumber = number.getText().toString();

                // All three fields must be non-empty, then the phone number must pass
                // StringUtils.checkPhone, then the number must not already be in the DAO.
                if (TextUtils.isEmpty(strName) || TextUtils.isEmpty(strNumber) || TextUtils.isEmpty(strRelation)) {
                    SDToast.showToast("请输入完整信息！");
                } else {
                    if (StringUtils.checkPhone(strNumber)) {
                        contastName.setText(strName);
                        relationShip.setText(strRelation);
                        phonenumber.setText(strNumber);
                        // Phone numbers act as the key: a duplicate number is refused and the
                        // dialog stays open so the user can correct it.
                        if (dao.IsExist(strNumber)) {
                            SDToast.showToast("已经存在该联系人,请重新输入");
                        } else {
                            // The row is written to the DAO before it is shown, so the Next button
                            // counts it at once.
                            dao.insert(new ContastModel(strName, strRelation, strNumber));
                            view.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showUpdateDialog(v);
                                }
                            });
                            view.setOnLongClickListener(new OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    showDeleteDialog(v);
                                    return true;
                                }
                            });
                            mLlAddContacts.addView(view);
                            dialog.dismiss();
                        }
                    } else {
                        // On a bad format the number field is emptied and the keyboard is brought
                        // back to it while the dialog stays open.
                        SDToast.showToast("手机号码格式不对，请重新输入");
                        number.setText("");
                        SDUIUtil.showInputMethod(NeedMoneyAddContastActivity.this, number, true);
                    }
                }

            }
        });
        builder.setTitle("添加联系人");
        dialog = builder.create();
        // Zero padding lets the inflated layout, with its own background, fill the dialog.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

    }

    @SuppressLint("NewApi")
    private void showDeleteDialog(final View deleteView) {
        TextView v_Name = (TextView) deleteView.findViewById(R.id.act_need_money_contastname);
        TextView vRelationShip = (TextView) deleteView.findViewById(R.id.act_needmoney_edt_relationship);
        final TextView v_PhoneNumber = (TextView) deleteView.findViewById(R.id.act_needmoney_phonenumber);

        View deleteViewDialog = View.inflate(this, R.layout.dialog_needmoney_deletecontacts, null);
        Button delete_confirm = (Button) deleteViewDialog.findViewById(R.id.act_dialog_needmoney_confirm);
        Button delete_cancel = (Button) deleteViewDialog.findViewById(R.id.act_dialog_needmoney_cancel);

        delete_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        delete_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion uses the row's phone number as the DAO key, then removes that exact
                // view from the list.
                dao.delete(v_PhoneNumber.getText().toString());
                mLlAddContacts.removeView(deleteView);
                deleteDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("删除联系人").setMessage("是否删除联系人 " + v_Name.getText() + "?");

        deleteDialog = builder.create();
        deleteDialog.setView(deleteViewDialog, 0, 0, 0, 0);
        deleteDialog.show();
    }

    @SuppressLint("NewApi")
    private void showUpdateDialog(final View v) {
        final TextView v_Name = (TextView) v.findViewById(R.id.act_need_money_contastname);
        final TextView v_RelationShip = (TextView) v.findViewById(R.id.act_needmoney_edt_relationship);
        final TextView v_PhoneNumber = (TextView) v.findViewById(R.id.act_needmoney_phonenumber);

        final String vStrName = v_Name.getText().toString();
        final String vStrRelationShip = v_RelationShip.getText().toString();
        final String vStrPhoneNumber = v_PhoneNumber.getText().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = View.inflate(this, R.layout.dialog_needmoney_addcontast, null);
        view.setBackgroundResource(R.drawable.bg_register_bottom_part0);

        final ClearEditText name = (ClearEditText) view.findViewById(R.id.act_dialog_need_money_contastname1);
        name.setText(vStrName);
        final ClearEditText number = (ClearEditText) view.findViewById(R.id.act_dialog_needmoney_edt_phonenum1);
        number.setText(vStrPhoneNumber);

        final Spinner relation = (Spinner) view.findViewById(R.id.act_dialog_needmoney_relationship1);
        relation.setAdapter(relationShipSpnAdapter);
        // Preselects the row's current label by its position in relationShipList.
        relation.setSelection(relationShipList.indexOf(vStrRelationShip));

        Button confirm = (Button) view.findViewById(R.id.act_dialog_needmoney_confirm);

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View vi) {

                // Instead of changing the old row in place, a new row is inflated with the edited
                // values and fresh listeners, and the old row is removed.
                final View upDateview = View
                        .inflate(NeedMoneyAddContastActivity.this, R.layout.item_needmoney_addcontacts, null);
                final TextView contastName = (TextView) upDateview.findViewById(R.id.act_need_money_contastname);
                final TextView relationShip = (TextView) upDateview.findViewById(R.id.act_needmoney_edt_relationship);
                final TextView phonenumber = (TextView) upDateview.findViewById(R.id.act_needmoney_phonenumber);

                String vSName = name.getText().toString();
                String vSRelationShip = relation.getSelectedItem().toString();
                String vSPhoneNumber = number.getText().toString();

                if (TextUtils.isEmpty(vSName) || TextUtils.isEmpty(vSRelationShip) || TextUtils.isEmpty(vSPhoneNumber)) {
                    SDToast.showToast("请输入完整信息！");
                } else {
                    if (StringUtils.checkPhone(vSPhoneNumber)) {
                        contastName.setText(vSName);
                        relationShip.setText(vSRelationShip);
                        phonenumber.setText(vSPhoneNumber);
                        upDateview.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View needUpdateView) {
                                showUpdateDialog(needUpdateView);
                            }
                        });
                        upDateview.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View needDeleteView) {
                                showDeleteDialog(needDeleteView);
                                return true;
                            }
                        });

                        // Updates the record found under the old number; e.g. editing 13800000000
                        // to 13900000000 replaces that record's name, label and number.
                        dao.update(vStrPhoneNumber, new ContastModel(vSName, vSRelationShip, vSPhoneNumber));
                        // The new row is appended and the old one removed, so an edited contact
                        // moves to the end of the visible list.
                        mLlAddContacts.addView(upDateview);
                        mLlAddContacts.removeView(v);
                        updateDialog.dismiss();

                    } else {
                        SDToast.showToast("手机号码格式不对，请重新输入");
                        number.setText("");
                        SDUIUtil.showInputMethod(NeedMoneyAddContastActivity.this, number, true);
                    }
                }
            }

        });
        builder.setTitle("修改联系人");
        builder.setIcon(R.drawable.bg_title);
        updateDialog = builder.create();
        updateDialog.setView(view, 0, 0, 0, 0);
        updateDialog.show();
    }

    private void initTitle() {
        mTitle.setTitle("联系人");
        // While the shared model is marked as updating, the back button only asks the user to
        // press Next; otherwise it closes the screen and marks the model as echo.
        mTitle.setLeftButton("返回", R.drawable.ic_header_left, new OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View button) {

                if (mContast.isUpdate()) {
                    SDToast.showToast("请点击下一步！", 0);
                } else {
                    // 退回功能
                    finish();
                    mContast.setEcho(true);
                }

            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // The system back handling runs first; if the shared model is marked as updating, the
        // personal-info screen is then started before this activity finishes.
        super.onBackPressed();
        if (mContast.isUpdate()) {
            Intent intent = new Intent(NeedMoneyAddContastActivity.this, NeedMoneyShowPersonalInfoActivity.class);
            startActivity(intent);
        }
        finish();

    }

    private void checkStatus() {

        Thread timeOutThread = new Thread() {

            @Override
            public void run() {
                long timeOut = 90 * 1000;
                long endTime = System.currentTimeMillis() + timeOut;

                while (true) {
                    try {
                        sleep(100);
                    } catch (Exception e) {

                    }// 0.1秒
                    if (System.currentTimeMillis() >= endTime || isUploadDone()) {
                        break;
                    }
                }
                progressDialog.dismiss();
                if (!isUploadDone()) {
                    SDToast.showToast("网络不给力，请重新提交！");
                }
            }

        };
        timeOutThread.start();
    }

    private synchronized boolean isUploadDone() {
        return uploadDone;
    }

    @Override
    public void initUpload(int fileSize) {

    }

    private void toUploadFile(String picPath, String no) {
        setUploadStatus(false);
        progressDialog.setMessage("正在上传照片...");
        progressDialog.show();
        String fileKey = "mpic";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);

        final LocalUserModel localUser = App.getApplication().getmLocalUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", localUser.getUserName());
        params.put("pwd", localUser.getUserPassword());
        params.put("picno", no);
        params.put("file_key", fileKey);
        params.put("r_type", String.valueOf(0));

        uploadUtil.uploadFile(picPath, fileKey, requestURL, params);
    }

    private synchronized void setUploadStatus(boolean uploadDone) {
        this.uploadDone = uploadDone;
    }

    @Override
    public void onUploadDone(int responseCode, String message) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void achieveDataFromEdt(int cNum) {
        if (cNum >= 2) {
            for (int i = 0; i < cNum; i++) {
                mContast = mContastList.get(i);
                if (mContast.getid() == i) {
                    contastName = contastNameList.get(i).getText().toString();
                    phoneNum = phoneNumList.get(i).getText().toString();
                    saveContastInfo(mContast, contastName, phoneNum);

                }
            }
        } else {
            SDToast.showToast("联系人至少是2个", Toast.LENGTH_SHORT);
        }
    }

    private void saveContastInfo(ContastModel mc, String name, String pnum) {
        mc.setContastName(name);
        mc.setPhotoNum(pnum);
    }

    /**
     * Looks through mContastList for the model whose id equals the spinner index and sets its
     * relationship, returning at the first match.
     */
    private synchronized void save(int a) {
        for (int i = 0; i < mContastList.size(); i++) {
            mContast = mContastList.get(i);
            if (a == mContast.getid()) {
                mContast.setRelationShip(relationShip);
                return;
            }
        }

        // With no match, the model mContast references at this point is given the label and the
        // index as id and appended to the shared list.
        mContast.setRelationShip(relationShip);
        mContast.setid(a);
        mContastList.add(mContast);

    }

    private void getContastInfo() {
        isUpdate = mContast.isUpdate();
    }

    private synchronized void addContastNum() {
        contastNum++;
    }

    private synchronized void addAdapNum() {
        adapNum++;
    }

    private void clickConfirm() {
        // Nothing is sent when there is no local user; the request carries that user's email and
        // password.
        final LocalUserModel user = App.getApplication().getmLocalUser();
        if (user != null) {
            Map<String, Object> mapData = new HashMap<String, Object>();

            mapData.put("act", "save_contact_info");
            mapData.put("email", user.getUserName());
            mapData.put("pwd", user.getUserPassword());
            // The cast requires queryAll to return an ArrayList; the rows come back in the DAO's
            // order.
            ArrayList<ContastModel> upLoadDataModel = (ArrayList<ContastModel>) dao.queryAll();
            removeListItem(saveContastName);
            removeListItem(saveContastRelationShip);
            removeListItem(saveContastPhoneNum);
            for (ContastModel model : upLoadDataModel) {
                saveContastName.add(model.getContastName());
                saveContastRelationShip.add(model.getRelationShip());
                saveContastPhoneNum.add(model.getPhotoNum());

            }

            // Keys are numbered from 1: for two contacts the map gets name_1, relationship_1,
            // mobile_1, name_2, relationship_2, mobile_2.
            for (int i = 1; i <= saveContastName.size(); i++) {
                mapData.put("name_" + String.valueOf(i), saveContastName.get(i - 1));
                mapData.put("relationship_" + String.valueOf(i), saveContastRelationShip.get(i - 1));
                mapData.put("mobile_" + String.valueOf(i), saveContastPhoneNum.get(i - 1));
            }

            RequestModel model = new RequestModel(mapData);

            SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model,
                    new SDAsyncHttpResponseHandler() {

                        private Dialog nDialog = null;

                        @Override
                        public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content) {
                            // The response body is parsed on the request thread so the main-thread
                            // callback receives a ready BaseActModel.
                            BaseActModel model = JSON.parseObject(content, BaseActModel.class);
                            return model;
                        }

                        @Override
                        public void onStartInMainThread(Object result) {
                            // The loading dialog is kept in the handler so that
                            // onFinishInMainThread can cancel it.
                            nDialog = mDialogUtil.showLoading("请稍候...");
                        }

                        @Override
                        public void onFinishInMainThread(Object result) {
                            if (nDialog != null) {
                                nDialog.cancel();
                            }
                        }

                        @Override
                        public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object result) {
                            BaseActModel p = (BaseActModel) result;

                            if (!SDInterfaceUtil.isActModelNull(p)) {
                                // A response_code of 1 opens the personal-info screen, clears the
                                // update flag, sets echo, posts an SDBaseEvent with code 1,
                                // refreshes the local user and closes this screen.
                                if (p.getResponse_code() == 1) {
                                    Intent intent = new Intent(NeedMoneyAddContastActivity.this,
                                            NeedMoneyShowPersonalInfoActivity.class);
                                    startActivity(intent);
                                    mContast.setUpdate(false);
                                    mContast.setEcho(true);

                                    EventBus.getDefault().post(new SDBaseEvent(null, 1));
                                    CommonInterface.refreshLocalUser();

                                    SDToast.showToast("个人信息已提交系统审核");
                                    finish();
                                } else {
                                    // A non-empty server message is shown as sent; a generic
                                    // failure toast appears only when the message is null, so an
                                    // empty message shows nothing.
                                    if (!TextUtils.isEmpty(p.getShow_err())) {
                                        SDToast.showToast(p.getShow_err());
                                    } else {
                                        if (p.getShow_err() == null) {
                                            SDToast.showToast("保存失败!");
                                        }
                                    }
                                }
                            }
                        }
                    });

            InterfaceServer.getInstance().requestInterface(model, handler, true);
        }
    }

    /**
     * 查找所有联系人信息
     */
    private synchronized List<Contacts> findAllContactsInfoFromServer() {

        Log.d(TAG, "执行findAllContactsInfoFromServer方法！");
        // Without a local user no request is made; either way the method returns null.
        final LocalUserModel localUser = App.getApplication().getmLocalUser();
        if (localUser != null) {
            Map<String, Object> mapData = new HashMap<String, Object>();
            mapData.put("act", "check_contact_info");
            mapData.put("email", localUser.getUserName());
            mapData.put("pwd", localUser.getUserPassword());
            RequestModel model = new RequestModel(mapData);

            SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model,
                    new SDAsyncHttpResponseHandler() {

                        @Override
                        public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content) {
                            CheckContastModel ccmodel = JSON.parseObject(content, CheckContastModel.class);
                            return ccmodel;
                        }

                        @Override
                        public void onStartInMainThread(Object result) {
                        }

                        @Override
                        public void onFinishInMainThread(Object result) {
                        }

                        @Override
                        public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object result) {
                            CheckContastModel actModel = (CheckContastModel) result;
                            if (!SDInterfaceUtil.isActModelNull(actModel)) {
                                // The server list replaces mContactList, and the flag is set only
                                // when that list is non-null.
                                if (actModel.getResponse_code() == 1) {
                                    mContactList = actModel.getContactList();
                                    if (mContactList != null) {
                                        findAllDataFromSer = true;
                                    }

                                } else {
                                    if (actModel.getShow_err() == null) {
                                        SDToast.showToast("获取银行名失败!");
                                    }
                                }
                            }
                        }
                    });
            InterfaceServer.getInstance().requestInterface(model, handler, true);
        }

        return null;
    }

    /**
     * Empties the given list in place; clickConfirm uses it to reset its three buffers.
     */
    public static void removeListItem(List<String> list) {

        // Each pass removes index 0: the body moves i from 0 to 1 and the loop update moves it
        // back to 0, so a three-item list takes three passes and the loop ends when size reaches
        // 0.
        for (int i = 0; list.size() > 0; i--) {
            list.remove(i);
            i++;
        }
    }
}
