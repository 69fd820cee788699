/*
 * Shows a paged list of the users a given chater follows, or of that chater's fans, chosen by the
 * intent action "follows" or "fans". reloadData reads the ChaterBean and the action, resets the
 * list and asks for page 1. FollowListTask hands its FollowBean to mHandler, tagged
 * HANDLER_REFRESH or HANDLER_MORE. Pulling to refresh reloads page 1, and reaching the last row
 * asks for mPage + 1 until an empty page arrives. mPage, mIsFinish and mMoreRequest are shared
 * between the listeners and the handler.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.UserAdapter;
import com.qualator.global.briretix.asyn.impl.FollowListTask;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.FollowBean;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.NetTypeUtils;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.widget.BrireTixTitleBar;
import com.qualator.global.briretix.widget.ListEmptyView;

import java.io.Serializable;

public class HomePageFollowsActivity extends BaseActivity {

    /**
     * Message codes for FollowListTask replies: page 1 answers as HANDLER_REFRESH, any later page
     * as HANDLER_MORE.
     */
    private final static int HANDLER_REFRESH = 1;
    private final static int HANDLER_MORE = 2;
    private final static int FIRST_PAGE = 1;

    private BrireTixTitleBar mTitleBar;
    private PullToRefreshListView mListView;

    private ChaterBean mChater;
    private String mAction;
    private UserAdapter mUserAdapter;
    private ListEmptyView mListEmptyView;
    private int mDataErrorRes;
    /**
     * Last page loaded. It resets to FIRST_PAGE on a good refresh and grows only when a later page
     * returns rows.
     */
    private int mPage = 1;
    /**
     * Set once a later page comes back with an empty user_list, which stops further load-more
     * requests.
     */
    private boolean mIsFinish = false;
    private boolean mMoreRequest = false;

    /**
     * The ChaterBean travels as the "intent_data" extra. The action should be "follows" or "fans";
     * any other action sets no title or empty message but is still sent to the task.
     */
    public static void launch(Context context, String action, ChaterBean chater){
        Intent intent = new Intent(context, HomePageFollowsActivity.class);
        intent.putExtra("intent_data", chater);
        intent.setAction(action);
        context.startActivity(intent);
    }

    /**
     * Picks the empty-list message by whether the logged-in user id equals mChater.userId. If
     * mChater is null, mDataErrorRes keeps its previous value, which starts at 0.
     */
    private void initErrorDataConfirm(boolean follows){
        if(mChater != null){
            if(follows){
                if(BrireTixPreferences.getInstance().getUserId() == mChater.userId){
                    mDataErrorRes = R.string.list_you_have_not_followed_anyone;
                }else{
                    mDataErrorRes = R.string.list_he_has_not_followed_anyone;
                }
            }else{
                if(BrireTixPreferences.getInstance().getUserId() == mChater.userId){
                    mDataErrorRes = R.string.list_you_have_no_fans;
                }else{
                    mDataErrorRes = R.string.list_he_has_no_fans;
                }
            }
        }
    }

    /**
     * A null intent means the launch intent, as in initialData; onNewIntent passes the new one.
     * Both run after initialView, because mTitleBar and mListView are used here.
     */
    private void reloadData(Intent intent){
        if(intent == null){
            intent = getIntent();
        }
        if(intent != null){
            Serializable serializable = intent.getSerializableExtra("intent_data");
            if(serializable != null){
                mChater = (ChaterBean)serializable;
                String action = intent.getAction();
                if("follows".equals(action)){
                    initErrorDataConfirm(true);
                    mTitleBar.setTitle(getString(R.string.home_page_follows));
                }else if("fans".equals(action)){
                    mTitleBar.setTitle(getString(R.string.home_page_fans));
                    initErrorDataConfirm(false);
                }
                mAction = action;
                // The list stays hidden until the first reply makes it visible in the
                // HANDLER_REFRESH branch.
                mListView.setVisibility(View.GONE);
                // A fresh adapter drops rows left from an earlier chater when a new intent
                // arrives.
                mUserAdapter = new UserAdapter(this, null, false);
                mListView.setAdapter(mUserAdapter);
                showLoadingDialog(true);
                requestList(FIRST_PAGE);
                mListEmptyView.attachToListView(mListView.getRefreshableView());
            }else{
                Toast.makeText(this, R.string.data_error, Toast.LENGTH_LONG).show();
                finish();
            }
        }else{
            Toast.makeText(this, R.string.data_error, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    private void requestList(int page){
        // only one "load more" request may be in flight at a time
        if(FIRST_PAGE != page){
            if(mMoreRequest){
                return;
            }
            mMoreRequest = true;
        }
        // For example, page 1 gives HANDLER_REFRESH, and page 3 gives HANDLER_MORE. Page 1
        // requests are never blocked, so refreshes can overlap.
        int what = FIRST_PAGE == page ? HANDLER_REFRESH : HANDLER_MORE;
        FollowListTask task = new FollowListTask(mHandler, what);
        task.execute(mAction, String.valueOf(mChater.userId), String.valueOf(page));
    }

    private BaseHandler mHandler = new BaseHandler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH: {
                    dismissLoadingDialog();
                    // Also cleared here, so a refresh lets later scrolling ask for more pages
                    // again.
                    mMoreRequest = false;
                    // A null result counts as a failed request. The empty view shows a network
                    // error when no connection is available, otherwise the empty message, and the
                    // old rows are cleared.
                    if(msg.obj == null){
                        if(!NetTypeUtils.isNetAvailable()){
                            mListEmptyView.setNetWorkError();
                        }else{
                            mListEmptyView.setCommonDataEmpty(mDataErrorRes);
                        }
                        mUserAdapter.clear();
                        mUserAdapter.notifyDataSetChanged();
                    }else{
                        FollowBean bean = (FollowBean)msg.obj;
                        if(bean.errorCode == 0){
                            if(bean.user_list == null || bean.user_list.size() == 0){
                                mListEmptyView.setCommonDataEmpty(mDataErrorRes);
                            }
                            mUserAdapter.refresh(bean.user_list);
                            mUserAdapter.notifyDataSetChanged();
                            // A good first page resets paging, so the next scroll to the end asks
                            // for page 2.
                            mPage = FIRST_PAGE;
                            mIsFinish = false;
                        }else{
                            Toast.makeText(HomePageFollowsActivity.this, bean.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs for every refresh outcome, so the list appears and the pull indicator
                    // stops even after an error.
                    mListView.setVisibility(View.VISIBLE);
                    mListView.onRefreshComplete();

                    break;
                }
                case HANDLER_MORE: {
                    // A null reply or an error leaves mPage unchanged, so the next last-item event
                    // asks for the same page again.
                    mMoreRequest = false;
                    if(msg.obj != null){
                        FollowBean bean = (FollowBean)msg.obj;
                        if(bean.errorCode == 0){
                            // For example, with mPage at 2, page 3 with ten users adds them and
                            // sets mPage to 3. An empty page 4 then sets mIsFinish. A null
                            // user_list changes nothing.
                            if(bean.user_list != null){
                                if(bean.user_list.size() > 0){
                                    mUserAdapter.add(bean.user_list);
                                    mPage ++;
                                    mUserAdapter.notifyDataSetChanged();
                                }else{
                                    mIsFinish = true;
                                }
                            }

                        }else{
                            Toast.makeText(HomePageFollowsActivity.this, bean.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                }
            }
        };
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_page_follows);
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.home_page_title_bar);
        mListView = (PullToRefreshListView)findViewById(R.id.listview);
        mListEmptyView = new ListEmptyView(this);

    }

    @Override
    protected void initialData() {
        reloadData(null);
    }

    @Override
    protected void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestList(FIRST_PAGE);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Once mIsFinish is set, only a good refresh clears it.
                if(!mIsFinish){
                    requestList(mPage + 1);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The task may reuse this activity for a different chater or action, so everything is
        // reloaded from the new intent.
        reloadData(intent);
    }

}
