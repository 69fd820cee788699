/*
 * Shows the store's car goods in a grid and lets a signed-in user open the purchase screen for
 * one. initialData binds the empty adapter, shows the loading overlay and starts a StoreCarTask.
 * The task's callback fills the adapter's list on success or shows an error toast. Each grid cell
 * shows the name, description and image from a StoreCarBean, and its buy button runs the login
 * check and then opens StoreBuyCarActivity.
 */
package com.qualator.global.briretix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.StoreCarTask;
import com.qualator.global.briretix.asyn.impl.StoreInfoTask;
import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.activity.StoreBuyCarActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.widget.MyGridView;

import java.util.List;

public class StoreCarFragment extends LoadingFragment {
    private static final String TAG = "StoreCarFragment";

    private View          mView;
    private MyGridView          mGridView;
    private GridCarAdapter mAdapter;
    private FrameLayout mLoadingLayout;

    public StoreCarFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_store_car, container, false);
        return mView;
    }

    @Override
    protected void initialView() {
        mGridView =(MyGridView) mView.findViewById(R.id.store_car_grid);
        mLoadingLayout = (FrameLayout) mView.findViewById(R.id.layout_loading);
        // The adapter starts with a null list, which getCount reports as 0 rows until the task
        // result arrives. An existing adapter is kept, so its rows survive a rebuilt view.
        if (mAdapter == null) {
            mAdapter = new GridCarAdapter(getActivity(),null);
        }
        // The loading overlay is attached to this layout inside the fragment view, not to the root
        // view.
        attachToView(mLoadingLayout);
    }

    @Override
    protected void initialData() {
        mGridView.setAdapter(mAdapter);
        StoreCarTask task = new StoreCarTask(getActivity());
        task.setmCallBack(new StoreInfoTask.StoreBeanBack() {
            @Override
            public void onFinish(int code, StoreBean bean) {
                // Dismissed before any check, so the overlay hides on success, on a server error
                // and on a missing result alike.
                dissmissLoadingView();
                // Results that arrive after the fragment has left its activity are ignored
                // entirely, including the toasts that need the activity as context.
                if(getActivity()!=null) {
                    if (bean != null) {
                        // An error code of 0 means success and replaces the whole list. Any other
                        // code shows the server's errorMessage and keeps the current rows.
                        if(bean.errorCode==0) {
                            mAdapter.mList = bean.carList;
                            mAdapter.notifyDataSetChanged();
                        }
                        else{
                            Toast.makeText(getActivity(), bean.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null bean is reported as a generic HTTP error.
                        Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        showLoadingView();
        task.start();
    }

    @Override
    protected void setListener() {

    }


    /**
     * Its list field is assigned directly by the task callback in the outer class before
     * notifyDataSetChanged is called.
     */
    public class GridCarAdapter extends BaseAdapter {
        private List<StoreBean.StoreCarBean> mList;
        private LayoutInflater                          mLayoutInflater;
        private Context                                 mContext;

        public GridCarAdapter(Context context, List<StoreBean.StoreCarBean> list) {
            mContext = context;
            mList = list;
            mLayoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are addressed by position only; getView reads the bean straight from mList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a new cell is inflated and its child views are cached in its
            // tag, while a recycled cell reuses the cached views.
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.store_grid_car_item, parent, false);
                holder.goodsIcon = (SimpleDraweeView) convertView
                        .findViewById(R.id.store_car_goods_icon);
                holder.goodsName = (TextView) convertView
                        .findViewById(R.id.store_car_goods_name);
                holder.goodsDescription = (TextView) convertView
                        .findViewById(R.id.store_car_goods_description);
                holder.confirmBtn =(TextView) convertView
                        .findViewById(R.id.store_car_buy_btn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final StoreBean.StoreCarBean bean = mList.get(position);
            // A null entry leaves the recycled cell showing its previous contents, including its
            // previous click listener.
            if (bean != null) {
                holder.goodsName.setText(bean.name);
                holder.goodsDescription.setText(bean.description);
                ImageLoader.loadImage(holder.goodsIcon,bean.goodsUrl);
                // The listener is replaced on every bind, so a recycled cell buys the car now at
                // this position, identified by bean.id.
                holder.confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(LoginManager.checkLogin(getActivity())) {
                            StoreBuyCarActivity.launch(getActivity(), bean.id);
                        }
                    }
                });
            }


            return convertView;
        }
    }

    /**
     * Caches a cell's four child views; as a non-static inner class, each instance also holds a
     * reference to the fragment.
     */
    class Holder {
        SimpleDraweeView goodsIcon;
        TextView goodsName;
        TextView goodsDescription;
        TextView    confirmBtn;
    }
}
