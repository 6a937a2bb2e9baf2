/*
 * Shows the repayment schedule of one loan, taken from a serialized list passed in the launching
 * Intent, and lets the user tick periods to repay. initData preselects every overdue period and
 * records the unpaid ones. The adapter's red and blue item callbacks add or remove period keys in
 * chooseIndex and adjust the running total shown on the refund button. Pressing refund checks four
 * things in order: something is chosen, every overdue period is chosen, no gap lies before the
 * last chosen period, and the available balance is enough; it then asks for confirmation, builds
 * the key string with getIds and calls refundNormally. The early-repayment button hands the whole
 * list to RefundInAdvanceActivity, but only when nothing is overdue and the balance suffices. A
 * popup digit keypad, built by showInputPwdWindow, shares this activity's onClick and onTouch
 * handlers with the page buttons.
 */
package com.caltetra.p2p.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.RefundRecycleViewAdapter;
import com.caltetra.p2p.application.XSApplication;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.RefundNormallyImpl;
import com.caltetra.p2p.model.RefundNormalLyModel;
import com.caltetra.p2p.model.RefundPlanModel;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.LogUtils;
import com.caltetra.p2p.utils.Util;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both listener interfaces so that the page buttons and every keypad key go through one
 * onClick switch, and the keypad keys share one onTouch handler for their pressed shading.
 */
public class RefundActivity extends MeBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private RecyclerView recyclerView;
    /**
     * The full list from the Intent; only the element at pos is read or shown.
     */
    private List<RefundPlanModel.ListBean> refundList;
    private RefundRecycleViewAdapter adapter;
    private LinearLayout refund_inAdvance;
    public TextView free, refund;
    /**
     * Parsed from the selected loan's string id in initData, then sent to the early-repayment
     * screen, the normal refund call and the success screen.
     */
    private int id;
    /**
     * minPos and maxPos are set by checkChoosePrePeriods and read by chooseRemainAll. minPos is
     * the list index of the first overdue period, or of the first unpaid one when none is overdue.
     * maxPos is the largest chosen key parsed as an int and is then used directly as a list index,
     * so the range is right only when each key equals its position in the schedule.
     */
    private int minPos, maxPos, pos;
    /**
     * totalOverDueMoney is the sum of all currently selected periods, not just the overdue ones;
     * it drives the button label, the balance check and the amount passed to the success screen.
     */
    private double totalOverDueMoney = 0.00d, currentDateMoney = 0.00d, refundMoney = 0.00d;
    /**
     * overDueIndex holds keys with status 3 and weihuanIndexList keys with status 0, both in
     * schedule order; chooseIndex holds the selected keys in the order they were clicked.
     */
    private List<String> overDueIndex = new ArrayList<>(), weihuanIndexList = new ArrayList<>(), chooseIndex = new ArrayList<>();
    private List<String> remainWeiHuanPeriods = new ArrayList<>();

    /**
     * Type codes for showChooseOverDuedialog; each value selects a different message and button
     * action.
     */
    private int CHOOSE_OVERDUE = 0;
    private int CHOOSE_PREVIOUS = 2;
    private int BIND_CARD = 1;
    /**
     * Keys from minPos to maxPos, rebuilt on every checkChoosePrePeriods call.
     */
    private List<String> weihuan;
    private boolean isBindCard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be set before baseInitView and initView, since both look up
        // views in it; initView in turn ends by calling initData.
        setBaseContentView(R.layout.activity_refund);
        baseInitView();
        initView();
    }


    private void initView() {
        setTitleText(getResources().getString(R.string.refund_text));
        setBackClick();
        setTitleBarDark(false);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        // Returning false consumes nothing, so scrolling and item clicks still reach the
        // RecyclerView.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        refund_inAdvance = (LinearLayout) findViewById(R.id.refund_in_advance);
        free = (TextView) findViewById(R.id.free);
        refund = (TextView) findViewById(R.id.refund);
        refund_inAdvance.setOnClickListener(this);
        refund.setOnClickListener(this);
        initData();
    }

    /**
     * The selected loan's full early-repayment amount, compared with the user's available balance
     * when the early-repayment button is pressed.
     */
    private double refundMoneyInAdvance;

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras refundList stays null and the block below is skipped, leaving an empty
        // page; pos defaults to 0.
        if (bundle != null) {
            refundList = (List<RefundPlanModel.ListBean>) bundle.getSerializable("refundList");
            pos = intent.getIntExtra("pos", 0);
        }

        // Everything runs inside one try, so a bad pos, a null schedule or a non-numeric id is
        // only printed and the screen is left without an adapter.
        if (refundList != null && refundList.size() > 0) {
            try {
                refundMoneyInAdvance = refundList.get(pos).getNeed_all_repay_money();
                // Sorts each period by status: status 3 adds its amount to the total and its key
                // to overDueIndex; status 0 only records the key. For statuses [3, 3, 0] with
                // amounts 100, 100, 100, the total starts at 200 and two keys are overdue.
                for (int i = 0; i < refundList.get(pos).getDeal_repay_list().size(); i++) {
                    if (refundList.get(pos).getDeal_repay_list().get(i).getStatus_code() == 3) {
                        totalOverDueMoney += refundList.get(pos).getDeal_repay_list().get(i).getMonth_need_repay_money();
                        overDueIndex.add(refundList.get(pos).getDeal_repay_list().get(i).getL_key());
                    }

                    if (refundList.get(pos).getDeal_repay_list().get(i).getStatus_code() == 0) {
                        weihuanIndexList.add(refundList.get(pos).getDeal_repay_list().get(i).getL_key());
                    }
                }

                // Integer.parseInt throws on a non-numeric id; the totals are already built at
                // that point, but the adapter below is never attached.
                id = Integer.parseInt(refundList.get(pos).getId());
                // Overdue periods start out selected, and the early-repayment button is greyed to
                // match onClick, which refuses early repayment while any period is overdue.
                if (overDueIndex.size() > 0) {
                    chooseIndex.addAll(overDueIndex);
                    refund_inAdvance.setBackgroundColor(getResources().getColor(R.color.gray_light));
                    free.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bordet_bg2));
                }
                // Puts the starting total, for example 200.00 from the overdue periods, on the
                // refund button before any click.
                setRfundBg();

                adapter = new RefundRecycleViewAdapter(this, refundList.get(pos).getDeal_repay_list());
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new RefundRecycleViewAdapter.OnItemClickListener() {
                    @Override
                    public void onRedItemClick(RefundPlanModel.ListBean.DealRepayListBean model, double money, int type, int position) {
                        try {
                            adapter.setSelectRedItem(position);
                            adapter.notifyDataSetChanged();

                            if (type == 1) {
                                chooseIndex.add(model.getL_key());
                                totalOverDueMoney += money;

                                setRfundBg();
                            }

                            if (type == 0) {
                                // If the key is not in the list, indexOf returns -1 and remove(-1)
                                // throws before the amount is subtracted; the catch below swallows
                                // it, leaving the total unchanged.
                                if (chooseIndex.size() > 0) {
                                    chooseIndex.remove(chooseIndex.indexOf(model.getL_key()));
                                }

                                totalOverDueMoney -= money;

                                setRfundBg();
                            }

                            StringBuffer strb = new StringBuffer();
                            for (int i = 0; i < chooseIndex.size(); i++) {
                                strb.append(chooseIndex.get(i) + ",");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onBlueItemClick(RefundPlanModel.ListBean.DealRepayListBean model, double money, int type, int position) {
                        try {
                            adapter.setSelectBlueItem(position);
                            adapter.notifyDataSetChanged();

                            if (type == 1) {
                                chooseIndex.add(model.getL_key());
                                totalOverDueMoney += money;

                                setRfundBg();
                            }

                            if (type == 0) {
                                if (chooseIndex.size() > 0) {
                                    chooseIndex.remove(chooseIndex.indexOf(model.getL_key()));
                                }

                                totalOverDueMoney -= money;

                                setRfundBg();
                            }

                            StringBuffer strb = new StringBuffer();
                            for (int i = 0; i < chooseIndex.size(); i++) {
                                strb.append(chooseIndex.get(i) + ",");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a positive total, the label becomes the confirm text plus the amount to two decimals,
     * so 1234.5 shows as 1234.50; with zero or less, the plain label is shown. Both branches use
     * the same color.
     */
    private void setRfundBg() {
        if (totalOverDueMoney > 0) {
            refund.setText("确认还款" + new DecimalFormat("0.00").format(totalOverDueMoney) + "元");
            refund.setBackgroundColor(getResources().getColor(R.color.colorback));
        } else {
            refund.setText("还款");
            refund.setBackgroundColor(getResources().getColor(R.color.colorback));
        }
    }

    @Override
    public void onClick(View view) {
        // Keypad digits, backspace, close and the password links all come here, because
        // showInputPwdWindow registers this activity as their listener.
        switch (view.getId()) {
            case R.id.key_one:
                setPwdList("1");
                break;
            case R.id.key_two:
                setPwdList("2");
                break;
            case R.id.key_three:
                setPwdList("3");
                break;
            case R.id.key_four:
                setPwdList("4");
                break;
            case R.id.key_five:
                setPwdList("5");
                break;
            case R.id.key_six:
                setPwdList("6");
                break;
            case R.id.key_seven:
                setPwdList("7");
                break;
            case R.id.key_eight:
                setPwdList("8");
                break;
            case R.id.key_nine:
                setPwdList("9");
                break;
            case R.id.key_zero:
                setPwdList("0");
                break;
            case R.id.key_back:
                // Backspace edits whichever entry list is active and redraws the six boxes from
                // it.
                if (FIRST && pwd_list.size() > 0) {
                    pwd_list.remove(pwd_list.get(pwd_list.size() - 1));
                    setInput(pwd_list);
                }
                if (SECOND && pwd_list_second.size() > 0) {
                    pwd_list_second.remove(pwd_list_second.get(pwd_list_second.size() - 1));
                    setInput(pwd_list_second);
                }
                break;
            case R.id.key_close:
                // Undoes the 0.5 dimming applied by showInputPwdWindow while closing the popup.
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
                break;
            case R.id.forgot_pwd_btn:
                startActivity(new Intent(RefundActivity.this, PwdsecurityActivity.class));
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            case R.id.forgot_pwd_text:
                startActivity(new Intent(RefundActivity.this, PwdsecurityActivity.class));
                overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                break;
            // Starts a fresh entry on the second list: both lists are cleared, the flags swap to
            // SECOND, the boxes are blanked and the error views are hidden.
            case R.id.input_again_btn:
                if (pwd_list.size() > 0) {
                    pwd_list.clear();
                }
                if (pwd_list_second.size() > 0) {
                    pwd_list_second.clear();
                }
                SECOND = true;
                FIRST = false;
                pwd_one.setText("");
                pwd_two.setText("");
                pwd_three.setText("");
                pwd_four.setText("");
                pwd_five.setText("");
                pwd_six.setText("");
                pay_pwd_wrong_view.setVisibility(View.GONE);
                pay_pwd_wrong_text.setVisibility(View.GONE);
                forgot_pwd_text.setVisibility(View.VISIBLE);
                pwd_linear.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_stroke_bg));
                break;
            case R.id.pwd_linear:
                pay_pwd_wrong_text.setText("");
                break;
            case R.id.refund_in_advance:
                Log.e("TAG", "---------useravimoney-------" + XSApplication.getUserInfo().getAviMoney() + "---inAdvance------" + refundMoneyInAdvance);
                LogUtils.e("---------useravimoney-------" + XSApplication.getUserInfo().getAviMoney() + "---inAdvance------" + refundMoneyInAdvance);
                // While any period is overdue, early repayment only shows the simple notice
                // dialog.
                if (overDueIndex.size() > 0) {
                    showDialog();
                } else {
                    // If the balance is short, the recharge dialog opens in mode 1, so its
                    // shortfall is computed from the early-repayment amount.
                    if (XSApplication.getUserInfo().getAviMoney() < refundMoneyInAdvance) {
                        show_dialog(0, 1);
                    } else {
                        Util.getEventCount(this, "erly_repay_btn_advance_refund");
                        Intent intent = new Intent(this, RefundInAdvanceActivity.class);
                        Bundle bundle = new Bundle();
                        // Forwards the list, id and pos so the next screen can find the same loan,
                        // and finishes this page so Back does not return to it.
                        bundle.putSerializable("refundList", (Serializable) refundList);
                        intent.putExtra("id", id);
                        intent.putExtra("pos", pos);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_enter,R.anim.left_out);
                    }
                }
                break;

            case R.id.refund:
                Util.getEventCount(this, "conf_repay_btn_normal_refund");
                // Checks run in a fixed order, and each failure opens its own dialog: empty
                // selection, then a missing overdue period, then a gap before the last chosen
                // period, then the balance.
                if (chooseIndex != null && chooseIndex.size() > 0) {
                    if (!checkOverDueOrNot()) { // 有过期未还款 -- 必须全选
                        showChooseOverDuedialog(CHOOSE_OVERDUE);
                    } else {
                        if (checkChoosePrePeriods()) { // 选择了以前期数 -- 前面期数必须全选
                            showChooseOverDuedialog(CHOOSE_PREVIOUS);
                        } else {
                            // Rounds the total to two decimals with US symbols so that parseDouble
                            // always sees a dot separator; 250.456 becomes 250.46, which passes
                            // against a balance of 250.46.
                            if ((Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(totalOverDueMoney))) > XSApplication.getUserInfo().getAviMoney()) {
                                show_dialog(0, 0);
                            } else {
                                DialogUtil.showDefaultDialog(this, "", "是否确认还款？", "取消", "确认", new DialogUtil.DialogClickListener() {
                                    @Override
                                    public void confirm() {
                                        // getIds must run first, because refundNormally sends the
                                        // ids field it fills.
                                        getIds();
                                        refundNormally();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请选择需要还款的期数", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setPwdList(String key) {
        // FIRST and SECOND are tested separately, so a digit goes to every list whose flag is set.
        if (FIRST) {
            pwd_list.add(key);
            setInput(pwd_list);
        }

        if (SECOND) {
            pwd_list_second.add(key);
            setInput(pwd_list_second);
        }
    }

    /**
     * Replaces the selection with every period from minPos through maxPos and recomputes the total
     * from scratch. It relies on minPos and maxPos from a checkChoosePrePeriods call, which the
     * CHOOSE_PREVIOUS dialog always follows. With minPos 2 and maxPos 4, keys 2, 3 and 4 are
     * chosen and their three amounts are summed.
     */
    private void chooseRemainAll() {
        totalOverDueMoney = 0.00d;
        chooseIndex.clear();
        List<Map<Integer, Boolean>> mapList = adapter.getMapList();
        // Marks every entry of the adapter's first selection map as checked, then marks the range
        // in the second map.
        for (int i = 0; i < mapList.get(0).size(); i++) {
            mapList.get(0).put(i, true);
            adapter.notifyDataSetChanged();
        }

        for (int i = minPos; i < maxPos + 1; i++) {
            mapList.get(1).put(i, true);
            adapter.notifyDataSetChanged();
            chooseIndex.add(refundList.get(pos).getDeal_repay_list().get(i).getL_key());
        }

        for (int i = minPos; i <= maxPos; i++) {
            totalOverDueMoney += refundList.get(pos).getDeal_repay_list().get(i).getMonth_need_repay_money();
        }

        setRfundBg();
    }

    /**
     * Joins the chosen keys with commas into the ids field, so ["3", "4", "5"] gives "3,4,5". The
     * trailing comma is cut; a leading comma appears only when the first key is empty. An empty
     * selection yields "".
     */
    private void getIds() {
        StringBuffer idsStringBuffer = new StringBuffer();
        for (int i = 0; i < chooseIndex.size(); i++) {
            idsStringBuffer.append(chooseIndex.get(i) + ",");
        }

        ids = idsStringBuffer.toString();
        try {
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }

            if (ids.startsWith(",")) {
                ids = ids.substring(1, ids.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If trimming fails, the untrimmed string with its trailing comma is kept.
            ids = idsStringBuffer.toString();
        }
    }

    /**
     * Written by getIds and read by refundNormally.
     */
    private String ids;

    /**
     * Blanks all six boxes, then fills the first n with the entered digits. A list longer than six
     * matches no branch and leaves every box blank. Filling the sixth box fires the watcher set in
     * showInputPwdWindow.
     */
    private void setInput(List<String> list) {
        pwd_one.setText("");
        pwd_two.setText("");
        pwd_three.setText("");
        pwd_four.setText("");
        pwd_five.setText("");
        pwd_six.setText("");

        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                pwd_one.setText(list.get(0));
            }
            if (list.size() == 2) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
            }
            if (list.size() == 3) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
                pwd_three.setText(list.get(2));
            }
            if (list.size() == 4) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
                pwd_three.setText(list.get(2));
                pwd_four.setText(list.get(3));
            }
            if (list.size() == 5) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
                pwd_three.setText(list.get(2));
                pwd_four.setText(list.get(3));
                pwd_five.setText(list.get(4));
            }
            if (list.size() == 6) {
                pwd_one.setText(list.get(0));
                pwd_two.setText(list.get(1));
                pwd_three.setText(list.get(2));
                pwd_four.setText(list.get(3));
                pwd_five.setText(list.get(4));
                pwd_six.setText(list.get(5));
            }
        }
    }

    private List<String> pwd_list = new ArrayList<>(), pwd_list_second = new ArrayList<>();
    /**
     * Entry starts on the first list; only the input-again button switches it to the second.
     */
    private boolean FIRST = true, SECOND = false;
    /**
     * Holds the window attributes dimmed by showInputPwdWindow, so close and dismiss can set alpha
     * back to 1.
     */
    private WindowManager.LayoutParams lp;
    private PopupWindow mPopWindow;
    // 申明键盘类
    private TextView key_one, key_two, key_three, key_four, key_five, key_six, key_seven, key_eight, key_nine, key_zero;
    private TextView pwd_one, pwd_two, pwd_three, pwd_four, pwd_five, pwd_six;
    private ImageView key_back;

    private TextView pay_pwd_wrong_text, forgot_pwd_text;
    private LinearLayout pay_pwd_wrong_view, pwd_linear, keyboard_linear, success;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.key_one:
                    key_one.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_two:
                    key_two.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_three:
                    key_three.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_four:
                    key_four.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_five:
                    key_five.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_six:
                    key_six.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_seven:
                    key_seven.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_eight:
                    key_eight.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_nine:
                    key_nine.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_zero:
                    key_zero.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
                case R.id.key_back:
                    key_back.setBackgroundColor(getResources().getColor(R.color.gray_pressed));
                    break;
            }
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.key_one:
                    key_one.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_two:
                    key_two.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_three:
                    key_three.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_four:
                    key_four.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_five:
                    key_five.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_six:
                    key_six.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_seven:
                    key_seven.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_eight:
                    key_eight.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_nine:
                    key_nine.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_zero:
                    key_zero.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.key_back:
                    key_back.setBackgroundColor(getResources().getColor(R.color.colorBg));
                    break;
            }
        }
        return false;
    }

    /**
     * Mode codes for showInputPwdWindow; only NORMAL makes the sixth digit trigger a refund.
     */
    private int NORMAL = 0, INADVANCE = 1;

    /**
     * Dims the activity to half alpha and shows the keypad popup at the bottom, anchored to a
     * newly inflated activity_pay view. Each call rebinds the key and box fields to the new
     * popup's views. Dismissing restores alpha and clears both digit lists.
     */
    private void showInputPwdWindow(int type) {
        lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View contentView = LayoutInflater.from(this).inflate(R.layout.keyboard_layout, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        // 获取需要在其中安装的视图
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_pay, null);
        // 设置弹出效果
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                RefundActivity.this.getWindow().setAttributes(lp);
                if (pwd_list.size() > 0) {
                    pwd_list.clear();
                }

                if (pwd_list_second.size() > 0) {
                    pwd_list_second.clear();
                }
            }

        });
        key_one = (TextView) contentView.findViewById(R.id.key_one);
        key_two = (TextView) contentView.findViewById(R.id.key_two);
        key_three = (TextView) contentView.findViewById(R.id.key_three);
        key_four = (TextView) contentView.findViewById(R.id.key_four);
        key_five = (TextView) contentView.findViewById(R.id.key_five);
        key_six = (TextView) contentView.findViewById(R.id.key_six);
        key_seven = (TextView) contentView.findViewById(R.id.key_seven);
        key_eight = (TextView) contentView.findViewById(R.id.key_eight);
        key_nine = (TextView) contentView.findViewById(R.id.key_nine);
        key_zero = (TextView) contentView.findViewById(R.id.key_zero);

        pwd_one = (TextView) contentView.findViewById(R.id.pwd_one);
        pwd_two = (TextView) contentView.findViewById(R.id.pwd_two);
        pwd_three = (TextView) contentView.findViewById(R.id.pwd_three);
        pwd_four = (TextView) contentView.findViewById(R.id.pwd_four);
        pwd_five = (TextView) contentView.findViewById(R.id.pwd_five);
        pwd_six = (TextView) contentView.findViewById(R.id.pwd_six);

        forgot_pwd_text = (TextView) contentView.findViewById(R.id.forgot_pwd_text);
        pay_pwd_wrong_text = (TextView) contentView.findViewById(R.id.pay_pwd_wrong_text);
        TextView input_again_btn = (TextView) contentView.findViewById(R.id.input_again_btn);
        TextView forgot_pwd_btn = (TextView) contentView.findViewById(R.id.forgot_pwd_btn);

        ImageView close = (ImageView) contentView.findViewById(R.id.key_close);
        key_back = (ImageView) contentView.findViewById(R.id.key_back);
        pay_pwd_wrong_view = (LinearLayout) contentView.findViewById(R.id.pay_pwd_wrong_view);
        pwd_linear = (LinearLayout) contentView.findViewById(R.id.pwd_linear);
        keyboard_linear = (LinearLayout) contentView.findViewById(R.id.keyboard_linear);
        success = (LinearLayout) contentView.findViewById(R.id.success);
        result_content = (TextView) contentView.findViewById(R.id.result_content);

        // When the sixth box gets non-empty text, the refund request is sent in NORMAL mode.
        // Blanking that box gives empty text, which the isEmpty check ignores.
        pwd_six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    if (type == NORMAL) {
                        refundNormally();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        close.setOnClickListener(this);
        key_one.setOnClickListener(this);
        key_two.setOnClickListener(this);
        key_three.setOnClickListener(this);
        key_four.setOnClickListener(this);
        key_five.setOnClickListener(this);
        key_six.setOnClickListener(this);
        key_seven.setOnClickListener(this);
        key_eight.setOnClickListener(this);
        key_nine.setOnClickListener(this);
        key_zero.setOnClickListener(this);
        key_back.setOnClickListener(this);
        key_one.setOnTouchListener(this);
        key_two.setOnTouchListener(this);
        key_three.setOnTouchListener(this);
        key_four.setOnTouchListener(this);
        key_five.setOnTouchListener(this);
        key_six.setOnTouchListener(this);
        key_seven.setOnTouchListener(this);
        key_eight.setOnTouchListener(this);
        key_nine.setOnTouchListener(this);
        key_zero.setOnTouchListener(this);
        key_back.setOnTouchListener(this);
        forgot_pwd_btn.setOnClickListener(this);
        forgot_pwd_text.setOnClickListener(this);
        input_again_btn.setOnClickListener(this);
        pwd_linear.setOnClickListener(this);

    }

    /**
     * Shows the loading view and sends id and the ids string through RefundNormallyImpl. On
     * success it waits 600 ms, broadcasts, then opens RefundSuccessActivity with the returned
     * model, the id and the total to two decimals, and finishes. On failure it hides loading and
     * shows the cause in a toast.
     */
    private void refundNormally() {
        String pwd = "";
        showLoading();
        RefundNormallyImpl refundNormallyImpl = new RefundNormallyImpl();
        refundNormallyImpl.refundNormally(this, pwd, id, ids, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    hideLoading();

                    final RefundNormalLyModel model = (RefundNormalLyModel) data;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBroadcast();
                            Intent intent = new Intent(RefundActivity.this, RefundSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("RefundNormalLyModel", model);
                            bundle.putInt("id", id);
                            Log.e("TAG", "-----正常还款-----" + id);
                            intent.putExtras(bundle);
                            Log.e("TAG", "----status-----" + model.getStatus() + "-------" + model.getHas_repay_time() + "/" + model.getRepay_time());
                            intent.putExtra("refundMoney", new DecimalFormat("0.00").format(totalOverDueMoney));
                            startActivity(intent);
                            finish();
                        }
                    }, 600);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(RefundActivity.this, cause, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Calls the Context sendBroadcast(Intent) overload, not itself, to send the home-view action
     * with a refund_success type extra.
     */
    private void sendBroadcast() {
        Intent intent = new Intent("COM.HOME.VIEW.ACTION");
        intent.putExtra("type", "refund_success");
        sendBroadcast(intent);
    }

    private TextView result_content;

    /**
     * Returns true when every overdue key is selected, and also when nothing is overdue. With
     * overdue [k1, k2] and only k1 chosen, it returns false and the CHOOSE_OVERDUE dialog opens.
     */
    private boolean checkOverDueOrNot() {
        boolean result = true;
        for (String indexStr : overDueIndex) {
            if (!chooseIndex.contains(indexStr)) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Returns true when a period is left unselected between the first outstanding period and the
     * highest chosen key. Say unpaid keys "2" to "5" sit at indexes 2 to 5 and only "4" is chosen:
     * maxPos is 4, minPos is 2, the range holds keys 2, 3 and 4, and "2" is missing, so it returns
     * true. The loop breaks at the first missing key; a range with no gaps or no entries returns
     * false.
     */
    private boolean checkChoosePrePeriods() {
        boolean prePeriod = false;
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < chooseIndex.size(); i++) {
            // Every chosen key must parse as an int; nothing here catches the exception.
            list.add(Integer.parseInt(chooseIndex.get(i)));
        }
        Collections.sort(list);
        // The caller has already checked that chooseIndex is non-empty, so the last element
        // exists.
        maxPos = list.get(list.size() - 1);
        weihuan = new ArrayList<>();
        for (int i = 0; i < refundList.get(pos).getDeal_repay_list().size(); i++) {
            // When nothing is overdue, this reads the first unpaid key, which requires at least
            // one status-0 period.
            if (overDueIndex.size() == 0 && refundList.get(pos).getDeal_repay_list().get(i).getL_key().equals(weihuanIndexList.get(0))) {
                minPos = i;
            }

            if (overDueIndex.size() > 0 && refundList.get(pos).getDeal_repay_list().get(i).getL_key().equals(overDueIndex.get(0))) {
                minPos = i;
            }
        }

        for (int i = minPos; i <= maxPos; i++) {
            weihuan.add(refundList.get(pos).getDeal_repay_list().get(i).getL_key());
        }

        for (int i = 0; i < weihuan.size(); i++) {
            if (!chooseIndex.contains(weihuan.get(i))) {
                prePeriod = true;
                break;
            } else {
                prePeriod = false;
            }
        }

        return prePeriod;
    }

    /**
     * The button action depends on type: CHOOSE_OVERDUE only dismisses, CHOOSE_PREVIOUS selects
     * the whole range and then dismisses, and BIND_CARD opens the add-card screen while leaving
     * the dialog open.
     */
    private void showChooseOverDuedialog(final int type) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.choose_overdue_dialog, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        final TextView btn = (TextView) view.findViewById(R.id.btn);
        if (type == CHOOSE_OVERDUE) {
            content.setText(getResources().getString(R.string.choose_overdue_content));
            btn.setText(getResources().getString(R.string.xuexin_confirm));
        } else if (type == CHOOSE_PREVIOUS) {
            content.setText(getResources().getString(R.string.choose_pre_periods));
            btn.setText(getResources().getString(R.string.xuexin_confirm));
        } else if (type == BIND_CARD) {
            content.setText(getResources().getString(R.string.bind_card_content));
            btn.setText(getResources().getString(R.string.bind_card_now));
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == CHOOSE_OVERDUE) {
                    dialog.dismiss();
                } else if (type == CHOOSE_PREVIOUS) {
                    chooseRemainAll();
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(RefundActivity.this, AddBankCardActivitty.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                }
            }
        });
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        int width;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Sets the width to 80% of the width in portrait, or of the height in landscape. Integer
        // division runs first, so a 1085-pixel side gives 108 * 8 = 864.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
            lp.width = width;
        } else {
            // 竖向
            width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
            lp.width = width;
        }
        mWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * The shortfall text computed by show_dialog, read later by the go_pay listener.
     */
    private String rechargeMOney;

    // type 0 -- money shortage ; mode -- normal (0) or in advance (1)
    private void show_dialog(int type, int mode) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.refund_dialog, null);
        TextView later = (TextView) view.findViewById(R.id.later);
        TextView go_pay = (TextView) view.findViewById(R.id.go_pay);
        TextView view1 = (TextView) view.findViewById(R.id.setPaypwd);
        TextView need_recharge_money = (TextView) view.findViewById(R.id.need_money);
        TextView view2 = (TextView) view.findViewById(R.id.set_pwd_later);
        LinearLayout setPaypwd_linear = (LinearLayout) view.findViewById(R.id.setPaypwd_linear);
        LinearLayout balance_linear = (LinearLayout) view.findViewById(R.id.balance_linear);

        // Only type 0 fills in the balance section and wires the buttons; any other type shows the
        // layout as inflated.
        if (type == 0) {
            balance_linear.setVisibility(View.VISIBLE);
            setPaypwd_linear.setVisibility(View.GONE);
            if (mode == 0) {
                // Mode 0 uses the selected total: 300.00 minus a balance of 120.50 shows 179.50.
                rechargeMOney = Util.retain2Decimals((totalOverDueMoney - XSApplication.getUserInfo().getAviMoney()));
            } else {
                rechargeMOney = Util.retain2Decimals(((refundMoneyInAdvance - XSApplication.getUserInfo().getAviMoney())));
            }
            need_recharge_money.setText(rechargeMOney);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Opens RechargeActivity with the shortfall; this page stays open beneath it.
            go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("rechargeMOney", rechargeMOney);
                    intent.setClass(RefundActivity.this, RechargeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_enter, R.anim.left_out);
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        int width;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
            lp.width = width;
        } else {
            // 竖向
            width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
            lp.width = width;
        }
        mWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Notice shown when early repayment is tried while periods are overdue; its only button
     * dismisses it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.simple_dialog_layout, null);
        TextView ok = (TextView) view.findViewById(R.id.confirm);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        int width;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            width = DisplayUtil.getDisplayMetrics(this).heightPixels / 10 * 8;
            lp.width = width;
        } else {
            // 竖向
            width = DisplayUtil.getDisplayMetrics(this).widthPixels / 10 * 8;
            lp.width = width;
        }
        mWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * onResume and onStop only delegate to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
