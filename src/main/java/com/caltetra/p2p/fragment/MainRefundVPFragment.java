/*
 * Page fragment for a pager of repayment plans. newInstance packs the whole plan list and one
 * index into the arguments Bundle, and onCreate reads both back. onCreateView then fills four
 * TextViews (start date, id, amount and repay time) from the list entry at that index. Because the
 * data lives in the arguments, it survives fragment recreation.
 */
package com.caltetra.p2p.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.model.RefundPlanModel;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：还款计划vp传递fragment
 */
@SuppressWarnings("ALL")
public class MainRefundVPFragment extends Fragment {
    private int position;
    private List<RefundPlanModel.ListBean> refundList;

    /**
     * 创建fragment实例
     */
    public static MainRefundVPFragment newInstance(List<RefundPlanModel.ListBean> list, int position) {
        // The list is cast to Serializable, so it must be a serializable implementation such as
        // ArrayList, or this throws ClassCastException.
        MainRefundVPFragment fragment = new MainRefundVPFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("p", position);
        bundle.putSerializable("refundList", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取值，在这里拿到数据
        position = getArguments().getInt("p");
        // The keys "p" and "refundList" have to match the ones that newInstance writes.
        refundList = (List<RefundPlanModel.ListBean>) getArguments().getSerializable("refundList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refund_main_layout, container, false);
        // Any failure, such as a null list or a position of 2 in a list of size 2
        // (IndexOutOfBoundsException), is swallowed. The inflated view is then returned with its
        // text fields left as the layout defines them.
        try {
            TextView borrow_date = (TextView) view.findViewById(R.id.date);
            TextView borrow_number = (TextView) view.findViewById(R.id.borrow_number);
            TextView borrow_money = (TextView) view.findViewById(R.id.borrow_money);
            TextView borrow_time = (TextView) view.findViewById(R.id.borrow_time);

            String refund_date = refundList.get(position).getRepay_start_time();
            String borrowNo = refundList.get(position).getId();
            String borrowMoney = refundList.get(position).getBorrow_amount();
            String borrowLimit = refundList.get(position).getRepay_time();
            borrow_date.setText(refund_date);
            borrow_number.setText(borrowNo);
            borrow_money.setText(borrowMoney);
            borrow_time.setText(borrowLimit);
        } catch (Exception e) {
            //do nothing
        }
        return view;
    }
}
