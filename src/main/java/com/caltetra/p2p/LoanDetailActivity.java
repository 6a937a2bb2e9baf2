/*
 * Shows one loan record, passed in the launching intent, as five label/value rows, with a
 * title-bar back button that closes the screen.
 */
package com.caltetra.p2p;

import android.os.Bundle;
import android.view.View;

import com.caltetra.p2p.customview.SDSimpleProjectDetailItemView;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.model.LoanActItemModel;

/**
 * 借据详情：列表传来的借据（extra_loans_item_model）
 */
public class LoanDetailActivity extends BaseActivity {
    /**
     * Intent extra key; its value must be a Serializable LoanActItemModel.
     */
    public static final String EXTRA_LOANS_ITEM_MODEL = "extra_loans_item_model";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_detail);
        SDSimpleTitleView title = (SDSimpleTitleView) findViewById(R.id.act_loan_detail_title);
        title.setTitle("借据详情");
        title.setLeftButton("返回", R.drawable.ic_header_left, new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View button) {
                finish();
            }
        }, null);
        LoanActItemModel model = (LoanActItemModel) getIntent().getSerializableExtra(EXTRA_LOANS_ITEM_MODEL);
        // When the extra is absent, no row is filled in and the rows keep whatever the layout
        // defines.
        if (model != null) {
            item(R.id.act_loan_detail_name, "标题", model.getName());
            item(R.id.act_loan_detail_loan_user, "借出者", model.getLoan_user_name());
            item(R.id.act_loan_detail_description, "简介", model.getDescription());
            item(R.id.act_loan_detail_return_time, "归还日期", model.getReturn_time());
            item(R.id.act_loan_detail_remind_time, "提醒时间", model.getRemind_time());
        }
    }

    /**
     * Finds the row view by id, then sets the label on the left and the value on the right.
     */
    private void item(int id, String label, String value) {
        SDSimpleProjectDetailItemView view = (SDSimpleProjectDetailItemView) findViewById(id);
        view.setTV_Left(label);
        // A null field shows the data_not_found string instead; an empty string is shown as it is,
        // so the row appears blank.
        view.setTV_Right(value == null ? getString(R.string.data_not_found) : value);
    }
}
