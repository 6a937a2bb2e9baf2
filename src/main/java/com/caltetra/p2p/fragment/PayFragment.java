/*
 * Shows a list of banks through PayAdapter, backed by one list that this fragment owns.
 * setmListModel refills that same list and marks the first bank as selected. The adapter is
 * notified only once the view exists.
 */
package com.caltetra.p2p.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.PayAdapter;
import com.caltetra.p2p.model.act.Uc_InchargeActModel2;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值银行的单选列表（默认选中第一家）
 */
public class PayFragment extends BaseFragment {
    private ListView mLsvPay = null;
    private PayAdapter mAdapter = null;
    /**
     * final and never replaced, so the adapter built in onCreateView always sees later refills of
     * the same list.
     */
    private final List<Uc_InchargeActModel2.Bank> mListModel = new ArrayList<Uc_InchargeActModel2.Bank>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pay, container, false);
        mLsvPay = (ListView) view.findViewById(R.id.frag_pay_lsv_pay);
        mAdapter = new PayAdapter(mListModel, getActivity());
        mLsvPay.setAdapter(mAdapter);
        return view;
    }

    /**
     * 显示可选银行；列表中的对象即充值界面读取选中项的对象
     */
    public void setmListModel(List<Uc_InchargeActModel2.Bank> listModel) {
        mListModel.clear();
        // Null or empty input leaves the list empty. Otherwise setSelect(true) is called on the
        // caller's own first element; the other elements are added with whatever flags they
        // already have.
        if (listModel != null && listModel.size() > 0) {
            listModel.get(0).setSelect(true);
            mListModel.addAll(listModel);
        }
        // Can run before onCreateView; the data stays in mListModel and the adapter created later
        // reads it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
