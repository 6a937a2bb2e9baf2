/*
 * Supplies one refund-plan fragment per entry in the list. Each fragment receives the whole list
 * and its own index. addList and clearList change the shared list without notifying, and
 * POSITION_NONE makes every page rebuild when the caller notifies.
 */
package com.caltetra.p2p.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltetra.p2p.fragment.MainRefundVPFragment;
import com.caltetra.p2p.model.RefundPlanModel;

import java.util.List;

public class MainRefundVPFragmentAdapter extends FragmentStatePagerAdapter {

    private List<RefundPlanModel.ListBean> refundList;

    public MainRefundVPFragmentAdapter(FragmentManager fm, List<RefundPlanModel.ListBean> refundList) {
        super(fm);
        this.refundList = refundList;
    }

    /**
     * The parameter hides the field, so this.refundList is the stored list and refundList is the
     * new entries.
     */
    public void addList(List<RefundPlanModel.ListBean> refundList) {

        // An empty argument is ignored, while a null one throws.
        if (refundList.size() > 0) {
            this.refundList.addAll(refundList);
        }
    }

    public void clearList() {
        this.refundList.clear();
    }

    @Override
    public int getCount() {

        int ret = 0;

        if(refundList != null) {

            ret = refundList.size();
        }

        return ret;
    }

    @Override
    public Fragment getItem(int position) {
        return MainRefundVPFragment.newInstance(refundList, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every fragment counts as changed, so notifyDataSetChanged recreates all pages with the
        // current list.
        return POSITION_NONE;
    }
}
