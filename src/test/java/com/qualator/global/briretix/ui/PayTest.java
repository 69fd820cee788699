/*
 * Robolectric tests walk the recharge screens against the HTTP server at base. PayEntryActivity
 * lists the pay ways, and a way opens a web pay page, the CodaPayEnterActivity amount list, or the
 * voucher form. A paid screen then opens RechargeRecordActivity, whose balance and rows the
 * records helper joins into one string. Test endpoints under /test register codes, mark Coda
 * orders paid, read captchas and credit gold, so a test can see a refusal first and then success.
 * The static AdWordsConversionReporter.reports list is cleared before each test and checked after
 * payments.
 */
package com.qualator.global.briretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.ui.activity.CodaPayActivity;
import com.qualator.global.briretix.ui.activity.CodaPayEnterActivity;
import com.qualator.global.briretix.ui.activity.PayEntryActivity;
import com.qualator.global.briretix.ui.activity.PayPageActivity;
import com.qualator.global.briretix.ui.activity.RechargeRecordActivity;
import com.qualator.global.briretix.ui.activity.VoucherActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recharge: the pay ways, web pay pages, CodaPay, vouchers and the recharge records, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends StandInServerTest {

    @Before
    public void noConversions() {
        // reports is static, so without clearing, a success in one test would show up in the next
        // test's assertions.
        AdWordsConversionReporter.reports.clear();
    }

    /** Clicks a view and builds the screen it started, as Android would. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> type) throws Exception {
        // performClick runs the listener at once. started then waits for the launch intent, which
        // may only be queued after a network reply.
        view.performClick();
        return started(from, type);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        // The peek leaves the intent in place for the get that follows. The get takes it off the
        // queue, so a later call sees only the next launch.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        final Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives the new screen the same extras the app put on
        // it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The pay way at index of the grid: two a row, below the header. */
    private static View way(PayEntryActivity entry, int index) {
        // Row 0 is a header, so way i sits in row i/2+1, in the left cell when i is even and the
        // right when odd. For example, index 3 is row 2 right and index 4 is row 3 left.
        final ListView list = (ListView) entry.findViewById(R.id.listview_pay_way);
        return list.getAdapter().getView(index / 2 + 1, null, list)
                .findViewById(index % 2 == 0 ? R.id.layout_frame_left : R.id.layout_frame_right);
    }

    private static PayEntryActivity entry() {
        return Robolectric.buildActivity(PayEntryActivity.class).setup().get();
    }

    private static String toast() {
        // Runs posted main-thread tasks first, so a toast posted from a callback is already
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The records screen the paid screen opened: its balance line and its rows' states. */
    private static String records(Activity paid) throws Exception {
        // Takes the RechargeRecordActivity the paid screen started and waits until its balance
        // text is filled before reading rows.
        final RechargeRecordActivity records = started(paid, RechargeRecordActivity.class);
        final TextView balance = (TextView) records.findViewById(R.id.textview_balance);
        await(() -> balance.getText().length() > 0);
        final ListView list = ((PullToRefreshListView) records.findViewById(R.id.recharge_record_listview)).getRefreshableView();
        final StringBuilder rows = new StringBuilder(balance.getText());
        // Starts from the balance text and appends " | money state" for each data row after the
        // headers. For example, a balance of 50 with one successful and one unknown 50 gives
        // "balance | 50 success | 50 unknown".
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
            final View row = list.getAdapter().getView(i, null, list);
            rows.append(" | ").append(((TextView) row.findViewById(R.id.textview_money)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.textview_state)).getText());
        }
        return rows.toString();
    }

    private static int rows(ListView list) {
        // A ListView with headers or footers wraps its adapter, so getCount includes them.
        // Subtracting both leaves the data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void webPayPageAnswersUnpaidUntilATestPays() throws Exception {
        final UserInfoBean me = login("fb-web");
        final PayEntryActivity entry = entry();
        // After removing the header row, three rows remain, room for up to six pay ways. Indices
        // 0, 2, 3 and 4 are used in these tests.
        assertEquals(3, ((ListView) entry.findViewById(R.id.listview_pay_way)).getAdapter().getCount() - 1);
        // The ? in the pattern is escaped because matches reads it as a quantifier. name=.*
        // accepts any encoded name.
        final PayPageActivity unipin = open(entry, way(entry, 2), PayPageActivity.class);
        assertTrue(shadowOf((WebView) unipin.findViewById(R.id.pay_web_view)).getLastLoadedUrl()
                .matches(base + "/web/pay/unipin\\?uid=" + me.userId + "&name=.*&version=3.1"));

        // WebView runs no script here: the test sends what the page's Pay button sends and hands
        // the answer to the page's pay.payDataCallBack bridge.
        final PayPageActivity page = open(entry, way(entry, 0), PayPageActivity.class);
        final WebView web = (WebView) page.findViewById(R.id.pay_web_view);
        final String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.matches(base + "/web/pay/mimopay\\?uid=" + me.userId + "&name=.*&version=1.4"));
        final PayPageActivity.WebCallback pay = (PayPageActivity.WebCallback) shadowOf(web).getJavascriptInterface("pay");
        // code=none is not registered, so the confirm answer leads to the toast 7101 and the page
        // closes.
        pay.payDataCallBack(post("/web/pay/confirm", "way=mimopay&uid=" + me.userId + "&code=none"));
        assertEquals("7101", toast());
        assertTrue(page.isFinishing());

        // Registers ATM-1 at 100 gold on the server. The same confirm then succeeds, reports one
        // conversion, and the records show a balance of 100 and one successful row.
        post("/test/code", "code=ATM-1&gold=100");
        final PayPageActivity paid = open(entry, way(entry, 0), PayPageActivity.class);
        ((PayPageActivity.WebCallback) shadowOf((WebView) paid.findViewById(R.id.pay_web_view)).getJavascriptInterface("pay"))
                .payDataCallBack(post("/web/pay/confirm", "way=mimopay&uid=" + me.userId + "&code=ATM-1"));
        assertEquals(paid.getString(R.string.pay_success), toast());
        // Only this one report is present, thanks to the clear in noConversions.
        assertEquals("[YOUR_CONVERSION_ID/YOUR_CONVERSION_LABEL]", AdWordsConversionReporter.reports.toString());
        assertEquals(paid.getString(R.string.activity_recharge_record_balance, "100") + " | 100 "
                + paid.getString(R.string.pay_state_success), records(paid));
    }

    @Test
    public void codaPayUnpaidLeavesTheBalanceUntilATestPays() throws Exception {
        login("fb-coda");
        final PayEntryActivity entry = entry();
        // Way 3 opens the amount list. Adapter row 1 holds the amount the records later show as
        // 50.
        final CodaPayEnterActivity amounts = open(entry, way(entry, 3), CodaPayEnterActivity.class);
        final ListView list = (ListView) amounts.findViewById(R.id.listview_coda);
        final View fifty = list.getAdapter().getView(1, null, list).findViewById(R.id.textview_pay_num);

        // This first order is never marked paid, so CodaPayActivity reports the payment as not
        // completed and no conversion is recorded.
        open(amounts, fifty, CodaPayActivity.class);
        await(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AdWordsConversionReporter.reports.isEmpty());

        // A second click makes a new order. Its id is read from the queued intent's intent_data
        // with a peek, so started can still take the intent, and the order is marked paid before
        // the pay screen is built.
        fifty.performClick();
        await(() -> shadowOf(amounts).peekNextStartedActivity() != null);
        post("/test/coda", "orderid=" + shadowOf(amounts).peekNextStartedActivity().getStringExtra("intent_data"));
        final CodaPayActivity paid = started(amounts, CodaPayActivity.class);
        await(() -> paid.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));
        // One conversion comes from the paid order. The records list both 50 orders, the paid one
        // as success and the first as unknown, under a balance of 50.
        assertEquals(1, AdWordsConversionReporter.reports.size());
        assertEquals(paid.getString(R.string.activity_recharge_record_balance, "50") + " | 50 "
                + paid.getString(R.string.pay_state_success) + " | 50 " + paid.getString(R.string.pay_state_unknow), records(paid));
    }

    @Test
    public void voucherNeedsTheCaptchaAndARegisteredCode() throws Exception {
        final UserInfoBean me = login("fb-voucher");
        final PayEntryActivity entry = entry();
        // Way 4 is the voucher form. GIFT-25 stays in the code field for all three sends, and only
        // the captcha changes.
        final VoucherActivity voucher = open(entry, way(entry, 4), VoucherActivity.class);
        ((TextView) voucher.findViewById(R.id.edittext_activation_code)).setText("GIFT-25");
        final TextView captcha = (TextView) voucher.findViewById(R.id.edittext_validation_code);

        // 0 cannot match a four-character captcha, so the send ends in the validation error.
        captcha.setText("0");
        voucher.findViewById(R.id.button_send).performClick();
        await(() -> voucher.getString(R.string.voucher_validation_error).equals(ShadowToast.getTextOfLatestToast()));

        // A correct captcha with a code the server does not know yet gives the activation error.
        captcha.setText(newCaptcha(voucher, me));
        voucher.findViewById(R.id.button_send).performClick();
        await(() -> voucher.getString(R.string.voucher_activation_error).equals(ShadowToast.getTextOfLatestToast()));

        // Once GIFT-25 is registered at 25 gold, the send succeeds, reports one conversion, and
        // leaves a balance of 25 with one successful row.
        post("/test/code", "code=GIFT-25&gold=25");
        captcha.setText(newCaptcha(voucher, me));
        voucher.findViewById(R.id.button_send).performClick();
        await(() -> voucher.getString(R.string.voucher_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[954003996/f_dqCOKS31wQnOTzxgM]", AdWordsConversionReporter.reports.toString());
        assertEquals(voucher.getString(R.string.activity_recharge_record_balance, "25") + " | 25 "
                + voucher.getString(R.string.pay_state_success), records(voucher));
    }

    /** Taps the captcha image for a new one and reads what the stand-in drew on it. */
    private static String newCaptcha(VoucherActivity voucher, UserInfoBean me) throws Exception {
        // Clicking the image makes the app load a new captcha. The test endpoint then tells the
        // code drawn for this uid.
        voucher.findViewById(R.id.view_validation).performClick();
        // A one-slot array is used because the lambda may capture only effectively final
        // variables, yet it must hand back what it read.
        final String[] code = new String[1];
        // The wait repeats until the code has four characters, so an answer with no code yet is
        // not taken.
        await(() -> (code[0] = new JSONObject(post("/test/captcha", "uid=" + me.userId)).optString("code")).length() == 4);
        return code[0];
    }

    @Test
    public void recordsFromThePayScreenRefreshOnPull() throws Exception {
        final UserInfoBean me = login("fb-records");
        // Credits 10 gold before the records screen opens, so its first load shows one row.
        post("/test/credit", "uid=" + me.userId + "&gold=10");
        final PayEntryActivity entry = entry();
        // The entry page's view with id anchor_room_select_btn is what opens the records screen
        // here.
        final RechargeRecordActivity records = open(entry, entry.findViewById(R.id.anchor_room_select_btn),
                RechargeRecordActivity.class);
        final ListView list = ((PullToRefreshListView) records.findViewById(R.id.recharge_record_listview)).getRefreshableView();
        await(() -> rows(list) == 1);

        // A second credit of 20 shows up only after the pull, giving two rows and a balance of 10
        // + 20 = 30.
        post("/test/credit", "uid=" + me.userId + "&gold=20");
        pullDown(records.findViewById(R.id.recharge_record_listview));
        await(() -> rows(list) == 2);
        assertEquals(records.getString(R.string.activity_recharge_record_balance, "30"),
                ((TextView) records.findViewById(R.id.textview_balance)).getText().toString());
    }
}
