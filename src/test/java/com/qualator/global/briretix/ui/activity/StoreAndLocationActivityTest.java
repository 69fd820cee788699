/*
 * Runs two activities under Robolectric against the server. StoreBuyCarActivity turns down a
 * purchase while the user has no gold, then succeeds after the server's /test/credit endpoint adds
 * 50 gold. SelectLocationActivity turns a typed coordinate search into a picked place, which it
 * returns as the activity result. buy is the shared step: it taps the first period and confirms
 * the dialog.
 */
package com.qualator.global.briretix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApiTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Both activities against the stand-in server, which BrireTixHttpApiTest starts; BrireTixApplication sets up
 * Fresco.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAndLocationActivityTest extends StandInServerTest {

    /** Taps the first period and confirms the purchase dialog. */
    private static void buy(ListView list) {
        // A null view with position 0 and id 0 goes straight to the item click listener, so the
        // listener has no row view to read.
        list.performItemClick(null, 0, 0);
        // Relies on the confirm dialog being shown synchronously by the tap, since it is fetched
        // as the latest alert dialog right away.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void buyingACarNeedsBalance() throws Exception {
        // The logged-in user becomes the identity for later API calls through init; "21" goes to
        // the activity as intent_data as it stands.
        final UserInfoBean user = BrireTixHttpApi.requesthaLogin("fb-car", "facebook", "token", "{\"uName\":\"Car\"}")
                .getDataEntity();
        BrireTixHttpApi.init(String.valueOf(user.userId), user.bduss);
        final Activity activity = Robolectric.buildActivity(StoreBuyCarActivity.class,
                new Intent().putExtra("intent_data", "21")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.store_buy_car_list);
        // The list is filled asynchronously, so the test polls until both rows are present before
        // tapping.
        await(() -> list.getAdapter().getCount() == 2);

        buy(list);
        final String tooLow = activity.getString(R.string.pay_not_enough_dialog_message);
        // getMessage returns a CharSequence, so it is passed through String.valueOf before the
        // comparison; the poll ends when the latest dialog carries the not-enough-balance message.
        await(() -> tooLow.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        final HttpURLConnection credit = (HttpURLConnection) new URL(BrireTixHttpApi.BASE_URL + "/test/credit")
                .openConnection();
        credit.setDoOutput(true);
        // The form body is posted as UTF-8 bytes, and the 200 check confirms that the credit
        // landed before the second buy.
        try (OutputStream out = credit.getOutputStream()) {
            out.write(("uid=" + user.userId + "&gold=50").getBytes("UTF-8"));
        }
        assertEquals(200, credit.getResponseCode());
        buy(list);
        final TextView days = (TextView) activity.findViewById(R.id.store_buy_car_days);
        // Success shows up as the days label formatted with "7"; the test polls because the
        // purchase answer arrives asynchronously.
        await(() -> days.getText().toString().equals(activity.getString(R.string.home_page_user_car_day, "7")));
    }

    @Test
    public void pickedPlaceGoesBackAsResult() throws Exception {
        final Activity activity = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.select_location_edit)).setText("-6.1754,106.8272");
        activity.findViewById(R.id.anchor_room_select_btn).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.select_location_list);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        final Intent data = shadowOf(activity).getResultIntent();
        assertEquals("Monas-Gambir, Jakarta", data.getStringExtra("intent_data"));
        // The second number of the typed pair comes back in the "lng" extra, compared within a
        // tolerance of 1e-6; a missing extra would read as the default 0.
        assertEquals(106.8272, data.getDoubleExtra("lng", 0), 1e-6);
        assertEquals("place0", data.getStringExtra("place_id"));
    }
}
