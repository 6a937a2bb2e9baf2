/*
 * Shows the signed-in user's "borrow" loan records in a pull-to-refresh list that pages through
 * the server's "loans" action. onCreateView injects the views, then init sets the title, wires the
 * pull handlers and binds a LoanAdapter to mListModel. That same list instance is updated in place
 * by every response. Pulling down resets mCurrentPage to 1 and requests with isLoadMore false;
 * pulling up advances the page and requests with isLoadMore true. An event tagged 1 sets
 * isNeedRefresh so the next onResume refreshes, and tapping a row marks it selected and opens
 * LoanDetailActivity with that item.
 */
package com.caltetra.p2p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sunday.busevent.SDBaseEvent;
import com.sunday.ioc.SDIoc;
import com.sunday.ioc.annotation.ViewInject;
import com.ta.sunday.http.impl.MSDAsyncHttpResponseHandler;
import com.ta.sunday.http.impl.SDAsyncHttpResponseHandler;
import com.caltetra.p2p.LoanDetailActivity;
import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.LoanAdapter;
import com.caltetra.p2p.application.App;
import com.caltetra.p2p.customview.SDSimpleTitleView;
import com.caltetra.p2p.model.LoanActItemModel;
import com.caltetra.p2p.model.LocalUserModel;
import com.caltetra.p2p.model.RequestModel;
import com.caltetra.p2p.model.act.SimpleLoansActModel;
import com.caltetra.p2p.server.InterfaceServer;
import com.caltetra.p2p.utils.SDInterfaceUtil;
import com.caltetra.p2p.utils.SDToast;
import com.caltetra.p2p.utils.SDViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class VirtualLoanFragment extends BaseFragment {
    /**
     * onActivityResult matches this code; a result for it that carries non-null data puts the list
     * back into the refreshing state.
     */
    private static final int REQUEST_CODE_ADD_LOAN = 1;
    @ViewInject(id = R.id.frag_loan_title)
    private SDSimpleTitleView mTitle = null;
    @ViewInject(id = R.id.frag_loan_txt_empty)
    private TextView mTxtEmpty = null;
    @ViewInject(id = R.id.frag_loan_lsv_deals)
    private PullToRefreshListView mLsvLoans = null;

    private LoanAdapter mAdapter = null;
    /**
     * The adapter is built on this exact list object, so responses must change its contents in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<LoanActItemModel> mListModel = new ArrayList<LoanActItemModel>();
    /**
     * Set by an event with tag 1 and cleared when any request finishes, whether it succeeded or
     * not.
     */
    private boolean isNeedRefresh = false;
    /**
     * One-based page number sent with the next request; a successful response overwrites it with
     * the server's page.
     */
    private int mCurrentPage = 1;
    /**
     * Zero means the total is not yet known, and loadMoreData then keeps requesting instead of
     * stopping.
     */
    private int mTotalPage = 0;

    /**
     * Index in mListModel of the highlighted row, or -1 when no row has been tapped yet.
     */
    private int mSelectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_virtual_loan, container, false);
        // Must run before init, because init and its helpers use the injected view fields, which
        // stay null until this call.
        SDIoc.injectView(this, view);
        init();
        return view;
    }

    private void init() {
        initTitle();
        initPullView();
        bindDefaultData();
    }

    private void bindDefaultData() {
        mAdapter = new LoanAdapter(mListModel, getActivity());
        mLsvLoans.setAdapter(mAdapter);
        mLsvLoans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the index into mListModel; with 3 items
                // an id of 3 fails this check and the tap is ignored.
                if (mListModel != null && mListModel.size() > id) {
                    // The old index is checked against the current size because a refresh may have
                    // shrunk the list since that row was selected.
                    if (mSelectedIndex != -1 && mSelectedIndex < mListModel.size()) {
                        mListModel.get(mSelectedIndex).setSelect(false);
                    }
                    mSelectedIndex = (int) id;
                    mListModel.get(mSelectedIndex).setSelect(true);
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(getActivity(), LoanDetailActivity.class);
                    intent.putExtra("extra_loans_item_model",
                            mAdapter.getItem((int) id));
                    startActivity(intent);
                }
            }
        });
    }

    private void initPullView() {
        // BOTH enables pull-down for refreshData and pull-up for loadMoreData.
        mLsvLoans.setMode(PullToRefreshBase.Mode.BOTH);
        mLsvLoans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
        mLsvLoans.setRefreshing();
    }

    private void refreshData() {
        // Going back to page 1 and passing isLoadMore false asks for the first page again instead
        // of the next one.
        mCurrentPage = 1;
        requestData(false);
    }

    private void loadMoreData() {
        // With nothing loaded there is no page to follow, so a pull-up falls back to a full
        // refresh.
        if (mListModel == null || mListModel.size() <= 0) {
            refreshData();
        } else {
            mCurrentPage += 1;
            // Example: with mCurrentPage 3 and mTotalPage 3 the page becomes 4, which is above 3,
            // so a "no more data" toast shows and onRefreshComplete stops the spinner without a
            // request. With mTotalPage 0 the request always goes out.
            if (mCurrentPage > mTotalPage && mTotalPage != 0) {
                SDToast.showToast("没有更多数据了!");
                mLsvLoans.onRefreshComplete();
            } else {
                requestData(true);
            }
        }
    }

    protected void requestData(final boolean isLoadMore) {
        LocalUserModel user = App.getApplication().getmLocalUser();
        // With no local user nothing is sent.
        if (user != null) {
            Map<String, Object> mapData = new HashMap<String, Object>();
            mapData.put("act", "loans");
            mapData.put("page", mCurrentPage);
            // The stored user name goes out as the email field and the stored password as pwd with
            // every page request.
            mapData.put("email", user.getUserName());
            mapData.put("pwd", user.getUserPassword());
            mapData.put("data_type", "borrow");
            RequestModel model = new RequestModel(mapData);

            SDAsyncHttpResponseHandler handler = new MSDAsyncHttpResponseHandler(model,
                    new SDAsyncHttpResponseHandler() {
                        @Override
                        public Object onSuccessInRequestThread(int statusCode, Header[] headers,
                                String responseString) {
                            // Parsing runs on the request thread, and the returned object reaches
                            // onSuccessInMainThread as its response argument.
                            SimpleLoansActModel actModel = JSON.parseObject(responseString,
                                    SimpleLoansActModel.class);
                            return actModel;
                        }

                        @Override
                        public void onStartInMainThread(Object object) {
                            showLoadingDialog("请稍候...");
                        }

                        @Override
                        public void onFinishInMainThread(Object object) {
                            hideLoadingDialog();
                            // Runs after every request, so the spinner stops and the empty-text
                            // view is toggled against the current list even when parsing or the
                            // server call fails.
                            isNeedRefresh = false;
                            mLsvLoans.onRefreshComplete();
                            SDViewUtil.toggleEmptyMsgByList(mListModel, mTxtEmpty);
                        }

                        @Override
                        public void onSuccessInMainThread(int statusCode, Header[] headers,
                                String rawJsonResponse, Object response) {
                            SimpleLoansActModel actModel = (SimpleLoansActModel) response;
                            if (!SDInterfaceUtil.isActModelNull(actModel)) {
                                // Only a response_code of 1 changes the paging state or the list;
                                // any other code leaves both untouched.
                                if (actModel.getResponse_code() == 1) {
                                    if (actModel.getPage() != null) {
                                        // Taking the page numbers from the server keeps the local
                                        // counters in step with what was actually returned.
                                        mCurrentPage = actModel.getPage().getPage();
                                        mTotalPage = actModel.getPage().getPage_total();
                                    }
                                    // The new items, the shared list, the adapter and the
                                    // isLoadMore flag are handed together to SDViewUtil to update
                                    // the list.
                                    SDViewUtil.updateAdapterByList(mListModel,
                                            actModel.getItem(), mAdapter, isLoadMore);
                                }
                            }
                        }
                    });

            InterfaceServer.getInstance().requestInterface(model, handler, true);
        }
    }

    private void initTitle() {
        mTitle.setTitle("电子借据");
        mTitle.setLeftButtonImage(R.drawable.ic_title_menu,
                new SDSimpleTitleView.OnLeftButtonClickListener() {
                    @Override
                    public void onLeftBtnClick(View button) {
                        // The left title button opens or closes the slide menu.
                        toggleSlideMenu();
                    }
                }, null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ADD_LOAN:
                if (data != null) {
                    mLsvLoans.setRefreshing();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is held back until the fragment is visible again, rather than run when the
        // event arrives.
        if (isNeedRefresh) {
            mLsvLoans.setRefreshing();
        }
    }

    @Override
    public void onEventMainThread(SDBaseEvent event) {
        super.onEventMainThread(event);
        // Only tag 1 marks the list stale; every other event is handled by the superclass alone.
        if (event.getEventTagInt() == 1) {
            isNeedRefresh = true;
        }
    }
}
