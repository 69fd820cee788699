/*
 * Drives BrireTixHttpAsyncTask with hand-made hulls and records which callback it picks: network
 * error, missing entity, success with the data type as index, or no connectivity, which wins even
 * over a good hull.
 */
package com.qualator.global.briretix.asyn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.http.bean.BrireTixDataHull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrireTixHttpAsyncTaskTest {

    /** Runs the task on a worker thread; returns the callbacks, which wait for the main looper. */
    private String dispatch(final BrireTixDataHull<BaseBean> hull) throws Exception {
        // Each callback appends to one builder, so the returned text shows which callbacks ran and
        // in what order.
        final StringBuilder calls = new StringBuilder();
        final BrireTixHttpAsyncTask<BaseBean> task = new BrireTixHttpAsyncTask<BaseBean>(
                RuntimeEnvironment.getApplication()) {
            @Override
            public BrireTixDataHull<BaseBean> doInBackground() {
                return hull;
            }

            @Override
            public void onPostExecute(int index, BaseBean result) {
                calls.append("onPostExecute ").append(index);
            }

            @Override
            public void netNull() {
                calls.append("netNull");
            }

            @Override
            public void netErr(int code, String msg) {
                calls.append("netErr ").append(code);
            }

            @Override
            public void dataNull(int code, String msg) {
                calls.append("dataNull ").append(msg);
            }
        };
        // run is called on its own thread and joined, so doInBackground has finished before the
        // checks below.
        Thread worker = new Thread(task::run);
        worker.start();
        worker.join();
        // Nothing may be recorded yet: the callbacks are posted to the main looper, not run on the
        // worker thread.
        assertEquals("", calls.toString());
        // Idling the paused main looper runs the posted callback.
        shadowOf(Looper.getMainLooper()).idle();
        return calls.toString();
    }

    private static BrireTixDataHull<BaseBean> hull(int type, BaseBean entity) {
        BrireTixDataHull<BaseBean> hull = new BrireTixDataHull<BaseBean>();
        hull.setDataType(type);
        hull.setDataEntity(entity);
        // The source text is what dataNull receives as its message, so that test expects "dataNull
        // {}".
        hull.setSourceData("{}");
        return hull;
    }

    @Test
    public void noHullOrNetworkErrorGoesToNetErr() throws Exception {
        // A null hull and a NET_ERROR hull both report code 257.
        assertEquals("netErr 257", dispatch(null));
        assertEquals("netErr 257", dispatch(hull(BrireTixDataHull.NET_ERROR, null)));
    }

    @Test
    public void missingEntityGoesToDataNull() throws Exception {
        assertEquals("dataNull {}", dispatch(hull(BrireTixDataHull.DATA_ERROR, null)));
    }

    @Test
    public void entityGoesToOnPostExecuteWithDataType() throws Exception {
        assertEquals("onPostExecute 259", dispatch(hull(BrireTixDataHull.DATA_OK, new BaseBean())));
    }

    @Test
    public void noConnectivityGoesToNetNull() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the task reports netNull although the hull itself is DATA_OK.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("netNull", dispatch(hull(BrireTixDataHull.DATA_OK, new BaseBean())));
    }
}
