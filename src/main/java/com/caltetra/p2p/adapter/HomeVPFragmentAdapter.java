/*
 * Supplies one banner fragment per bitmap in the list. The page count is the list size, or 0 when
 * the list is null. getItem maps position size to the last bitmap and position size+1 to the
 * first, and every other position to its own bitmap.
 */
package com.caltetra.p2p.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caltetra.p2p.fragment.HomeVPFragment;
import com.caltetra.p2p.interfaces.HomeADItemClickListener;

import java.util.List;

public class HomeVPFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Bitmap> list;
    private HomeADItemClickListener itemlistener;


    public HomeVPFragmentAdapter(FragmentManager fm, List<Bitmap> list, HomeADItemClickListener itemlistener) {
        super(fm);
        this.list = list;
        this.itemlistener = itemlistener;
    }

    @Override
    public int getCount() {

        int ret = 0;

        if (list != null) {

            ret = list.size();
        }

        return ret;
    }

    @Override
    public Fragment getItem(int position) {

        // For example, with 3 bitmaps, position 3 shows bitmap 2 and position 4 shows bitmap 0.
        if (position == list.size()) {
            return HomeVPFragment.newInstance(list.get(list.size() - 1), position);
        } else if (position == list.size() + 1) {
            return HomeVPFragment.newInstance(list.get(0), position);
        } else {
            return HomeVPFragment.newInstance(list.get(position), position);
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all fragments.
        return POSITION_NONE;
    }
}
