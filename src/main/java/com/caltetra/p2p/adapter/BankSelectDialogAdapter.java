/*
 * Lists a user's bank cards for picking one, showing each card's bank name, card number and icon,
 * with a radio button per row. The icon is fetched through the shared Volley request queue on
 * every bind. Selection is kept in mSelectedItem. A row tap reports to the listener, records the
 * tapped row and rebinds every row, so only the chosen row stays checked.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.caltetra.p2p.R;
import com.caltetra.p2p.http.VolleySingleton;
import com.caltetra.p2p.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.p2p.model.UserBankCardListModel;

import java.util.List;

public class BankSelectDialogAdapter extends RecyclerView.Adapter {

    private List<UserBankCardListModel.BankcardListBean> bankList;
    private SetRecyclerViewItemClickListener onRecyclerViewListener;

    private Context mContext;

    /**
     * -1 matches no row index, so every radio button starts unchecked until a row is tapped.
     */
    public int mSelectedItem = -1;

    public void setOnRecyclerViewListener(SetRecyclerViewItemClickListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public BankSelectDialogAdapter(Context context, List<UserBankCardListModel.BankcardListBean> bankList){
        this.bankList = bankList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root's layout params, so full-width, wrap-height
        // params are set by hand on the next lines.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_select_card_item,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        PersonViewHolder holder = new PersonViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final PersonViewHolder holder = (PersonViewHolder) viewHolder;
        // The bind-time index is kept for the click handler, which passes it to the listener.
        holder.position = i;

        final UserBankCardListModel.BankcardListBean listModel = bankList.get(i);
        holder.name.setText(listModel.getBankname());
        holder.number.setText(listModel.getBankcard());

        // 实例化VolleySingleton对象，该方法保证唯一实例化对象
        VolleySingleton volleySingleton = VolleySingleton.getVolleySingleton(mContext);
        // 使用volleySingleton实例化对象获取的唯一的RequestQueue对象
        volleySingleton.getRequestQueue().add(new ImageRequest("https://mapi.lender.example" + listModel.getBankicon(),
                new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // The request passes 0, 0 as the maximum size, so the bitmap is decoded unscaled
                // in RGB_565 and FIT_XY stretches it to fill the view.
                holder.bank_image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.bank_image.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 银行图标请求失败回调方法
            }
        }));

        // Rebinding resets every row, so only the row whose index equals mSelectedItem ends up
        // checked.
        holder.radioButton.setChecked(i == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView number;
        ImageView bank_image;
        RadioButton radioButton;
        View rootView;
       int position;
        public PersonViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.number);
            bank_image = (ImageView) itemView.findViewById(R.id.bank_image);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb);
            rootView = itemView.findViewById(R.id.recycler_view_item);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap changes neither the selection nor the display.
            if(onRecyclerViewListener!=null){

                // The listener gets the bind-time index, while mSelectedItem takes the holder's
                // current adapter position.
                onRecyclerViewListener.onClick(bankList,position);
                mSelectedItem = getAdapterPosition();
                // Rebinding every row clears the radio button of the previously selected row.
                notifyItemRangeChanged(0, bankList.size());
            }
        }
    }
}
