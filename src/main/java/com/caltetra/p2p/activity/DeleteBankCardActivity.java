/*
 * Loads the user's bank cards and, when there is more than one, lets the user pick one card to
 * keep and deletes all the others. getBankCardInfo fills bankList and calls initData only for
 * lists longer than one. initData shows the list and a selection dialog. The dialog's confirm
 * callback builds the comma-joined ids of the unchosen cards into bids and calls
 * deleteExtraBanCard. A successful delete sets a preference flag, shows the server message and
 * closes the screen a second later.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.BankSelectDialogAdapter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.DialogSelectCardListener;
import com.caltetra.p2p.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.p2p.interfacesimplements.DeleteExtraBankCardImpl;
import com.caltetra.p2p.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.p2p.model.ResponseModel;
import com.caltetra.p2p.model.UserBankCardListModel;
import com.caltetra.p2p.utils.DialogUtil;
import com.caltetra.p2p.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteBankCardActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private BankSelectDialogAdapter mAdapter;
    /**
     * Filled once by the load started from onCreate, and shared by instance with both the adapter
     * and the selection dialog.
     */
    private List<UserBankCardListModel.BankcardListBean> bankList = new ArrayList<>();
    /**
     * Id of the card the user chose to keep; only cards whose id differs end up in bids.
     */
    private String notDeleteBankId;
    private UserBankCardListModel model;
    /**
     * Comma-joined ids of the cards to delete; it stays null until a confirm finds at least one
     * card that differs from the kept one.
     */
    private String bids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_delete_band_card);
        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.delete_bankcard_title));
        setBackClick();
        setTitleBarDark(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager investManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(investManager);
        getBankCardInfo();

    }

    private void initData() {
        // The adapter gets the already-filled list instance, so the cards appear without a further
        // copy.
        mAdapter = new BankSelectDialogAdapter(this, bankList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnRecyclerViewListener(new SetRecyclerViewItemClickListener() {
            @Override
            public void onClick(List<?> mLists, int position) {

            }
        });
        // The object passed to confirm is cast to a card bean and taken as the card to keep; a
        // null selection deletes nothing.
        DialogUtil.showSelectCardDialog(this, bankList, new DialogSelectCardListener() {
            @Override
            public void confirm(Object object) {
                if (object != null) {
                    UserBankCardListModel.BankcardListBean model = (UserBankCardListModel.BankcardListBean) object;
                    notDeleteBankId = model.getId();
                    List<UserBankCardListModel.BankcardListBean> bankcard_list = bankList;
                    StringBuffer sb = new StringBuffer();
                    // Worked example: with ids 1, 2 and 3 and card 2 kept, the loop appends ",1"
                    // then ",3", so bids becomes ",1,3" with a leading comma.
                    for (int i = 0; i < bankcard_list.size(); i++) {
                        if (!bankcard_list.get(i).getId().equals(notDeleteBankId)) {
                            // bids is reassigned to the whole buffer on every match, so after the
                            // loop it holds every unkept id seen so far.
                            bids = sb.append("," + bankcard_list.get(i).getId()).toString();
                        }
                    }
                    // Called even when no card was appended, and the empty check there skips the
                    // request in that case.
                    deleteExtraBanCard();
                }

            }
        });
    }

    private void getBankCardInfo() {
        showLoading();
        new GetBankCardInfoImpl().getBankCardInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // A list of size one or less skips the dialog entirely.
                    model = (UserBankCardListModel) object;
                    // A bad cast or a null list throws here; the catch swallows it, and the
                    // finally still hides the loading indicator.
                    bankList.addAll(model.getBankcard_list());
                    if (model.getBankcard_list().size() > 1) {
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String cause) {
                hideLoading();
                Toast.makeText(DeleteBankCardActivity.this, cause, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void deleteExtraBanCard() {
        // Skips the request when nothing is to be deleted, for example when the only listed ids
        // match the kept card.
        if (!TextUtils.isEmpty(bids)) {
            new DeleteExtraBankCardImpl().dealteBankCard(this, bids, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    ResponseModel model = (ResponseModel) object;
                    // Stores true under "isBindCard" after a successful delete, for other screens
                    // to read.
                    PreferenceUtils.putBoolean(DeleteBankCardActivity.this, "isBindCard", true);
                    // The server's show_err text is used as the success message.
                    Toast.makeText(DeleteBankCardActivity.this, model.getShow_err(), Toast.LENGTH_LONG).show();
                    // The screen finishes 1000 ms later, so the toast has already appeared before
                    // the activity closes.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }

                @Override
                public void onFailure(String cause) {
                    Toast.makeText(DeleteBankCardActivity.this, cause, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
