/*
 * Loads a car's store entry by the id passed in intent_data. It shows the icon, name, days left
 * and a list of priced periods, and buys the tapped period after a confirmation dialog. Loading
 * uses a callback task, while buying posts its result to mHandler with what HANDLE_BUY_CAR.
 * mMonthList keeps the period beans in adapter row order, so a row position maps straight to the
 * id sent to BuyCarGoodTask. A successful purchase refreshes only the days line, not the list.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.ListSelectAdapter;
import com.qualator.global.briretix.asyn.impl.BuyCarGoodTask;
import com.qualator.global.briretix.asyn.impl.StoreBuyCarTask;
import com.qualator.global.briretix.asyn.impl.StoreInfoTask;
import com.qualator.global.briretix.bean.StoreBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.ui.manager.RechargeManager;

import java.util.ArrayList;

/**
 * Buys or renews one car: lists its periods (StoreBuyCarTask) and buys the tapped one (BuyCarGoodTask).
 */
public class StoreBuyCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * This is the what code given to BuyCarGoodTask and switched on in mHandler, so the two must
     * match.
     */
    private static final int HANDLE_BUY_CAR = 1;
    /**
     * Server error code for an insufficient balance, which sends the user to the recharge prompt.
     */
    private static final int ERROR_CODE_NOT_ENOUGH = 555;

    private SimpleDraweeView mCarIcon;
    private TextView mCarName;
    private TextView mCarDays;
    private ListView mListView;
    private ListSelectAdapter mAdapter;
    private ArrayList<StoreBean.StoreCarMonthBean> mMonthList;

    /**
     * Receives BuyCarGoodTask results; a null obj means the request failed.
     */
    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value falls through and is ignored.
            switch (msg.what) {
                case HANDLE_BUY_CAR:
                    dismissLoadingDialog();
                    if (msg.obj == null) {
                        Toast.makeText(StoreBuyCarActivity.this, R.string.store_buy_tips_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        StoreBean bean = (StoreBean) msg.obj;
                        if (bean.errorCode == 0) {
                            Toast.makeText(StoreBuyCarActivity.this, R.string.store_buy_tips_success, Toast.LENGTH_SHORT).show();
                            // Days are refreshed from buyCarBean.userCar of the purchase response,
                            // and showDays ignores a null value.
                            showDays(bean.buyCarBean.userCar);
                        } else if (ERROR_CODE_NOT_ENOUGH == bean.errorCode) {
                            RechargeManager.balanceNotEnoughTips(StoreBuyCarActivity.this);
                        } else if (500 == bean.errorCode) {
                            LoginManager.startUserLogonActivity(StoreBuyCarActivity.this);
                            Toast.makeText(StoreBuyCarActivity.this, bean.errorMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StoreBuyCarActivity.this, R.string.store_buy_tips_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    public static void launch(Context context, String carId) {
        Intent intent = new Intent(context, StoreBuyCarActivity.class);
        intent.putExtra("intent_data", carId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_store_buy_car);
    }

    @Override
    protected void initialView() {
        mCarIcon = (SimpleDraweeView) findViewById(R.id.store_buy_car_icon);
        mCarName = (TextView) findViewById(R.id.store_buy_car_name);
        mCarDays = (TextView) findViewById(R.id.store_buy_car_days);
        mListView = (ListView) findViewById(R.id.store_buy_car_list);
        mAdapter = new ListSelectAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initialData() {
        // A missing extra passes null to the task as the car id.
        StoreBuyCarTask task = new StoreBuyCarTask(this, getIntent().getStringExtra("intent_data"));
        task.setmCallBack(new StoreInfoTask.StoreBeanBack() {
            @Override
            public void onFinish(int code, StoreBean bean) {
                dismissLoadingDialog();
                // A null bean means the request failed, and a non-zero errorCode shows the
                // server's own message.
                if (bean != null) {
                    if (bean.errorCode == 0) {
                        showCar(bean.buyCarBean);
                    } else {
                        Toast.makeText(StoreBuyCarActivity.this, bean.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StoreBuyCarActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is shown before start and closed first thing in onFinish.
        showLoadingDialog();
        task.start();
    }

    /**
     * Icon, name and days left (0 unless owned) come with the car (currentCar).
     */
    private void showCar(StoreBean.StoreBuyCarBean car) {
        // Icon, name and days are set only when userCar is present, but the period list is filled
        // either way.
        if (car.userCar != null) {
            ImageLoader.loadImage(mCarIcon, car.goodsUrl);
            mCarName.setText(car.googsName);
            showDays(car.userCar);
        }
        // Stored so that onItemClick can map a row position to its period bean.
        mMonthList = car.monthList;
        mAdapter.clear();
        if (mMonthList != null) {
            for (StoreBean.StoreCarMonthBean month : mMonthList) {
                // Each row is formatted from the period's name and current price through a string
                // resource.
                mAdapter.addString(getString(R.string.store_buy_car_month, month.name, month.nowPrice));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null userCar leaves the current days text unchanged.
     */
    private void showDays(StoreBean.StoreUserCar userCar) {
        if (userCar != null) {
            mCarDays.setText(getString(R.string.home_page_user_car_day, userCar.days));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so the dialog's click listener can read the chosen period's id.
        final StoreBean.StoreCarMonthBean month = mMonthList.get(position);
        new AlertDialog.Builder(this).setMessage(getString(R.string.store_buy_dialog_message, month.nowPrice, month.name)).setPositiveButton(R.string.store_buy_dialog_message_left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                // The loading dialog opened here is closed in the HANDLE_BUY_CAR case of mHandler.
                new BuyCarGoodTask(StoreBuyCarActivity.this, mHandler, HANDLE_BUY_CAR, month.id).start();
            }
        }).setNegativeButton(R.string.store_buy_dialog_message_right, null).show();
    }
}
