/*
 * Displays a pull-to-refresh list of live anchors, with a title bar pinned above it that follows
 * the section of the first visible row. refresh starts a LiveAnchorTask that replies through
 * mHandler with LOAD_DATA_ACTION. The handler hides the loading view and asks the host
 * HomeActivity for login rewards. It then either fills LiveListAdapter or shows a data-error or
 * network-error empty view with a toast. The static HomeActivity.mLoginStatusChanged flag forces a
 * reload in onStart and initData, and it is cleared only when a non-empty list arrives.
 */
package com.qualator.global.briretix.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.LiveListAdapter;
import com.qualator.global.briretix.asyn.impl.LiveAnchorTask;
import com.qualator.global.briretix.bean.IListItemBean;
import com.qualator.global.briretix.bean.LiveAnchorBean;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.widget.ListEmptyView;
import com.qualator.global.briretix.widget.LiveTitleItemView;

public class LivesFragment extends LoadingFragment{
    protected static final String TAG= "LivesFragment";
    private static final int LOAD_DATA_ACTION =1;
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private LiveListAdapter mAdapter;
    private LiveTitleItemView mTopTitleView;
    private LiveAnchorTask mTask;
    private String mLastTime;
    private RelativeLayout mRootView;

    private ListEmptyView mEmptyView;
    private String mFragmentTag;

    private BaseHandler mHandler = new BaseHandler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_DATA_ACTION:
                    // These two steps run on every reply, whether it succeeded or failed.
                    dissmissLoadingView();
                    requestLoginRewardWhenDataBack();
                    // Anything other than a LiveAnchorBean, including null, counts as a network
                    // failure.
                    if(msg.obj instanceof LiveAnchorBean){
                        LiveAnchorBean bean = (LiveAnchorBean)msg.obj;
                        if(null!=bean&&null!=bean.data&&bean.data.size()>0){
                            // The flag is cleared only here, so after an empty or failed reply it
                            // stays set and the next onStart reloads again.
                            if(HomeActivity.mLoginStatusChanged){
                                HomeActivity.mLoginStatusChanged=false;
                            }

                            mAdapter.refreshData(bean.data);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            mEmptyView.attachToListView(mListView);
                            mEmptyView.setDataError();

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.error_type_have_no_record,
                                    Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        mEmptyView.attachToListView(mListView);
                        mEmptyView.setNetWorkError();

                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The pull-to-refresh header is completed 100 ms after every reply, whatever
                    // its outcome.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    },100);
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_live, container, false);
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stores the "intent_data" argument string; it stays null when no arguments were
            // given.
            mFragmentTag = getArguments().getString("intent_data");
        }
    }

    protected void initialData() {
        initData();
    }

   @Override
    protected void initialView() {
        mPullToRefreshListView=(PullToRefreshListView) mRootView.findViewById(R.id.fragment_live_pullToListView);
        mTopTitleView=(LiveTitleItemView) mRootView.findViewById(R.id.fragment_live_title_bar);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        // ColorDrawable(0) is fully transparent, so pressed rows show no selector highlight.
        mListView.setSelector(new ColorDrawable(0));

       // The empty view is created once and reused when the view is created again.
       if (mEmptyView == null) {
           mEmptyView = new ListEmptyView(getActivity());
       }

       // Places the inherited loading view inside this RelativeLayout root.
       attachToView(mRootView);
    }

   private void initData(){
        // There are four cases. The first call creates the adapter and loads; a changed login
        // reloads; an empty adapter reloads; otherwise the cached rows are redrawn without a
        // request. The adapter is reattached every time because initialView looks the list view up
        // again from the current root.
        if(mAdapter==null){
            mAdapter=new LiveListAdapter(getActivity());
            mListView.setAdapter(mAdapter);
            refresh(false);
        }else{
            if(HomeActivity.mLoginStatusChanged){
                mListView.setAdapter(mAdapter);
                refresh(false);
            }else{
                mListView.setAdapter(mAdapter);
                if(mAdapter.getCount()==0){
                    refresh(false);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void setListener(){
        mListView.setOnScrollListener(new ListViewScrollListener());
        // A pull passes true, so the loading view is not shown on top of the pull header.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler!=null){
            mHandler.removeMessages(LOAD_DATA_ACTION);
            // removeCallbacksAndMessages(null) drops every message and runnable queued on this
            // handler, including task replies already posted.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads when the fragment comes back after a login change; refresh skips a new request
        // while one is still running.
        if(HomeActivity.mLoginStatusChanged){
            refresh(false);
        }
    }

    private class ListViewScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            Object obj = view.getItemAtPosition(firstVisibleItem);
            if (obj instanceof IListItemBean) {
                IListItemBean bean = (IListItemBean) obj;

                mTopTitleView.prepareItemView();

                String type = bean.getItemType();
                // Switching on a String throws NullPointerException if getItemType returns null.
                // "top" hides the title, and every other type, named or default, shows the cached
                // title bean for that type.
                switch (type) {
                    case "top":
                        mTopTitleView.setVisibility(View.GONE);
                        break;
                    case "follow":
                        updateTitleBean(obj, "follow");
                        break;
                    case "recommend":
                        updateTitleBean(obj, "recommend");
                        break;
                    case "ugc":
                        updateTitleBean(obj, "ugc");
                        break;
                    default:
                        updateTitleBean(obj, bean.getItemType());
                        break;
                }
            }else{
                mTopTitleView.setVisibility(View.GONE);
            }
        }

        private void updateTitleBean(Object data, String type){
            mTopTitleView.setVisibility(View.VISIBLE);
            // The title bean is looked up in the adapter's mCacheTitleBeanList by type; a type
            // with no cached entry passes null to setData.
            mTopTitleView.setData(mAdapter.mCacheTitleBeanList.get(type));
        }

    }

    public void refresh(boolean isPullToRefresh){
        if(!isPullToRefresh){
            // Only a non-pull refresh shows the loading view, because a pull already shows its own
            // header.
            showLoadingView();
        }

        // A new task starts only when none exists or the last one is not RUNNING, so overlapping
        // calls share one request; the loading view and the time label still update on each call.
        if(null==mTask||mTask.getStatus()!=AsyncTask.Status.RUNNING){
            mTask=new LiveAnchorTask(mHandler, LOAD_DATA_ACTION);
            // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of
            // queuing it on the default serial executor.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        refreshLastTime();
    }

    private void refreshLastTime(){
        // The label records when the request started, not when its data arrived.
        mLastTime= BrireTixTools.getStringToday();
        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(mLastTime);
    }

    private void requestLoginRewardWhenDataBack() {
        // The cast requires the host to be a HomeActivity.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).requestLoginRewards();
        }
    }
}
