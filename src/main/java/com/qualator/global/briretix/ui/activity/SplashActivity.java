/*
 * Shows no layout. At start it may start push and sends launch statistics, plus a one-off
 * first-launch event. It then opens either the guide or the home screen and finishes, so it leaves
 * the back stack.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Intent;

import com.qualator.global.briretix.asyn.impl.StatisticsTask;
import com.qualator.global.briretix.push.PushClient;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void setContentView() {
    }

    @Override
    protected void initialView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initialData() {
        BrireTixPreferences prefs = BrireTixPreferences.getInstance();
        if (prefs.isNotifySetting()) {
            PushClient.start(this);
        }
        new StatisticsTask(StatisticsTask.StatisticsAction.LAUNCH).execute();
        if (prefs.isFirstLaunch()) {
            new StatisticsTask(StatisticsTask.StatisticsAction.FIRST_LAUNCH).execute();
            // The first launch is marked after its event is queued, so later launches skip this
            // branch and the event is sent only once.
            prefs.firstLaunch();
        } else {
            prefs.setFirstInstallApp(false);
        }
        if (BrireTixTools.isDisplayGuide()) {
            startActivity(new Intent(this, TipsActivity.class));
        } else {
            HomeActivity.launch(this);
        }
        // The version record is written only after the choice between guide and home has been
        // made.
        prefs.setVersionRecord();
        finish();
    }
}
