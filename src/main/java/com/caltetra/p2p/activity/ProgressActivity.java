/*
 * Shows the review progress of one loan deal. The deal id comes from the intent, CheckProgressImpl
 * fetches its details, and the callback fills five text fields and a RecyclerView of status
 * messages. The loading indicator is shown only when the network check passes and is hidden in
 * both callbacks.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.ProgressRecyclerViewAdapter2;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.CheckProgressImpl;
import com.caltetra.p2p.model.CheckProgressModel;
import com.caltetra.p2p.utils.Util;

import java.util.List;

public class ProgressActivity extends BaseActivity {
    private TextView borrow_type;
    private TextView borrow_number;
    private TextView borrow_money;
    private TextView borrow_limit;
    private TextView refund_monthly;
    private RecyclerView recyclerView;
    /**
     * Intent "deal_id" extra, -1 when absent; that value is still sent with the request.
     */
    private int dealId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_progress);
        baseInitView();

        initView();
        initControl();

    }

    private void initView() {
        setTitleText(getResources().getString(R.string.submit_check_progress));
        setBackClick();
        setTitleBarDark(false);
        borrow_type = (TextView) findViewById(R.id.borrow_money_type);
        borrow_number = (TextView) findViewById(R.id.borrow_money_number);
        borrow_money = (TextView) findViewById(R.id.borrow_money);
        borrow_limit = (TextView) findViewById(R.id.borrow_limit);
        refund_monthly = (TextView) findViewById(R.id.refund_monthly);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The RecyclerView's own size does not depend on its adapter's contents, which lets it
        // skip some layout passes.
        recyclerView.setHasFixedSize(true); // 会优化我们的RecyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Runs after all views are bound, because the callback writes into them.
        initData();
    }

    private void initControl() {

    }


    private void initData() {
        Intent intent = getIntent();
        dealId = intent.getIntExtra("deal_id", -1);
        // The request below is sent whether or not the network check passes; only the loading
        // indicator depends on it.
        if (Util.checkNetwork(ProgressActivity.this)) {
            showLoading();
        }

        new CheckProgressImpl().checkProgress(ProgressActivity.this, dealId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {

                    // A wrong data type, or a null status list, throws and is caught; finally
                    // still hides the loading indicator.
                    CheckProgressModel checkProgressModel = (CheckProgressModel) data;
                    borrow_type.setText(checkProgressModel.getUse_type_name());
                    // Appending an empty string turns the id into text, so a numeric id is not
                    // taken as a string resource id by setText.
                    borrow_number.setText(checkProgressModel.getDeal_id() + "");
                    borrow_money.setText(checkProgressModel.getBorrow_amount());
                    borrow_limit.setText(checkProgressModel.getRepay_time());
                    refund_monthly.setText(checkProgressModel.getEve_month_repay_money());

                    List<CheckProgressModel.DealStatusListBean.MsgListBean> msglist = checkProgressModel.getDeal_status_list().getMsg_list();
                    // The adapter is set only for a non-empty list; otherwise the RecyclerView
                    // stays empty.
                    if (msglist != null && msglist.size() > 0) {
                        ProgressRecyclerViewAdapter2 adapter = new ProgressRecyclerViewAdapter2(ProgressActivity.this, msglist);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    hideLoading();
                }

            }

            @Override
            public void onFailure(String cause) {
                // Shows the failure cause as a short toast before clearing the loading indicator.
                Toast.makeText(ProgressActivity.this, cause, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });


    }
}
