/*
 * Takes a typed location and runs a nearby-place lookup in the background. It fills a list with
 * one description per result. The search starts from the title bar's setting button, not from the
 * keyboard. The adapter holds only strings, so mLocationList is the parallel list that gives a
 * tapped row its lat, lng and place id.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.ListSelectAdapter;
import com.qualator.global.briretix.asyn.impl.LocationInfoTask;
import com.qualator.global.briretix.bean.LocationInfoBean;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.manager.HomePageSettingManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

import java.util.ArrayList;

/**
 * Lists the places near the typed "lat,lng" (LocationInfoTask); the tapped one goes back to the
 * caller as intent_data, lat, lng and place_id. No location permission is declared, so the
 * position is typed, not read from the device.
 */
public class SelectLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** Metres. */
    private static final String RADIUS = "1000";

    private BrireTixTitleBar mTitleBar;
    private EditText mEditText;
    private ListView mListView;
    private ListSelectAdapter mAdapter;
    /**
     * After a successful search, adapter row i shows entry i here.
     */
    private ArrayList<LocationInfoBean.LocationBean> mLocationList;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SelectLocationActivity.class);
        // The caller receives the choice in onActivityResult under
        // HomePageSettingManager.ACTIVITY_RESULT_LOCATION.
        activity.startActivityForResult(intent, HomePageSettingManager.ACTIVITY_RESULT_LOCATION);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_location);
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.home_page_title_bar);
        mEditText = (EditText) findViewById(R.id.select_location_edit);
        mListView = (ListView) findViewById(R.id.select_location_list);
        mAdapter = new ListSelectAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {

            @Override
            public void onSettingBtn() {
                // Trimmed so that a query of only spaces counts as empty and search ignores it.
                search(mEditText.getText().toString().trim());
            }

            @Override
            public void onBackBtn() {
            }
        });
    }

    @Override
    protected void initialData() {
        // The setting button gets a confirm background here, and that same button triggers search.
        mTitleBar.setSettingBtnBg(R.drawable.selecter_right_corner_confirm);
    }

    private void search(String location) {
        // Empty input starts no task and shows no loading dialog.
        if (TextUtils.isEmpty(location)) {
            return;
        }
        LocationInfoTask task = new LocationInfoTask(this, location, RADIUS, BrireTixTools.getLocaleLanguage());
        task.setmCallBack(new LocationInfoTask.LocationBeanBack() {
            @Override
            public void onFinish(int what, LocationInfoBean locationInfoBean) {
                dismissLoadingDialog();
                // The list is cleared on every outcome, so a failed search leaves it empty instead
                // of showing the previous results.
                mAdapter.clear();
                if (what == LocationInfoTask.LocationBeanBack.SUCCESS && locationInfoBean.locationList != null) {
                    mLocationList = locationInfoBean.locationList;
                    for (LocationInfoBean.LocationBean bean : mLocationList) {
                        mAdapter.addString(bean.getLocationInfo());
                    }
                } else {
                    Toast.makeText(SelectLocationActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // The loading dialog is shown before start and dismissed first thing in onFinish, whatever
        // the result.
        showLoadingDialog();
        task.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mLocationList directly, which relies on the adapter having one row per
        // bean in the same order.
        LocationInfoBean.LocationBean bean = mLocationList.get(position);
        Intent data = new Intent();
        data.putExtra("intent_data", bean.getLocationInfo());
        data.putExtra("lat", bean.lat);
        data.putExtra("lng", bean.lng);
        data.putExtra("place_id", bean.placeId);
        setResult(RESULT_OK, data);
        finish();
    }
}
