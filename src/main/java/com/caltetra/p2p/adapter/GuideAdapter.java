/*
 * Pages through guide images, one per resource id in the array. Only the last page shows a start
 * button. Tapping it clears stored data, finishes the guide screen, opens the main screen and
 * stores FIRST=false in the USER_INFO preferences.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.activity.GuideActivity;
import com.caltetra.p2p.activity.MainActivity;
import com.caltetra.p2p.utils.DataCleanManager;
import com.caltetra.p2p.utils.PreferenceUtils;

public class GuideAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private int[] imageBg;
    private Context mContext;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public GuideAdapter(Context context, int[] showView) {
        this.mContext = context;
        imageBg = showView;
        mInflater = LayoutInflater.from(context);

        // The editor is created once here and reused by the start button on the last page.
        sharedPreferences =context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    public int getCount() {
        return imageBg.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches the key only if it is the same view that instantiateItem returned.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = mInflater.inflate(R.layout.activity_guide_image_item, null);
        ImageView image = (ImageView) imageLayout.findViewById(R.id.guide_item_iv_image);
        Button start = (Button) imageLayout.findViewById(R.id.guide_item_btn_start);

        image.setBackgroundResource(imageBg[position]);
        ((ViewPager) view).addView(imageLayout, 0);
        // Only the final index gets the button; for example, with 3 images only position 2 shows
        // it.
        if (imageBg.length - 1 == position) {
            start.setVisibility(View.VISIBLE);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These clean-up calls run before the FIRST flag is written further down.
                    PreferenceUtils.clear(mContext);
                    DataCleanManager.cleanSharedPreference(mContext);
                    DataCleanManager.cleanDatabases(mContext);

                    Intent intent = new Intent(mContext, MainActivity.class);
                    ((GuideActivity)mContext).finish();
                    mContext.startActivity(intent);
                    editor.putBoolean("FIRST", false);
                    // commit writes synchronously; its boolean result is not checked.
                    editor.commit();
                }
            });
        }
        return imageLayout;
    }
}
