/*
 * Exercises the car picker on the Profile tab of the logged-in user's own page, then the trip to
 * the car store and back. The test credits gold through the server's test endpoint, buys two cars,
 * and opens HomePageNewActivity on itself through an ActivityController so it can pause it later.
 * After switching to Profile, it picks the second car and checks the choice marks. It then pauses
 * the page and polls the user info until the enabled car is the picked one. Finally it opens the
 * store from the third child and checks that back from BuyCarActivity finishes the store and
 * starts a page that shows the car section again.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.widget.UserCarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My page's Profile tab: choose the car I enter rooms with, or open the car store. */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest extends StandInServerTest {

    @Test
    public void chooseMyCarSavedOnLeavingAndBuyCarOpensTheStore() throws Exception {
        final UserInfoBean me = login("fb-driver");
        // Credits 600 gold to this user through the server's test endpoint ahead of the two
        // purchases.
        post("/test/credit", "uid=" + me.userId + "&gold=600");
        BrireTixHttpApi.requestBuyCarGood("211");
        BrireTixHttpApi.requestBuyCarGood("221");
        // The controller is kept, not just the activity, so the test can drive pause later.
        final ActivityController<HomePageNewActivity> controller = Robolectric.buildActivity(HomePageNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageNewActivity.class)
                        .putExtra("intent_data", new ChaterBean(me.userId, me.name, 0L))).setup();
        final HomePageNewActivity page = controller.get();
        await(() -> page.mListView.getHeaderViewsCount() == 1);
        page.mListView.findViewById(R.id.button_profile).performClick();
        await(() -> page.mListView.findViewById(R.id.layout_personal_car) != null);

        // The scooter, bought first, is the one in use; the sports car is picked instead.
        final ViewGroup cars = (ViewGroup) page.mListView.findViewById(R.id.layout_personal_car);
        // There are three children: the two bought cars and, last, the entry that opens the store,
        // as the click on child 2 shows.
        assertEquals(3, cars.getChildCount());
        final UserCarView sports = (UserCarView) cars.getChildAt(1);
        assertEquals("Sports car", ((TextView) sports.findViewById(R.id.textview_car_name)).getText().toString());
        // The choose mark is INVISIBLE, not GONE, on a car that is not chosen. Picking a car shows
        // the mark on it and hides it on the scooter at index 0.
        assertEquals(View.INVISIBLE, sports.findViewById(R.id.imageview_choose_car).getVisibility());
        sports.performClick();
        assertEquals(View.VISIBLE, sports.findViewById(R.id.imageview_choose_car).getVisibility());
        assertEquals(View.INVISIBLE, cars.getChildAt(0).findViewById(R.id.imageview_choose_car).getVisibility());

        // Pausing is what saves the choice. The loop answers from the first enabled car, so it
        // passes only when that car is "22". It returns false when no car is enabled, which keeps
        // await polling.
        controller.pause();
        await(() -> {
            for (UserBean.UserCarBean car : BrireTixHttpApi.requestUserInfo(String.valueOf(me.userId)).getDataEntity().cars) {
                if (car.isEnable()) {
                    return "22".equals(car.carId);
                }
            }
            return false;
        });

        cars.getChildAt(2).performClick();
        final Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyCarActivity.class.getName(), store.getComponent().getClassName());
        // Back from the store opens my page again on its Profile tab.
        final BuyCarActivity buy = Robolectric.buildActivity(BuyCarActivity.class, store).setup().get();
        // Back in the store starts a page intent and finishes the store. That intent is built into
        // a fresh HomePageNewActivity, which must reach the car section without a click on
        // Profile.
        buy.onBackPressed();
        final Intent again = shadowOf(buy).getNextStartedActivity();
        assertTrue(buy.isFinishing());
        final HomePageNewActivity mine = Robolectric.buildActivity(HomePageNewActivity.class, again).setup().get();
        await(() -> mine.mListView.findViewById(R.id.layout_personal_car) != null);
    }
}
