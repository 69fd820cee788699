/*
 * Lists the visitors of the current AnchorRoomActivity room in a pull-to-refresh list with
 * expandable per-row actions, paging twelve users at a time through GetVisitorTask. requestVisitor
 * sends the room id, an offset and PAGE_COUNT. VisitorHandler answers: HANDLE_REFRESH replaces the
 * list from offset 0, and HANDLE_MORE appends the next page. The mRequest flag allows one request
 * in flight, and each reply clears it. Views are wired in onActivityCreated, after onCreateView
 * has inflated mMainView, and the first refresh starts there; pulling down refreshes and reaching
 * the last row loads more.
 */
package com.qualator.global.briretix.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.UserAdapter;
import com.qualator.global.briretix.asyn.impl.GetVisitorTask;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.GetVisitorBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.manager.ChaterFunctionManager;
import com.qualator.global.briretix.widget.ListEmptyView;
import com.qualator.global.briretix.widget.unit.ActionSlideExpandableListView;
import com.qualator.global.briretix.widget.unit.PullToRefreshToListView;

import java.util.ArrayList;

public class UserListFragment extends LoadingFragment implements PullToRefreshBase.OnLastItemVisibleListener, ActionSlideExpandableListView.OnActionClickListener {
    private static final String TAG = "ViewerFragment";
    /**
     * Page size, used both as the count sent and as the offset step.
     */
    private static final int PAGE_COUNT = 12;
    private PullToRefreshToListView mListView;
    private VisitorHandler mHandler = new VisitorHandler();
    /**
     * Number of extra pages loaded since the last refresh; the next HANDLE_MORE offset is
     * (mPageIndex + 1) * PAGE_COUNT.
     */
    private int mPageIndex;
    private RelativeLayout mMainView;
    private UserAdapter mItemAdapter;
    //是否正在请求访客列表
    private boolean mRequest;

    /**
     * Visitor list from the last successful refresh, extended by each non-empty page that follows.
     */
    private ArrayList<UserBean> mUserList;
    private ListEmptyView mEmptyView;
    private static final int ADAPTER_EMPTY_COUNT = 0;

    private void findViewAndShowContent(RelativeLayout layout) {
        mListView = (PullToRefreshToListView) layout.findViewById(R.id.listview);
        mListView.setVisibility(View.VISIBLE);
        // Adapter and empty view are created together and only once, so later calls reuse them
        // with their current contents.
        if (mItemAdapter == null) {
            mItemAdapter = new UserAdapter(getActivity(), null, true);
            mEmptyView = new ListEmptyView(getActivity());
        }
        mEmptyView.attachToListView(mListView.getRefreshableView());
        mItemAdapter.refresh(mUserList);
        mListView.setAdapter(mItemAdapter);
        mListView.setOnLastItemVisibleListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
                requestVisitor(VisitorHandler.HANDLE_REFRESH);
            }
        });
        // These row action ids are the ones onClick switches on.
        mListView.mRefreshableView.setItemActionListener(this, R.id.talk_to_him, R.id.whisper_to_him, R.id.view_profile, R.id.admin, R.id.kick_out);
        attachToView(layout);
        // The first load starts as soon as the views are wired.
        refresh();
    }

    private void requestVisitor(int pageType) {
        // A request arriving while one is pending is dropped. Offsets: refresh sends "0"; with
        // mPageIndex 0 a more request sends "12", and once it returns users mPageIndex becomes 1,
        // so the next sends "24"; the count is always "12".
        if (!mRequest) {
            mRequest = true;
            // The host must be an AnchorRoomActivity, since the room id is read from its mRoom.
            new GetVisitorTask(mHandler, pageType).execute(String.valueOf(((AnchorRoomActivity) getActivity()).mRoom.roomId), pageType == VisitorHandler.HANDLE_REFRESH ? String.valueOf(0) : String.valueOf((mPageIndex + 1) * PAGE_COUNT), String.valueOf(PAGE_COUNT));
        }
    }

    /**
     * Empties the adapter and collapses any expanded row; onDetach calls it, and both null checks
     * cover a call made before the views were wired.
     */
    public void clear() {
        if (mItemAdapter != null) {
            mItemAdapter.clear();
        }
        if (mListView != null) {
            mListView.mRefreshableView.collapse();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewAndShowContent(mMainView);
    }

    @Override
    public void onClick(View containerView, final View clickedView, int position) {
        AnchorRoomActivity activity = (AnchorRoomActivity) getActivity();
        // Each action receives the ChaterBean built from the tapped user's id and name.
        UserBean user = (UserBean) mItemAdapter.getItem(position);
        ChaterBean chaterBean = new ChaterBean(user.userId, user.name, 0);

        switch (clickedView.getId()) {
            case R.id.talk_to_him:
                ChaterFunctionManager.talkToChater(activity, chaterBean);
                break;
            case R.id.whisper_to_him:
                ChaterFunctionManager.privateTalkToChater(activity, chaterBean);
                break;
            case R.id.kick_out:
                ChaterFunctionManager.tickOutChater(activity, chaterBean);
                break;
            case R.id.view_profile:
                ChaterFunctionManager.viewProfile(activity, chaterBean);
                break;
            case R.id.admin:
                // The admin toggle reports back through this handler: what 1 and 2 call
                // settingAdmin with 0 and 1 respectively, passing the clicked view as a TextView,
                // and nothing runs once the fragment is detached.
                BaseHandler handler = new BaseHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (getActivity() != null) {
                            switch (msg.what) {
                                case 1:
                                    ChaterFunctionManager.settingAdmin(getActivity(), msg.obj, (TextView) clickedView, 0);
                                    break;
                                case 2:
                                    ChaterFunctionManager.settingAdmin(getActivity(), msg.obj, (TextView) clickedView, 1);
                                    break;
                                default:
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    }
                };
                ChaterFunctionManager.addOrDeleteAdmin(activity, chaterBean, handler);
                break;
            default:
                break;
        }
        // Every action, including an unmatched id, collapses the expanded row afterwards.
        mListView.mRefreshableView.collapse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paging starts over whenever the view is recreated.
        mPageIndex = 0;
        mMainView = (RelativeLayout) inflater.inflate(R.layout.fragment_visitor_list, container, false);
        return mMainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }

    @Override
    public void onLastItemVisible() {
        requestVisitor(VisitorHandler.HANDLE_MORE);
    }

    public void refresh() {
        if (mListView != null) {
            // Only when no data is present does refresh hide the list behind the loading view;
            // with data shown the list stays visible while reloading, and VisitorHandler makes it
            // visible again on reply.
            if (mItemAdapter == null || mUserList == null || mUserList.size() == ADAPTER_EMPTY_COUNT) {
                mListView.setVisibility(View.GONE);
                showLoadingView();
            }
            // Jumps to the top so that the refreshed first page is in view.
            mListView.mRefreshableView.setSelection(0);
            requestVisitor(VisitorHandler.HANDLE_REFRESH);
        }
    }

    public class VisitorHandler extends BaseHandler {
        public static final int HANDLE_REFRESH = 1;
        public static final int HANDLE_MORE = 2;

        @Override
        public void handleMessage(Message msg) {
            GetVisitorBean bean;
            switch (msg.what) {
                case HANDLE_REFRESH:
                    // The flag is cleared before anything else, so even a failed reply allows the
                    // next request.
                    mRequest = false;
                    if (getActivity() != null) {
                        mListView.onRefreshComplete();
                        mListView.setVisibility(View.VISIBLE);
                        dissmissLoadingView();
                        if (msg.obj == null) {
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_LONG).show();
                        } else {
                            bean = (GetVisitorBean) msg.obj;
                            // A successful refresh resets paging and replaces both mUserList and
                            // the adapter contents.
                            mPageIndex = 0;
                            mUserList = bean.visitors;
                            mItemAdapter.refresh(bean.visitors);
                            mItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case HANDLE_MORE:
                    mRequest = false;
                    // A failed page is dropped without a message and without advancing mPageIndex.
                    if (msg.obj == null) {
                        return;
                    }
                    bean = (GetVisitorBean) msg.obj;
                    ArrayList<UserBean> users = bean.visitors;
                    // An empty page leaves mPageIndex unchanged, so reaching the last row again
                    // requests the same offset.
                    if (users != null && users.size() != 0) {
                        mPageIndex++;
                        // mUserList is null when no refresh has succeeded yet, but the adapter is
                        // still appended to.
                        if (mUserList != null) {
                            mUserList.addAll(bean.visitors);
                        }
                        mItemAdapter.add(bean.visitors);
                        mItemAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
