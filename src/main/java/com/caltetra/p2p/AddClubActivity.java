/*
 * Android screen for creating a fundraising project: the user fills in the form, validateParams
 * checks it, and clickConfirm posts the values with act "raise_save". On create it sends an
 * "school" request that can prefill the school field. The category comes from the "cate_id" intent
 * extra, or from the spinner when no extra is given, and it also picks the title. The end date is
 * picked in a DatePickerDialog, whose year, month and day are kept in the mEnd fields. A response
 * code of 1 posts a success event and closes the screen, and code 2 opens a web page at the
 * returned jump URL.
 */
package com.caltetra.p2p;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.act.BaseActModel;
import com.caltetra.p2p.model.act.SchoolModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDUIUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class AddClubActivity extends BaseActivity implements View.OnClickListener
{

    /** 结束日期id */
    public static final int END_DATE_DIALOG_ID = 0;

    public static final String EXTRA_SEALS_SEARCH_MODEL = "extra_seals_search_model";

    /**
     * Category value the spinner yields for position 0 ("1"); initTitle maps it to the charity
     * title.
     */
    public static final int M_CATE_TYPE_BENEFIT = 1;

    /**
     * Category value the spinner yields for position 1 ("2"); initTitle maps it to the club title.
     */
    public static final int M_CATE_TYPE_CLUB = 2;

    /**
     * Code carried by the SDBaseEvent posted on EventBus after a save with response code 1, so
     * subscribers can recognise a finished save.
     */
    public static final int RESULT_CODE_SUCCESS = 1;

    /** 结束的时间 */
    private int mEndYear;

    /**
     * Zero-based month, as Calendar and DatePicker use; onDateSet adds 1 only for the displayed
     * text.
     */
    private int mEndMonth;

    private int mEndDay;

    @ViewInject(id = R.id.act_add_raise_title)
    private SDSimpleTitleView mTitle = null;

    @ViewInject(id = R.id.act_add_raise_btn_confirm)
    private Button mBtnConfirm = null;

    @ViewInject(id = R.id.act_add_raise_name)
    private ClearEditText mEdtName = null;

    @ViewInject(id = R.id.act_add_cate_id)
    private Spinner mSpnCateId = null;

    @ViewInject(id = R.id.act_add_raise_description)
    private ClearEditText mEdtDescription = null;

    @ViewInject(id = R.id.act_add_raise_school)
    private ClearEditText mEdtSchool = null;

    @ViewInject(id = R.id.act_add_raise_faculty)
    private ClearEditText mEdtFaculty = null;

    @ViewInject(id = R.id.act_add_raise_raise_amount)
    private ClearEditText mEdtRaiseAmount = null;

    @ViewInject(id = R.id.act_add_raise_enddate)
    private TextView mDateEnddate = null;

    @ViewInject(id = R.id.act_add_raise_min_raise_money)
    private ClearEditText mEdtMinRaiseMoney = null;

    @ViewInject(id = R.id.act_add_raise_max_raise_money)
    private ClearEditText mEdtMaxRaiseMoney = null;

    @ViewInject(id = R.id.act_add_raise_avg_raise_money)
    private ClearEditText mEdtAvgRaiseMoney = null;

    /**
     * Wrapper around the category spinner; it is hidden when the intent already supplies a
     * category.
     */
    @ViewInject(id = R.id.act_add_cate_id_parent)
    private LinearLayout mSpnCateIdParent = null;

    /**
     * The mStr fields below are filled by validateParams from the inputs just before clickConfirm
     * copies them into the request map.
     */
    private String mStrName = null;

    /**
     * Starts as the intent extra and is overwritten by a spinner selection with position + 1.
     */
    private String mStrCateId = null;

    private String mStrDescription = null;

    private String mStrSchool = null;

    private String mStrFaculty = null;

    private String mStrRaiseAmount = null;

    private String mStrEnddate = null;

    private String mStrMinRaiseMoney = null;

    private String mStrMaxRaiseMoney = null;

    private String mStrAvgRaiseMoney = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_club);
        // Fills the @ViewInject fields, so it must run before init, which uses them.
        SDIoc.injectView(this);
        // Read before init because initBaseData and initTitle both branch on whether this is
        // empty.
        mStrCateId = getIntent().getStringExtra("cate_id");
        init();
    }

    private void init()
    {
        initBaseData();
        initTitle();
        registeClick();
        // Runs last; it starts an asynchronous request whose result may later overwrite the school
        // field.
        requestSchool();
    }

    /** 初始化基本数据 */
    private void initBaseData()
    {
        // The picker's starting date is today until the user chooses another date.
        Calendar cal = Calendar.getInstance();
        mEndYear = cal.get(Calendar.YEAR);
        mEndMonth = cal.get(Calendar.MONTH);
        mEndDay = cal.get(Calendar.DAY_OF_MONTH);

        // put typeId spinner data
        String[] arr = {"小树公益", "社团赞助"};
        ArrayAdapter< String> adapter = new ArrayAdapter< String>(this, android.R.layout.simple_spinner_item, arr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCateId.setAdapter(adapter);
        mSpnCateId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView< ?> parent, View view, int position, long id)
            {
                // Turns the zero-based position into the server category: position 0 gives "1",
                // position 1 gives "2".
                mStrCateId = String.valueOf(position + 1);
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView< ?> parent)
            {
            }
        });

        // With no category extra the user must choose one, so the spinner is shown; otherwise the
        // category is fixed and the spinner is hidden.
        if (TextUtils.isEmpty(mStrCateId))
        {
            mSpnCateIdParent.setVisibility(View.VISIBLE);
        } else
        {
            mSpnCateIdParent.setVisibility(View.GONE);
        }
    }

    private void initTitle()
    {
        // Stays 0 when mStrCateId is null or not a number, which selects the default title; for
        // example "2" parses to 2 and gives the club title.
        int cateId = 0;
        try
        {
            cateId = Integer.parseInt(mStrCateId);
        } catch (Exception e)
        {
        }

        switch (cateId)
        {
        case M_CATE_TYPE_BENEFIT:
            mTitle.setTitle("公益筹款");
            break;
        case M_CATE_TYPE_CLUB:
            mTitle.setTitle("社团筹款");
            break;

        default:
            mTitle.setTitle("我要筹款");
            break;
        }

        // The left title button only closes the screen; nothing is saved.
        mTitle.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                finish();
            }
        }, null);
    }

    private void registeClick()
    {
        mBtnConfirm.setOnClickListener(this);
        mDateEnddate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.act_add_raise_enddate:
            changeEndTime();
            break;
        case R.id.act_add_raise_btn_confirm:
            clickConfirm();
            break;

        default:
            break;
        }
    }

    private void changeEndTime()
    {
        // Activity.showDialog builds the dialog through onCreateDialog on first use and reuses it
        // after that.
        showDialog(END_DATE_DIALOG_ID);
    }

    private void clickConfirm()
    {
        // Without a logged-in user, tapping confirm does nothing and shows no message.
        LocalUserModel user = App.getApplication().getmLocalUser();
        if (user == null)
        {
        } else
        {
            // Must run before the map is built, because it is what copies the current input text
            // into the mStr fields.
            if (validateParams())
            {
                Map< String, Object> mapData = new HashMap< String, Object>();
                mapData.put("act", "raise_save");
                // The user's stored name and password go with every request, as the email and pwd
                // fields.
                mapData.put("email", user.getUserName());
                mapData.put("pwd", user.getUserPassword());
                mapData.put("name", mStrName);
                mapData.put("cate_id", mStrCateId);
                mapData.put("description", mStrDescription);
                mapData.put("school", mStrSchool);
                mapData.put("faculty", mStrFaculty);
                mapData.put("raise_amount", mStrRaiseAmount);
                mapData.put("enddate", mStrEnddate);
                mapData.put("min_raise_money", mStrMinRaiseMoney);
                mapData.put("max_raise_money", mStrMaxRaiseMoney);
                mapData.put("avg_raise_money", mStrAvgRaiseMoney);

                RequestModel model = new RequestModel(mapData);

                // The inner handler's callbacks split the work: parsing runs on the request
                // thread, and the UI work runs on the main thread.
                SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model, new SDAsyncHttpResponseHandler()
                {

                    private Dialog nDialog = null;

                    @Override
                    public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content)
                    {
                        // Parsing happens off the main thread; the returned object reaches
                        // onSuccessInMainThread as responseBean.
                        BaseActModel actModel = JSON.parseObject(content, BaseActModel.class);
                        return actModel;
                    }

                    @Override
                    public void onStartInMainThread(Object responseBean)
                    {
                        // The loading dialog is kept in nDialog so that onFinishInMainThread can
                        // cancel it.
                        nDialog = mDialogUtil.showLoading("请稍候...");
                    }

                    @Override
                    public void onFinishInMainThread(Object responseBean)
                    {
                        if (nDialog != null)
                        {
                            nDialog.cancel();
                        }
                    }

                    @Override
                    public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object responseBean)
                    {
                        BaseActModel actModel = (BaseActModel) responseBean;
                        // A null model ends handling here with no further feedback from this
                        // method.
                        if (SDInterfaceUtil.isActModelNull(actModel))
                        {
                            return;
                        }

                        // Code 2 means the server wants a further step in a web page at jump_url;
                        // code 1 means the save finished; any other code is shown as an error.
                        if (actModel.getResponse_code() == 2)
                        {
                            Intent intent = new Intent(AddClubActivity.this, ProjectDetailWebviewActivity.class);
                            intent.putExtra("extra_url", actModel.getJump_url());
                            intent.putExtra("extra_title", "确认投标");
                            startActivity(intent);
                        } else if (actModel.getResponse_code() == 1)
                        {
                            // Tells subscribers the save succeeded, refreshes the stored user,
                            // then closes this screen.
                            EventBus.getDefault().post(new SDBaseEvent(null, RESULT_CODE_SUCCESS));
                            CommonInterface.refreshLocalUser();
                            finish();

                        } else
                        {
                            // A non-empty show_err is shown as is, and a null one falls back to a
                            // generic message; an empty string shows nothing.
                            if (!TextUtils.isEmpty(actModel.getShow_err()))
                            {
                                SDToast.showToast(actModel.getShow_err());
                            } else if (actModel.getShow_err() == null)
                            {
                                SDToast.showToast("保存失败!");
                            }
                        }
                    }
                });

                InterfaceServer.getInstance().requestInterface(model, handler, true);
            }
        }
    }

    private void requestSchool()
    {

        // The school lookup is skipped when no user is logged in, leaving the field for manual
        // entry.
        LocalUserModel user = App.getApplication().getmLocalUser();
        if (user == null)
        {
        } else
        {
            Map< String, Object> mapData = new HashMap< String, Object>();
            mapData.put("act", "school");
            mapData.put("email", user.getUserName());
            mapData.put("pwd", user.getUserPassword());

            RequestModel model = new RequestModel(mapData);

            SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model, new SDAsyncHttpResponseHandler()
            {

                private Dialog nDialog = null;

                @Override
                public Object onSuccessInRequestThread(int statusCode, Header[] headers, String content)
                {
                    SchoolModel actModel = JSON.parseObject(content, SchoolModel.class);
                    return actModel;
                }

                @Override
                public void onStartInMainThread(Object responseBean)
                {
                    nDialog = mDialogUtil.showLoading("请稍候...");
                }

                @Override
                public void onFinishInMainThread(Object responseBean)
                {
                    if (nDialog != null)
                    {
                        nDialog.cancel();
                    }
                }

                @Override
                public void onSuccessInMainThread(int statusCode, Header[] headers, String content, Object responseBean)
                {
                    SchoolModel actModel = (SchoolModel) responseBean;
                    if (SDInterfaceUtil.isActModelNull(actModel))
                    {
                        return;
                    }

                    // The school text is set only when the server returns a non-empty value, so an
                    // empty reply does not wipe out the user's input.
                    if (actModel.getResponse_code() == 1)
                    {
                        if (!TextUtils.isEmpty(actModel.getSchool()))
                        {
                            mEdtSchool.setText(actModel.getSchool());
                        }
                    } else
                    {
                        // 错误处理
                        if (TextUtils.isEmpty(actModel.getShow_err()))
                        {
                            SDToast.showToast("无法获取学校信息");
                        }
                    }
                }
            });

            InterfaceServer.getInstance().requestInterface(model, handler, true);
        }

    }

    /** 验证参数 */
    private boolean validateParams()
    {
        // Stays false when there is no user or when any field is empty.
        boolean result = false;
        LocalUserModel user = App.getApplication().getmLocalUser();

        if (user == null)
        {
        } else
        {
            mStrName = mEdtName.getText().toString().trim();
            // The description is the only value not trimmed, so text made only of spaces passes
            // the empty check.
            mStrDescription = mEdtDescription.getText().toString();
            mStrSchool = mEdtSchool.getText().toString().trim();
            mStrFaculty = mEdtFaculty.getText().toString().trim();
            mStrRaiseAmount = mEdtRaiseAmount.getText().toString().trim();
            mStrEnddate = mDateEnddate.getText().toString().trim();
            mStrMinRaiseMoney = mEdtMinRaiseMoney.getText().toString().trim();
            mStrMaxRaiseMoney = mEdtMaxRaiseMoney.getText().toString().trim();
            mStrAvgRaiseMoney = mEdtAvgRaiseMoney.getText().toString().trim();

            String errMsg = null;
            // Fields are checked in form order; the first empty one shows its message and moves
            // the keyboard to that input, and later fields are not checked. Only emptiness is
            // checked, so the amounts are sent exactly as typed.
            if (TextUtils.isEmpty(mStrName))
            {
                errMsg = "标题不能为空!";
                SDToast.showToast(errMsg);
                SDUIUtil.showInputMethod(getApplicationContext(), mEdtName, true);
            } else if (TextUtils.isEmpty(mStrDescription))
            {
                errMsg = "简介不能为空!";
                SDToast.showToast(errMsg);
                SDUIUtil.showInputMethod(getApplicationContext(), mEdtDescription, true);
            } else if (TextUtils.isEmpty(mStrSchool))
            {
                errMsg = "学校不能为空!";
                SDToast.showToast(errMsg);
                SDUIUtil.showInputMethod(getApplicationContext(), mEdtSchool, true);
            } else if (TextUtils.isEmpty(mStrFaculty))
            {
                errMsg = "院系/社团不能为空!";
                SDToast.showToast(errMsg);
                SDUIUtil.showInputMethod(getApplicationContext(), mEdtFaculty, true);
            } else if (TextUtils.isEmpty(mStrRaiseAmount))
            {
                errMsg = "目标金额不能为空!";
                SDToast.showToast(errMsg);
                SDUIUtil.showInputMethod(getApplicationContext(), mEdtRaiseAmount, true);
            } else if (TextUtils.isEmpty(mStrEnddate))
            {
                errMsg = "期限不能为空!";
                SDToast.showToast(errMsg);
                // The end date is a TextView filled by the picker; an empty one means no date has
                // been chosen yet.
                SDUIUtil.showInputMethod(getApplicationContext(), mDateEnddate, true);
            } else if (TextUtils.isEmpty(mStrMinRaiseMoney))
            {
                errMsg = "最低金额不能为空!";
                SDToast.showToast(errMsg);
                SDUIUtil.showInputMethod(getApplicationContext(), mEdtMinRaiseMoney, true);
            } else if (TextUtils.isEmpty(mStrMaxRaiseMoney))
            {
                errMsg = "最高金额不能为空!";
                SDToast.showToast(errMsg);
                SDUIUtil.showInputMethod(getApplicationContext(), mEdtMaxRaiseMoney, true);
            } else if (TextUtils.isEmpty(mStrAvgRaiseMoney))
            {
                errMsg = "单笔金额不能为空!";
                SDToast.showToast(errMsg);
                SDUIUtil.showInputMethod(getApplicationContext(), mEdtAvgRaiseMoney, true);
            } else
            {
                // Reached only when all nine values are non-empty.
                result = true;
            }

        }
        return result;
    }

    /** 生成结束时间 */
    private DatePickerDialog.OnDateSetListener mEnddateListener = new DatePickerDialog.OnDateSetListener()
    {

        /** 设置日期 */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            // Keeps the chosen date in the fields that onCreateDialog uses as the picker's start
            // values.
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;
            // Writes year-month-day with no zero padding, with the month shifted to one-based
            // (monthOfYear 0 is shown as 1). validateParams reads this text as enddate.
            mDateEnddate.setText(new StringBuilder().append(year).append("-").append(mEndMonth + 1).append("-").append(dayOfMonth).toString());
        }
    };

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Any id other than END_DATE_DIALOG_ID leaves this null, so no dialog is built.
        Dialog dialog = null;

        switch (id)
        {
        case END_DATE_DIALOG_ID:
            dialog = new DatePickerDialog(this, mEnddateListener, mEndYear, mEndMonth, mEndDay);
            break;

        }
        return dialog;
    }
}
