/*
 * Robolectric tests of the found tab's entries, the leaderboards and the store. Each test builds
 * Home or RankActivity and taps through, with open() reading each started screen off the starter's
 * shadow and building it. A few server calls (credit, a gift, a purchase) set up balances and
 * spending first. Login state decides where a tap leads. Without a session, recharge goes to the
 * login screen and an expired session sends a purchase there too. Signed in, recharge reaches the
 * payment screen and buying succeeds once the balance covers the price.
 */
package com.qualator.global.briretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.BuyCarActivity;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.PayEntryActivity;
import com.qualator.global.briretix.ui.activity.RankActivity;
import com.qualator.global.briretix.ui.activity.StoreBuyCarActivity;
import com.qualator.global.briretix.ui.activity.UserLogonEntryActivity;
import com.qualator.global.briretix.widget.RankListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The found tab, the leaderboards and the store (VIP and cars), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FoundStoreTest extends StandInServerTest {

    /** Clicks a view and returns the screen it started, which Robolectric then builds as Android would. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        // Consumes the next started intent, so a screen can be opened only once per click. Any
        // intent started earlier and not yet read would be taken here instead.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static HomeActivity foundTab() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_found).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void foundTabOpensRankRechargeStoreSquareAndBanner() throws Exception {
        // Clears the stored id so Found starts signed out, which makes recharge open the login
        // screen.
        BrireTixPreferences.getInstance().setBaseId(0, "");
        final HomeActivity home = foundTab();
        open(home, home.findViewById(R.id.fragment_found_recharge), UserLogonEntryActivity.class);
        home.findViewById(R.id.fragment_found_square).performClick();
        // Square shows a confirmation toast instead of opening a screen.
        assertEquals(home.getString(R.string.fragment_found_square_confirm), ShadowToast.getTextOfLatestToast());
        final RankActivity rank = open(home, home.findViewById(R.id.fragment_found_rank), RankActivity.class);
        // Rank and store are both RankActivity. The fragment tag and the title tell them apart.
        assertEquals("rank", rank.getSupportFragmentManager().findFragmentById(R.id.activity_rank_content).getTag());
        final RankActivity store = open(home, home.findViewById(R.id.fragment_found_store), RankActivity.class);
        assertEquals(home.getString(R.string.fragment_found_store),
                ((TextView) store.findViewById(R.id.activity_rank_titleBar__title)).getText().toString());
        final BuyCarActivity cars = open(home, home.findViewById(R.id.fragment_found_banner), BuyCarActivity.class);

        // The banner's car list opens a car with its periods once the user has logged in.
        login("fb-found");
        final GridView grid = (GridView) cars.findViewById(R.id.store_car_grid);
        await(() -> grid.getChildCount() == 2);
        final StoreBuyCarActivity car = open(cars, grid.getChildAt(1).findViewById(R.id.store_car_buy_btn),
                StoreBuyCarActivity.class);
        final ListView periods = (ListView) car.findViewById(R.id.store_buy_car_list);
        await(() -> periods.getCount() == 2);
        assertEquals("Sports car", ((TextView) car.findViewById(R.id.store_buy_car_name)).getText().toString());
        // Row 1 is the 30-day period, priced 1800.
        assertEquals(car.getString(R.string.store_buy_car_month, "30 days", "1800"), periods.getItemAtPosition(1));
        // Signed in now, recharge opens the payment screen instead of the login screen.
        open(home, home.findViewById(R.id.fragment_found_recharge), PayEntryActivity.class);
    }

    @Test
    public void leaderboardsByLevelAndBySpending() throws Exception {
        final UserInfoBean fan = login("fb-gifts");
        // Credits gold directly on the server so the gift below can be paid for. The errorCode 0
        // checks show both purchases succeeded.
        post("/test/credit", "uid=" + fan.userId + "&gold=80");
        assertEquals(0, BrireTixHttpApi.requestSendGift("100000002", "1002", "3", "2", "").getDataEntity().errorCode);
        final UserInfoBean vip = login("fb-vipfan");
        post("/test/credit", "uid=" + vip.userId + "&gold=300");
        assertEquals(0, BrireTixHttpApi.requestBuyGood("11").getDataEntity().errorCode);

        final RankActivity rank = Robolectric.buildActivity(RankActivity.class,
                new Intent().putExtra("intent_params", "rank")).setup().get();
        final ViewPager pager = (ViewPager) rank.findViewById(R.id.ranK_viewpager);
        // Level: the anchors by what they earned, the one given gifts first.
        await(() -> names(pager, 0).startsWith("[Bima, Ayu"));
        pager.setCurrentItem(3, false);
        await(() -> names(pager, 3).startsWith("[Bima, Ayu"));

        rank.findViewById(R.id.activity_rank_titleBar__title).performClick();
        // The title tap opens a popup window whose consumed entry switches every page to spending.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rank_pop_window_consumed).performClick();
        assertEquals(rank.getString(R.string.rank_type_consume),
                ((TextView) rank.findViewById(R.id.activity_rank_titleBar__title)).getText().toString());
        // Spending: the VIP month (300) before the gifts (80).
        await(() -> names(pager, 3).endsWith("fb-vipfan, fb-gifts]"));
        pager.setCurrentItem(1, false);
        await(() -> names(pager, 1).endsWith("fb-vipfan, fb-gifts]"));
    }

    /** The names the page at index shows, in order. */
    private static String names(ViewPager pager, int index) {
        final List<String> names = new ArrayList<>();
        // The pager holds views only for pages it has created, in no fixed child order. Each
        // child's own position is checked against the index, and rows are read only from the
        // match. A page not yet created gives "[]", which keeps the awaits polling.
        for (int i = 0; i < pager.getChildCount(); i++) {
            final RankListView page = (RankListView) pager.getChildAt(i);
            final ListView list = page.getListView();
            for (int row = 0; page.getmCurrentPosition() == index && row < list.getAdapter().getCount(); row++) {
                names.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.rank_user_name))
                        .getText().toString());
            }
        }
        return names.toString();
    }

    @Test
    public void vipBoughtWithBalanceElseTopUpOrLogin() throws Exception {
        // The private chat's VIP tips opened the store once; the store opened from Found later stays open.
        final HomeActivity home = foundTab();
        final UserInfoBean me = login("fb-vip");
        // The private-chat launch starts one store screen. That intent is discarded on the next
        // line, so open() below reads the one started from Found.
        RankActivity.lanuchFromPrivateChat(home, "store");
        shadowOf(home).getNextStartedActivity();
        final RankActivity store = open(home, home.findViewById(R.id.fragment_found_store), RankActivity.class);
        final GridView vip = (GridView) store.findViewById(R.id.store_grid_vip);
        await(() -> vip.getChildCount() == 2
                && ((GridView) store.findViewById(R.id.store_grid_explain)).getChildCount() > 0);
        // The second VIP option is the three-month one.
        assertEquals("3 months", ((TextView) vip.getChildAt(1).findViewById(R.id.store_vip_time)).getText().toString());

        buy(vip, 0);
        // With no gold the purchase ends in the not-enough dialog, whose OK leads to the payment
        // screen.
        await(() -> store.getString(R.string.pay_not_enough_dialog_message)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayEntryActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        post("/test/credit", "uid=" + me.userId + "&gold=300");
        buy(vip, 0);
        await(() -> store.getString(R.string.store_buy_tips_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(store.isFinishing());
        // A balance of 0 after buying with 300 gold shows the whole credit was spent.
        assertEquals("0", BrireTixHttpApi.requestRechargeRecord().getDataEntity().balance);

        // The stand-in no longer knows the session: the login screen.
        BrireTixHttpApi.init(String.valueOf(me.userId), "gone");
        buy(vip, 0);
        // peek leaves the intent queued, so the await can poll while the line below consumes it.
        await(() -> shadowOf(store).peekNextStartedActivity() != null);
        assertEquals(UserLogonEntryActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    private static void buy(GridView grid, int position) {
        // The click must show the confirm dialog synchronously, since its OK button is pressed
        // straight away.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
