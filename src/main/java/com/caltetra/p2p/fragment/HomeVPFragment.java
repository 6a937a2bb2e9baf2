/*
 * One page of the home banner. newInstance stores the bitmap on the instance and puts the page
 * position in the arguments. onCreateView shows the bitmap stretched to fill the page and passes
 * taps to the parent fragment when the parent implements HomeADItemClickListener.
 */
package com.caltetra.p2p.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltetra.p2p.interfaces.HomeADItemClickListener;

/**
 * 首页轮播图的一页，点击交给父Fragment
 */
public class HomeVPFragment extends Fragment {

    private Bitmap bitmap;

    public static HomeVPFragment newInstance(Bitmap bitmap, int position) {
        HomeVPFragment fragment = new HomeVPFragment();
        Bundle args = new Bundle();
        // The bitmap is kept in a field of this instance, while the position goes into the
        // arguments Bundle.
        fragment.bitmap = bitmap;
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check is also false when there is no parent fragment, so a page
                // without a listening parent ignores taps.
                if (getParentFragment() instanceof HomeADItemClickListener) {
                    ((HomeADItemClickListener) getParentFragment()).onItemClick(getArguments().getInt("position"));
                }
            }
        });
        return imageView;
    }
}
