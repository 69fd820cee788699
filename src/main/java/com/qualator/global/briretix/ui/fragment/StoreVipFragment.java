/*
 * Shows the VIP store as two grids, one of goods to buy and one of privilege explanations, both
 * filled from a single StoreInfoTask response. initialData gives each grid an adapter with a null
 * list and shows the loading view. When the task calls back, it puts the response lists into the
 * adapters. Tapping a good passes a login check and then opens a confirmation dialog, whose
 * positive button starts a BuyGoodTask. That task's result comes back to mHandler as message
 * HANDLE_BUY_GOOD, which dismisses the host's loading dialog and acts on the error code. The
 * layout is inflated in onCreateView and looked up in initialView, and initialData and setListener
 * use the grids found there.
 */
package com.qualator.global.briretix.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.BuyGoodTask;
import com.qualator.global.briretix.asyn.impl.StoreInfoTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.RankActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.ui.manager.RechargeManager;
import com.qualator.global.briretix.widget.MyGridView;

import java.util.List;

public class StoreVipFragment extends LoadingFragment implements AdapterView.OnItemClickListener {
    /**
     * Message what value passed to BuyGoodTask and matched in mHandler to recognise a purchase
     * result.
     */
    private static final int HANDLE_BUY_GOOD = 1;
    /**
     * Purchase error code that leads to the recharge tips rather than a plain toast.
     */
    private static final int ERROR_CODE_NOT_ENOUGH = 555;
    private View mView;
    private MyGridView mGridVip;
    private MyGridView mGridExplain;
    private GridVipAdapter mGridVipAdapter;
    private GridExplainAdapter mGridExplainAdapter;
    private FrameLayout mLoadingLayout;


    @Override
    protected void initialData() {
        // Adapters are created only once, so a repeated initialData rebinds the existing ones; the
        // null list makes getCount return 0 until data arrives.
        if (mGridVipAdapter == null) {
            mGridVipAdapter = new GridVipAdapter(getActivity(),
                    null);
        }
        if (mGridExplainAdapter == null) {
            mGridExplainAdapter = new GridExplainAdapter(getActivity(),
                    null);
        }
        // Relies on initialView having already looked up both grids; before that these fields are
        // null.
        mGridVip.setAdapter(mGridVipAdapter);
        mGridExplain.setAdapter(mGridExplainAdapter);
        StoreInfoTask storeInfoTask = new StoreInfoTask(getActivity());
        storeInfoTask.setmCallBack(new StoreInfoTask.StoreBeanBack() {
            @Override
            public void onFinish(int fromCache, StoreBean bean) {
                // The loading view is dismissed whatever the outcome, before the activity check,
                // so a failed request never leaves it showing.
                dissmissLoadingView();
                // The task can finish after the fragment has been detached, in which case no UI
                // work is done.
                if (getActivity() != null) {
                    if (bean != null) {
                        // Only errorCode 0 replaces the lists; any other code shows the server
                        // message and keeps the current grid contents, and a null bean means the
                        // request itself failed.
                        if (bean.errorCode == 0) {
                            mGridVipAdapter.mList = bean.goodList;
                            mGridVipAdapter.notifyDataSetChanged();
                            mGridExplainAdapter.mList = bean.privilegeList;
                            mGridExplainAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), bean.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Shown before the task starts so that the dismiss in onFinish always follows it.
        showLoadingView();
        storeInfoTask.start();
    }

    /**
     * Runs after the confirm dialog's positive button; msg.obj is the BaseBean result of the
     * purchase, or null when the call produced none.
     */
    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_BUY_GOOD:
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        if (msg.obj == null) {
                            Toast.makeText(getActivity(), R.string.store_buy_tips_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            BaseBean bean = (BaseBean) msg.obj;
                            if (bean.errorCode == 0) {
                                Toast.makeText(getActivity(), R.string.store_buy_tips_success, Toast.LENGTH_SHORT).show();
                                // On success, a RankActivity host opened from private chat is
                                // finished, returning the user there; any other host stays open.
                                if (getActivity() instanceof RankActivity) {
                                    RankActivity activity = (RankActivity) getActivity();
                                    if (RankActivity.isFromPrivateChat) {
                                        ((RankActivity) getActivity()).finish();
                                    }
                                }
                            } else if (ERROR_CODE_NOT_ENOUGH == bean.errorCode) {
                                // Balance-too-low result shows the recharge prompt instead of a
                                // toast.
                                RechargeManager.balanceNotEnoughTips(getActivity());
                            } else if (500 == bean.errorCode) {
                                // Code 500 opens the login screen and shows the server message;
                                // any other non-zero code gets no feedback at all.
                                LoginManager.startUserLogonActivity(getActivity());
                                Toast.makeText(getActivity(), bean.errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initialView() {
        mGridVip = (MyGridView) mView.findViewById(R.id.store_grid_vip);
        mGridExplain = (MyGridView) mView.findViewById(R.id.store_grid_explain);
        mGridExplain.setFocusable(false);
        mLoadingLayout = (FrameLayout) mView.findViewById(R.id.layout_loading);
        attachToView(mLoadingLayout);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_store_vip, container, false);
        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // checkLogin gates the purchase; when it returns false nothing more happens here.
        if (LoginManager.checkLogin(getActivity())) {
            final StoreBean.StoreVipBean bean = (StoreBean.StoreVipBean) mGridVipAdapter.getItem(position);
            if (bean != null) {
                // The format string receives the good's current price first and its duration text
                // second.
                new AlertDialog.Builder(getActivity()).setMessage(String.format(getString(R.string.store_buy_dialog_message), bean.nowPrice, bean.time)).setPositiveButton(R.string.store_buy_dialog_message_left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity) getActivity()).showLoadingDialog();
                        // showLoadingDialog above is paired with the dismissLoadingDialog in
                        // mHandler, which the task reaches by posting HANDLE_BUY_GOOD with its
                        // result.
                        BuyGoodTask buyGoodTask = new BuyGoodTask(mHandler, HANDLE_BUY_GOOD);
                        buyGoodTask.execute(bean.id);
                    }
                }).setNegativeButton(R.string.store_buy_dialog_message_right, null).show();
            }
        }
    }

    @Override
    protected void setListener() {
        // Only the goods grid reacts to taps; the explain grid gets no listener.
        mGridVip.setOnItemClickListener(this);
    }

    /**
     * Adapter for the goods grid; the StoreInfoTask callback assigns mList directly and then calls
     * notifyDataSetChanged.
     */
    public class GridVipAdapter extends BaseAdapter {
        private Context mContext;
        private List<StoreBean.StoreVipBean> mList;
        private LayoutInflater mLayoutInflater;

        public GridVipAdapter(Context context, List<StoreBean.StoreVipBean> list) {
            mContext = context;
            mList = list;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null while no data has loaded, and onItemClick checks for that.
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View recycling: a new cell inflates the layout and caches its TextViews in a Holder
            // tag, while a recycled cell reads that Holder back.
            if (convertView == null) {
                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.store_grid_vip_item, parent, false);
                holder.vipNewPrice = (TextView) convertView.findViewById(R.id.store_vip_price);
                holder.vipPrice = (TextView) convertView.findViewById(R.id.store_vip_original_price);
                holder.vipTime = (TextView) convertView.findViewById(R.id.store_vip_time);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // No null check on mList is needed because getCount returns 0 while it is null, so the
            // grid requests no cells.
            StoreBean.StoreVipBean store = mList.get(position);

            if (store != null) {
                Resources resources = getResources();
                // 无折扣时只显示现价，有折扣时原价加删除线
                if (!store.isDiscount()) {
                    holder.vipNewPrice.setVisibility(View.GONE);
                    holder.vipPrice.setText(String.valueOf(store.nowPrice));
                    holder.vipPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    holder.vipPrice.setTextColor(resources.getColor(R.color.home_menu_text_enable));
                } else {
                    holder.vipNewPrice.setVisibility(View.VISIBLE);
                    holder.vipNewPrice.setText(String.valueOf(store.nowPrice));
                    holder.vipPrice.setText(String.valueOf(store.price));
                    holder.vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.vipPrice.setTextColor(resources.getColor(R.color.home_menu_text_enable));
                }
                holder.vipTime.setText(store.time);
                ImageLoader.loadImage(holder.explainIcon, store.priceIconUrl);
            }

            return convertView;
        }
    }

    /**
     * Adapter for the privilege grid, also filled directly by the StoreInfoTask callback; each
     * item supplies a title, tips text and an icon URL.
     */
    public class GridExplainAdapter extends BaseAdapter {
        private Context mContext;
        private List<StoreBean.StoreVipBean> mList;
        private LayoutInflater mLayoutInflater;

        public GridExplainAdapter(Context context, List<StoreBean.StoreVipBean> list) {
            mContext = context;
            mList = list;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean, and nothing in this class reads items
            // back from this adapter.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.store_grid_explain_item, parent, false);
                holder.explainIcon = (SimpleDraweeView) convertView.findViewById(R.id.store_explain_icon);
                holder.title = (TextView) convertView.findViewById(R.id.store_explain_title);
                holder.tips = (TextView) convertView.findViewById(R.id.store_explain_tips);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            StoreBean.StoreVipBean store = mList.get(position);

            if (store != null) {
                holder.title.setText(store.title);
                holder.tips.setText(store.tips);
                ImageLoader.loadImage(holder.explainIcon, store.explainIcon);
            }
            return convertView;
        }
    }

    /**
     * One Holder type serves both adapters; each adapter fills only the fields of its own cell
     * layout and leaves the others null.
     */
    class Holder {
        TextView vipPrice;
        TextView vipNewPrice;
        TextView vipTime;
        SimpleDraweeView explainIcon;
        TextView title;
        TextView tips;
    }
}
