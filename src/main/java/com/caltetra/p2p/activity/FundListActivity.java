/*
 * Shows a paged fund list in a RecyclerView with pull-to-refresh and load-more on scroll. Every
 * request goes through fetchData, which starts the refresh spinner and calls fetchFundList. That
 * call's callback hands the parsed FundListModel to loadData, which clears the adapter for page 1,
 * appends rows, updates the page counters and toggles an empty-state image and text. The scroll
 * listener and the callback share mCurrentPage, mTotalPage and mIsLoadingMore, and together these
 * decide whether another page is requested.
 */
package com.caltetra.p2p.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.FundListAdapter;
import com.caltetra.p2p.interfaces.DataCallBack;
import com.caltetra.p2p.interfacesimplements.FundListImpl;
import com.caltetra.p2p.model.FundListModel;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.LogUtil;
import com.caltetra.p2p.utils.ToastUtil;
import com.caltetra.p2p.utils.Util;
import com.caltetra.p2p.view.DividerItemDecoration;

import java.util.ArrayList;

public class FundListActivity extends BaseActivity {
    private RecyclerView                        mRecyclerView;
    private SwipeRefreshLayout                  mSwipeRefreshLayout;			//下拉刷新;
    private LinearLayoutManager                 mLinearLayoutManager;
    private FundListAdapter mAdapter;

    /**
     * Last page whose rows were appended. It is set only in loadData when a response carries rows,
     * so the next load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    /**
     * Page count reported by the server. It starts at 1, so no load-more is attempted before the
     * first response arrives.
     */
    private int mTotalPage = 1;
    /**
     * Stops a second load-more from starting while one is in flight. The scroll listener sets it,
     * and it is cleared when rows arrive or the request fails.
     */
    private boolean mIsLoadingMore = false;
    private ImageView iv_fund;
    private TextView tv_fund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_fund_list);
        baseInitView();
        // Order matters here: initObj needs the views found by initView, and setListener uses the
        // adapter and layout manager that initObj creates.
        initView();
        initObj();
        setListener();
        // The first load asks for page 1 of size 30, so loadData clears the adapter before adding
        // rows.
        fetchData(1, 30);
        Util.getEventCount(FundListActivity.this, "next_btn_fundlist");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the scroll listener that setListener added, as the activity is torn down.
        mRecyclerView.clearOnScrollListeners();
    }

    //init View;
    private void initView(){
        setTitleText(getResources().getString(R.string.fund_list));
        setBackClick();
        setTitleBarDark(false);
        mRecyclerView = (RecyclerView)findViewById(R.id.act_fund_list_rccv_fund_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.act_fund_list_swplyt);
        iv_fund = (ImageView)findViewById(R.id.iv_fund);
        tv_fund = (TextView)findViewById(R.id.tv_fund);

        DividerItemDecoration divider = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL_LIST);
        divider.setDividerColor(getResources().getColor(R.color.colorLine));
        // The divider is half a density-independent pixel thick, converted to pixels for the
        // current screen.
        divider.setDividerSize(DisplayUtil.dip2px(this,0.5f));
        mRecyclerView.addItemDecoration(divider);

    }
    //init Obj;
    private void initObj(){
        mAdapter = new FundListAdapter(this,new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 下拉进度的颜色设置成主题colorTheme;
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorTheme, R.color.colorTheme, R.color.colorTheme,
                R.color.colorTheme);
    }

    //设置监听;
    private void setListener() {
        // 下拉刷新;
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.i("FundListActivity","onRefresh");
                // Pull-to-refresh restarts from page 1, so loadData drops the old rows before
                // appending the new ones.
                fetchData(1, 30);

            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //if near bottom;
                if (dy > 0) {
                    long lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    LogUtil.i("FundListActivity","lastVisibleItemPosition - itemCount :" + lastVisibleItemPosition + "-" +
                            mAdapter.getItemCount());

                    // The list counts as at the bottom when the last visible position is the final
                    // adapter index. For example, with 30 items and position 29 visible, 29 + 1 ==
                    // 30. A running refresh or load-more blocks a new request.
                    if ((mAdapter.getItemCount() == (lastVisibleItemPosition + 1))
                            && !mSwipeRefreshLayout.isRefreshing()
                            && !mIsLoadingMore) {

                        // With mCurrentPage 1 and mTotalPage 3, this requests page 2. Once
                        // mCurrentPage reaches mTotalPage, a no-more-data toast is shown instead.
                        if (mCurrentPage < mTotalPage) {
                            mIsLoadingMore = true;
                            fetchData(mCurrentPage + 1, 30);
                        } else {
                            ToastUtil.makeText(FundListActivity.this,
                                    FundListActivity.this.getString(R.string.no_more_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    private void fetchData(int page, int page_size){
        // Places the spinner 50 to 100 pixels from the top, so it also shows for loads the user
        // did not start by pulling.
        mSwipeRefreshLayout.setProgressViewOffset(false, 50, 100);
        mSwipeRefreshLayout.setRefreshing(true);
        fetchFundList(page, page_size);
    }

    /**
     * A new FundListImpl is created for each request. The page captured here is passed on to
     * loadData so it knows whether to clear the list.
     */
    private void fetchFundList(int page,int page_size){
        FundListImpl fundListImpl=new FundListImpl();
        fundListImpl.getFundList(this, page, new DataCallBack() {
            @Override
            public void onSuccess(Object _object) {
                try{

                    // Any cast or processing exception is printed and swallowed. The finally block
                    // still stops the spinner, so the list does not stay in the loading state.
                    FundListModel result=(FundListModel) _object;
                    Log.e("TAG",result.toString());
                    loadData(result,page);
                }catch(Exception e){
                    e.printStackTrace();
                }finally {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(String resultString) {
                Toast.makeText(getApplicationContext(), resultString, Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setRefreshing(false);
                // Resetting the flag lets the user retry load-more by scrolling to the bottom
                // again after a failed request.
                mIsLoadingMore=false;
            }
        });
    }
    private void loadData(FundListModel result,int page){
        // Page 1 means a fresh load or a refresh, so earlier rows are removed before the new ones
        // are appended.
        if(1==page){
            mAdapter.clearList();
        }
        Log.e("FundListActivity","page - size :" + page + "-" + (result.getList() == null ? 0 : result.getList().size()));
        // mTotalPage changes only when the response includes paging info. Otherwise the previous
        // total is kept.
        if(result.getPage() != null){
            Log.e("FundListActivity","page - size :" + result.getPage().getPage_total() + "-" + result.getPage().getPage_total());
            mTotalPage = result.getPage().getPage_total();
        }

        //设置基金为空的图片显示;
        if (result.getPage() != null && result.getPage().getPage()==1){
        if (result.getList() == null || result.getList().size()<=0){
            iv_fund.setVisibility(View.VISIBLE);
            tv_fund.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            iv_fund.setVisibility(View.GONE);
            tv_fund.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        }
        // mCurrentPage advances only when rows arrived, so an empty response keeps the same page
        // for the next load-more.
        if (result.getList()!=null&&result.getList().size()>0){
            mCurrentPage = page;
            mAdapter.addList(result.getList());
            mAdapter.notifyDataSetChanged();
            mIsLoadingMore=false;
        }else {
            ToastUtil.makeText(FundListActivity.this,
                    FundListActivity.this.getString(R.string.no_more_data),
                    Toast.LENGTH_SHORT).show();
        }


    }
}
