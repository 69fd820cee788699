/*
 * Shows the user's recharge history as a pull-to-refresh list whose header row holds avatar, name
 * and balance. initialView must run before initialData, because initialData uses mListView and
 * mUserinfoView to attach the header and adapter, then shows a loading dialog and starts
 * RechargeRecordTask. The task reports back through mHandler with HANDLE_RECHARGE_REQUEST. The
 * handler fills the header and replaces mDataList, which RecordAdapter reads for its row count and
 * row contents. A pull gesture reruns the same request, and a successful response replaces the
 * whole list.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.RechargeRecordTask;
import com.qualator.global.briretix.bean.RechargeRecordBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.widget.ListEmptyView;

import java.util.ArrayList;

public class RechargeRecordActivity extends BaseActivity {
    /**
     * What-code handed to RechargeRecordTask so that its result arrives in the handler case that
     * matches it.
     */
    public static final int HANDLE_RECHARGE_REQUEST = 1;

    private PullToRefreshListView mListView;
    /**
     * Replaced, not appended to, on each successful response. It stays null until the first one,
     * which getCount treats as zero rows.
     */
    private ArrayList<RechargeRecordBean.RechargeBean> mDataList;
    private ListEmptyView mEmptyView;
    private RecordAdapter mAdapter;
    private View mUserinfoView;
    private TextView mNameTextView;
    private TextView mBalanceTextView;
    private SimpleDraweeView mHeadImageView;

    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_RECHARGE_REQUEST:
                    // Both the loading dialog and the pull indicator are stopped before the result
                    // is checked, so neither is left showing when the response is a failure.
                    dismissLoadingDialog();

                    mListView.onRefreshComplete();
                    // A null result counts as a network failure: the screen shows http_error and
                    // closes instead of showing an empty list.
                    if (msg.obj == null) {
                        Toast.makeText(RechargeRecordActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                        RechargeRecordActivity.this.finish();
                        return;
                    }

                    RechargeRecordBean bean = (RechargeRecordBean) msg.obj;
                    // errorCode 0 is success. Any other code shows the server's errorMessage and
                    // leaves the header and rows from the last successful response untouched.
                    if (bean.errorCode == 0) {
                        ImageLoader.loadImage(mHeadImageView, bean.imageIcon);
                        // bean.balance fills the format placeholder in the
                        // activity_recharge_record_balance string.
                        mBalanceTextView.setText(String.format(getResources().getString(R.string.activity_recharge_record_balance), bean.balance));
                        mNameTextView.setText(bean.userName);
                        // Swapping in the new list and then calling notifyDataSetChanged makes
                        // getCount and getView read the new rows; without the notify the ListView
                        // keeps its old row count.
                        mDataList = bean.list;
                        mAdapter.notifyDataSetChanged();

                    } else {// request error
                        Toast.makeText(RechargeRecordActivity.this, bean.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, RechargeRecordActivity.class);
        context.startActivity(intent);
    }

    private void requestRecord() {
        RechargeRecordTask task = new RechargeRecordTask(mHandler, HANDLE_RECHARGE_REQUEST);

        task.execute();
    }

    public void initUserInfoView(){
        // Inflated against the inner ListView with attachToRoot false, so it gets list-child
        // layout params without being added. initialData adds it as a header.
        mUserinfoView = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_head, mListView.getRefreshableView(), false);
        mHeadImageView = (SimpleDraweeView) mUserinfoView.findViewById(R.id.imageview_head);
        mNameTextView = (TextView) mUserinfoView.findViewById(R.id.textview_name);
        mBalanceTextView = (TextView) mUserinfoView.findViewById(R.id.textview_balance);

    }

    @Override
    protected void initialData() {
        mAdapter = new RecordAdapter();

        // The header is added before setAdapter, because older Android releases reject ListView
        // headers added after an adapter is set.
        mListView.getRefreshableView().addHeaderView(mUserinfoView);

        mListView.setAdapter(mAdapter);

        showLoadingDialog(true);
        requestRecord();
    }

    @Override
    protected void initialView() {
        mListView = (PullToRefreshListView) findViewById(R.id.recharge_record_listview);
        mEmptyView = new ListEmptyView(this);
        mEmptyView.attachToListView(mListView.getRefreshableView());
        initUserInfoView();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_recharge_record);
    }

    @Override
    protected void setListener() {
        // A pull reruns the same request; the handler's onRefreshComplete call hides the pull
        // indicator when the result arrives.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestRecord();
            }
        });
    }

    // ----------------------------------- ADAPTER ---------------------------------------/

    private class RecordAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(RechargeRecordActivity.this);

        @Override
        public int getCount() {
            // A null list gives 0 rows, so the ListView can lay out before any response has
            // arrived.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled. A freshly inflated row caches its four TextViews in a Holder
            // stored as its tag, and a reused row reads them back, so findViewById runs once per
            // inflated row.
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_recharge_record, parent, false);
                holder = new Holder();
                holder.textview_data = (TextView) convertView.findViewById(R.id.textview_data);
                holder.textview_money = (TextView) convertView.findViewById(R.id.textview_money);
                holder.textview_serial = (TextView) convertView.findViewById(R.id.textview_serial);
                holder.textview_state = (TextView) convertView.findViewById(R.id.textview_state);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (mDataList != null) {
                RechargeRecordBean.RechargeBean item = mDataList.get(position);
                holder.textview_data.setText(item.time);
                holder.textview_money.setText(item.value);
                holder.textview_serial.setText(item.orderId);

                // Status mapping: "1" gives success text with the success icon, "0" gives fail
                // text and "2" gives unknown text, both without an icon. Any other value keeps the
                // default success text.
                int orderState = R.string.pay_state_success;
                if ("1".equals(item.orderStatus)) { // success
                    orderState = R.string.pay_state_success;
                    holder.textview_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activity_recharge_record_success, 0, 0, 0);
                } else if ("0".equals(item.orderStatus)) {  // fail
                    orderState = R.string.pay_state_fail;
                    // The icon is cleared explicitly because a recycled view may still show the
                    // success drawable from the row it last displayed.
                    holder.textview_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if ("2".equals(item.orderStatus)) {  // unknow
                    holder.textview_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    orderState = R.string.pay_state_unknow;
                }
                holder.textview_state.setText(orderState);

                convertView.setBackgroundColor(getResources().getColor(R.color.pay_record_item_two));

            }
            return convertView;
        }

        /**
         * Caches the row's TextViews for the date, amount, serial number and state.
         */
        private class Holder {
            TextView textview_data;
            TextView textview_money;
            TextView textview_serial;
            TextView textview_state;
        }
    }

}
