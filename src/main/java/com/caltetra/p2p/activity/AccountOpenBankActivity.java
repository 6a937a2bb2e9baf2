/*
 * Lets the user pick an opening bank. It requests a bank list through BankListImpl, shows the
 * names in a vertical RecyclerView, and when a row is tapped it returns that name to the caller.
 * The name comes back under the extra key "bankname" with RESULT_OK, so the caller must start this
 * page for a result to read it.
 */
package com.caltetra.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.BankNameRecyclerAdapter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.p2p.interfacesimplements.BankListImpl;
import com.caltetra.p2p.model.BankListModel;

import java.util.List;

/**
 *开户银行页面
 */
public class AccountOpenBankActivity extends BaseActivity{
    //银行名称列表
    private RecyclerView recyclerView;
    /**
     * The layout must be set before baseInitView and initView look up views. The list request runs
     * last because its callback writes to recyclerView, which initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_account_open_city);
        // 发现 ID 初始化基础
        baseInitView();
        initView();

        // Only the first page is requested, with a page size of 100; nothing in this class asks
        // for later pages.
        getBankInfo(1, 100);

    }

    private void initView(){
        setTitleText(getResources().getString(R.string.choose_open_bank));
        setBackClick();
        setTitleBarDark(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置RecyclerView的布局管理器
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager rl = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(rl);
    }

    private void getBankInfo(int page, int page_size){
        showLoading();
        new BankListImpl().getBankListInfo(this,page,page_size, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    final BankListModel model = (BankListModel) object;
                    final List<BankListModel.BankListBean> list = model.getBank_list();
                    // The adapter and its click listener are created only on success, so after a
                    // failure the list has no adapter.
                    BankNameRecyclerAdapter adapter = new BankNameRecyclerAdapter(AccountOpenBankActivity.this,list);
                    recyclerView.setAdapter(adapter);
                    hideLoading();
                    // 添加RecyclerView的ItemClick事件
                    adapter.setOnItemClickListener(new SetRecyclerViewItemClickListener() {
                        @Override
                        public void onClick(List<?> list, int position) {
                            // The listener hands back a List<?>; this cast assumes its items are
                            // BankListBean, like the list given to the adapter.
                            List<BankListModel.BankListBean> bankNameList = (List<BankListModel.BankListBean>) list;

                            Intent intent = new Intent();
                            intent.putExtra("bankname",bankNameList.get(position).getName());
                            Toast.makeText(getApplicationContext(),
                                    bankNameList.get(position).getName(), Toast.LENGTH_SHORT).show();
                            // The result is set before finish so it reaches the caller together
                            // with the picked name.
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_info) {
                Toast.makeText(getApplicationContext(),error_info, Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

}
