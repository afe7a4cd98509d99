/*
 * Drives the heart and payment flow through real screens against the local backend, using the
 * AppTest helpers to click views and to run the main looper until a reply shows up as an adapter,
 * a text or a toast. A heart goes from the lawyer list to DetailsActivity, HeartActivity and
 * PayActivity, and is then paid by either of the two pay routes. On the receiving side, the seeded
 * lawyer's hearts list and withdrawal are checked. PayTask's answer is static state, and
 * sendsAHeartPaidByAlipayOrWeChat expects the cancel toast, so alipayAnswerIsReadByItsStatus puts
 * "6001" back in a finally block whatever happens.
 */
package com.telvefen.quicklawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvefen.quicklawyer.activity.DetailsActivity;
import com.telvefen.quicklawyer.activity.HeartActivity;
import com.telvefen.quicklawyer.activity.PayActivity;
import com.telvefen.quicklawyer.activity.ReceiveHeartActivity;
import com.telvefen.quicklawyer.activity.WithdrawActivity;
import com.telvefen.quicklawyer.fragment.Fragment_Mine;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sending a heart and paying, received hearts and withdrawal, from MainActivity. */
public class HeartTest extends AppTest {

    /**
     * Reads a view's current text by id; the view must be a TextView or a subclass, or the cast
     * throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in as the seeded lawyer and opens Mine's heart row: ReceiveHeartActivity once its list is loaded. */
    private Activity receivedHearts() throws Exception {
        login("13800000000", "123456");
        // performClick fires the listener even on a hidden view, so the visibility check is what
        // proves this login shows the heart row.
        assertEquals(View.VISIBLE, Fragment_Mine.mine_heart.getVisibility());
        Fragment_Mine.mine_heart.performClick();
        Activity hearts = next(main, ReceiveHeartActivity.class);
        ListView list = hearts.findViewById(R.id.listview_heart);
        // The list has no adapter until the backend's reply has been bound, so a non-null adapter
        // marks the load as done.
        waitFor(() -> list.getAdapter() != null);
        return hearts;
    }

    @Test
    public void sendsAHeartPaidByAlipayOrWeChat() throws Exception {
        login("13800000000", "123456");
        click(main, R.id.main_tab_lawyer);
        ListView lawyers = main.findViewById(R.id.lawyer_listview);
        // At least two rows must be loaded, because position 1 is clicked next.
        waitFor(() -> lawyers.getAdapter() != null && lawyers.getAdapter().getCount() > 1);
        lawyers.performItemClick(null, 1, 1);
        Activity details = next(main, DetailsActivity.class);
        // The details screen fills the name from its own request, so the test waits for it before
        // opening the heart screen.
        waitFor(() -> !text(details, R.id.details_name).isEmpty());
        click(details, R.id.collect_heart);
        Activity heart = next(details, HeartActivity.class);
        // The heart screen must show the same lawyer that the details screen showed.
        assertEquals(text(details, R.id.details_name), text(heart, R.id.heart_name));

        // Picks the 10 amount, which PayActivity must show at the check below.
        click(heart, R.id.ten_monery);
        // Drains every intent queued so far, so the assertNull below sees only what the rejected
        // send starts.
        while (shadowOf(heart).getNextStartedActivity() != null) { } // drops the ones started before
        click(heart, R.id.send_heart);
        // An empty message is refused with a toast and starts no activity.
        assertEquals("请输入要对律师说的话", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(heart).getNextStartedActivity());
        ((EditText) heart.findViewById(R.id.text_lawyer)).setText("谢谢律师");
        click(heart, R.id.send_heart);
        Activity pay = next(heart, PayActivity.class);
        assertEquals("10", text(pay, R.id.monery_pay));

        click(pay, R.id.btnPay); // Alipay, checked at the start: the stand-in answers 6001
        waitForToast("取消支付");

        // Cleared so the wait below can only be satisfied by the request this click sends.
        WXAPIFactory.lastReq = null;
        // Switches the pay method to the second check box before paying again.
        click(pay, R.id.checbox2);
        click(pay, R.id.btnPay);
        waitFor(() -> WXAPIFactory.lastReq != null);
        PayReq req = (PayReq) WXAPIFactory.lastReq;
        assertEquals("wx0lawappstandin0", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertTrue(req.prepayId, req.prepayId.matches("wx\\d{15,}"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.nonceStr.matches("[0-9a-f]+"));
        // timeStamp is in seconds, so it is compared with currentTimeMillis / 1000 and must lie
        // within a minute of now.
        assertTrue(Math.abs(Long.parseLong(req.timeStamp) - System.currentTimeMillis() / 1000) < 60);
        // Rebuilds the signed string: the parameters in alphabetical key order, joined with "&",
        // with the key appended last.
        String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid="
                + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=lawappstandinkey0000000000000000";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // BigInteger(1, …) reads the digest as a positive number, and %032X pads it to 32
        // upper-case hex digits. For example, a digest whose first byte is 0x0A gives "0A…", not
        // "A…".
        assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);
    }

    /** PayResult reads the Alipay answer's status: 9000 paid (no toast), 8000 being confirmed, others failed. */
    @Test
    public void alipayAnswerIsReadByItsStatus() throws Exception {
        // Builds PayActivity straight from the extras it reads, skipping login and the lawyer
        // screens.
        Intent intent = new Intent().putExtra("monery", "5").putExtra("lawyerId", "2").putExtra("text_lawyer", "谢谢");
        Activity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        try {
            PayTask.setResultStatusForTest("9000");
            // The paid answer shows no toast, so the count must still be the same after the click.
            int toasts = ShadowToast.shownToastCount();
            click(pay, R.id.btnPay);
            // With no toast to wait for, the wait ends on PayResult's log line under the
            // QuickLawyer tag.
            waitFor(() -> ShadowLog.getLogsForTag("QuickLawyer").stream()
                    .anyMatch(l -> l.msg.equals("resultStatus=9000")));
            assertEquals(toasts, ShadowToast.shownToastCount());
            PayTask.setResultStatusForTest("8000");
            click(pay, R.id.btnPay);
            waitForToast("支付结果确认中");
            PayTask.setResultStatusForTest("4000");
            click(pay, R.id.btnPay);
            waitForToast("支付失败");
        } finally {
            // Restored even when an assertion fails, because the other tests depend on the cancel
            // answer.
            PayTask.setResultStatusForTest("6001");
        }
    }

    @Test
    public void showsReceivedHeartsAndEarnings() throws Exception {
        Activity hearts = receivedHearts();
        ListView list = hearts.findViewById(R.id.listview_heart);
        // The seed gives the lawyer three hearts, and row 0 is checked field by field.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王女士", ((TextView) row.findViewById(R.id.heart_name)).getText().toString());
        assertEquals("感谢张律师耐心解答离婚财产问题！", ((TextView) row.findViewById(R.id.receive_company)).getText().toString());
        assertEquals("50", ((TextView) row.findViewById(R.id.heart_money)).getText().toString());
        assertEquals("2017-03-02 10:21:05", ((TextView) row.findViewById(R.id.heart_time)).getText().toString());
        // The earnings shrink when the withdraw test runs first, so they are checked against the backend's
        // current figure as WithdrawActivity (opened by the withdraw button) shows it.
        String earnings = text(hearts, R.id.money_heart);
        click(hearts, R.id.withdraw_cash);
        Activity withdraw = next(hearts, WithdrawActivity.class);
        waitFor(() -> !text(withdraw, R.id.text_money).isEmpty());
        // The hearts screen and the withdraw screen must show the same current earnings text.
        assertEquals(text(withdraw, R.id.text_money), earnings);
    }

    @Test
    public void withdrawsWithinEarningsOnly() throws Exception {
        Activity hearts = receivedHearts();
        click(hearts, R.id.withdraw_cash);
        Activity withdraw = next(hearts, WithdrawActivity.class);
        waitFor(() -> !text(withdraw, R.id.text_name).isEmpty());
        assertEquals("明远律师", text(withdraw, R.id.text_name));
        // BigDecimal keeps the amount exact, so adding 1 below gives a figure just over the
        // balance, with no floating-point rounding.
        BigDecimal earnings = new BigDecimal(text(withdraw, R.id.text_money));

        click(withdraw, R.id.bangding_weixin);
        // In the test environment, binding the wallet is expected to fail with this toast.
        waitForToast("get fail微信未安装或授权失败");

        EditText amount = withdraw.findViewById(R.id.tixian_money);
        amount.setText(earnings.add(BigDecimal.ONE).toPlainString());
        // An amount over the balance is refused before any request is made.
        click(withdraw, R.id.tixian_yes);
        waitForToast("提现金额超出可提现余额");
        // An amount of 1 is expected to fall within the seeded earnings and pass.
        amount.setText("1");
        click(withdraw, R.id.tixian_yes);
        waitForToast("提现申请已经提交，工作人员将在1个工作日进行审核，审核通过将自动转入您的微信钱包。");
        // The success toast is not the latest one, because the review notice follows it, so
        // showedToast looks through every toast shown.
        assertTrue(ShadowToast.showedToast("申请提现成功"));
    }
}
