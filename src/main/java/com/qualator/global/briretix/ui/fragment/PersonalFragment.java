/*
 * Shows the signed-in user's profile panel in the home screen and sends its taps to the login,
 * profile, follows, fans, recharge, task and settings screens. PersonalManager builds and fills
 * the view and is given this fragment as its click listener. updateUserInfo and
 * setTaskRedDotStatus push new state into the manager once the view exists. onResume re-reads the
 * user bean and new-task flag from the host HomeActivity, so the host is expected to be that
 * activity, and onClick reads the stored user id to choose between the login and profile flows.
 */
package com.qualator.global.briretix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.ui.BaseFragment;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.HomePageFollowsActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.ui.activity.MainSettingsActivity;
import com.qualator.global.briretix.ui.activity.NewComerTaskActivity;
import com.qualator.global.briretix.ui.activity.PayEntryActivity;
import com.qualator.global.briretix.ui.activity.UserLogonEntryActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.ui.manager.PersonalManager;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private BrireTixPreferences mUserInfo;
    private PersonalManager mPersonalManager;
    /**
     * Set only when the host is a HomeActivity; onResume and updateUserInfo read its mUserInfoBean
     * and mIsNewTaskArrived fields through this reference.
     */
    private HomeActivity      mActivity;

    public PersonalFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            this.mActivity =(HomeActivity) activity ;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfo = BrireTixPreferences.getInstance();
        // The instance survives configuration changes, so mUserInfo and mActivity persist while
        // onCreateView builds a fresh PersonalManager for each new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       // The manager inflates the layout and registers this fragment as the click listener, which
       // is how onClick receives taps on the header, name, task, recharge, follow, fans and
       // setting views.
       mPersonalManager = new PersonalManager(getActivity(), inflater, R.layout.fragment_personal,
                container, this);
       return mPersonalManager.getRootView();
    }

    @Override
    protected void initialView() {

    }

    @Override
    protected void initialData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo(mActivity.mUserInfoBean);
    }

    /**
     * Does nothing until onCreateView has created the manager. A null bean clears the shown
     * profile rather than leaving the previous user's data, and every call resyncs the task red
     * dot from the host's flag.
     */
    public void updateUserInfo(UserInfoBean userInfo) {
        if (mPersonalManager != null) {
            if (userInfo != null) {
                mPersonalManager.refreshUserInfo(userInfo);
            } else {
                mPersonalManager.cleanUserInfo();
            }
            mPersonalManager.displayRedHot(mActivity.mIsNewTaskArrived);

        }
    }

    public void setTaskRedDotStatus(boolean status){
        if(mPersonalManager != null){
            mPersonalManager.displayRedHot(status);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_personal_header:
            case R.id.fragment_personal_userName:
                // A stored user id of 0 counts as not signed in, so the tap opens the login entry
                // instead of the user's own home page.
                if (0 == mUserInfo.getUserId()) {
                    UserLogonEntryActivity.launch(getActivity());
                } else {
                    HomePageNewActivity.launch(getActivity(), (new ChaterBean(mUserInfo.getUserId(),
                            mUserInfo.getName(), 0)));
                }
                break;
            case R.id.fragment_personal_task:
                clickPersonalTask();
                break;
            case R.id.fragment_personal_recharge:
                if(LoginManager.checkLogin(getActivity())) {
                    PayEntryActivity.launch(getActivity());
                }
                break;

            case R.id.fragment_personal_follow:
                if (LoginManager.checkLogin(getActivity())) {
                    // Follows and fans open the same activity, told apart only by the "follows" or
                    // "fans" mode string, with a bean built from the stored id and name.
                    final ChaterBean bean = new ChaterBean(mUserInfo.getUserId(), mUserInfo.getName(),
                            0);
                    HomePageFollowsActivity.launch(getActivity(),
                            "follows", bean);
                }
                break;
            case R.id.fragment_personal_fans:
                if (LoginManager.checkLogin(getActivity())) {
                    final ChaterBean bean = new ChaterBean(mUserInfo.getUserId(), mUserInfo.getName(),
                            0);
                    HomePageFollowsActivity.launch(getActivity(), "fans",
                            bean);
                }
                break;
            case R.id.fragment_personal_setting:
                MainSettingsActivity.launch(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Opens the newcomer task screen and hides the red dot at once, without waiting for the host's
     * flag to change; the next updateUserInfo call shows the dot again if mIsNewTaskArrived is
     * still true.
     */
    private void enterPersonalPage() {
        NewComerTaskActivity.launch(getActivity());
        mPersonalManager.displayRedHot(false);
    }

    private void clickPersonalTask(){
        if (LoginManager.checkLogin(getActivity())) {
            doPersonalClick();
        }
    }

    private void doPersonalClick(){
        // Both country branches call enterPersonalPage, so the task screen opens the same way for
        // every country.
        if ("id".equalsIgnoreCase(BrireTixConfiguration.getCountry())) {
            enterPersonalPage();
        }else{
            enterPersonalPage();
        }
    }
}
