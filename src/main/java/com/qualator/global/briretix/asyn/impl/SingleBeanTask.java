package com.qualator.global.briretix.asyn.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.http.bean.BrireTixDataHull;

/**
 * Base for tasks whose result is a BaseBean and whose only feedback is a toast. Subclasses supply
 * doInBackground. onPostExecute shows the success text on error code 0 when one was given, the
 * server's error message on a non-zero code, and a generic HTTP error string when the hull or its
 * entity is missing.
 */
public abstract class SingleBeanTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {

    /**
     * An empty value means success shows no toast.
     */
    private String mSuccess;

    protected Context mContext;

    public SingleBeanTask(Context context) {
        // Without a success message, a successful result is silent.
        this(context, "");
    }

    public SingleBeanTask(Context context, String success) {
        mSuccess = success;
        mContext = context;
    }

    @Override
    protected abstract BrireTixDataHull<BaseBean> doInBackground(String... strings);

    @Override
    public void onPostExecute(BrireTixDataHull<BaseBean> bean) {
        if (bean != null && bean.getDataEntity() != null) {
            BaseBean resutBean = bean.getDataEntity();
            // Error code 0 with an empty mSuccess falls through both branches and shows nothing.
            if (!TextUtils.isEmpty(mSuccess) && resutBean!=null && resutBean.errorCode == 0) {
                Toast.makeText(mContext, mSuccess, Toast.LENGTH_LONG).show();
            } else if (resutBean!=null &&resutBean.errorCode != 0) {
                Toast.makeText(mContext, resutBean.errorMessage, Toast.LENGTH_LONG).show();
            }
            // Returning here keeps the generic error toast for the case where no entity arrived.
            return;
        }
        Toast.makeText(mContext, R.string.http_error, Toast.LENGTH_LONG).show();
    }

}
