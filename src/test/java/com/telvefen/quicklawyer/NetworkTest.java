/*
 * Checks network failures while the backend is stopped partway through a run. The home banner and
 * one article list load first, with the backend up. The lawyer tab's failed request must then
 * raise a two-button dialog and leave the progress bar visible, and a feedback submit must toast
 * an error. With the backend restarted, the dialog's positive button must re-send the request,
 * which hides the progress bar. A second failure from the work list raises its own dialog, and
 * retrying it must load that list. The finally block starts the backend again even if an assertion
 * fails.
 */
package com.telvefen.quicklawyer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.quicklawyer.activity.ConsultActivity;
import com.telvefen.quicklawyer.activity.listInformationActivity;
import com.telvefen.quicklawyer.adapter.BaseRecyclerAdapter;
import com.telvefen.quicklawyer.utils.BaseException;
import com.telvefen.quicklawyer.utils.NetworkUtil;

import backend.BackendServer;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * With the backend down, a Volley failure offers retry/cancel and an HttpUtil failure shows its text;
 * a retry re-sends the request that failed, not an older one with the same error code.
 */
public class NetworkTest extends AppTest {

    @Test
    public void failuresOfferRetryAndShowTheirText() throws Exception {
        // the home tab's banner request must be answered before the backend goes away
        RecyclerView home = main.findViewById(R.id.list);
        waitFor(() -> ((BaseRecyclerAdapter<?>) home.getAdapter()).getHeaderView() != null);
        click(main, R.id.begin_home);
        // The article list is also waited for before the stop, so no request of its own is still
        // pending when the backend goes away.
        ListView marriage = (ListView) next(main, listInformationActivity.class).findViewById(R.id.infor_listview);
        waitFor(() -> marriage.getAdapter() != null);
        BackendServer.stop();
        try {
            click(main, R.id.main_tab_lawyer);
            // The failure arrives asynchronously, so the dialog is polled for rather than read
            // right after the click.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("重试取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + ""
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
            View progress = main.findViewById(R.id.pg_bar);
            assertEquals(View.VISIBLE, progress.getVisibility());

            // A static field, so its value carries over from earlier failures in the same JVM; it
            // is zeroed before the submit.
            BaseException.accessErrorCount = 0;
            showMine();
            click(main, R.id.mine_idea);
            Activity consult = next(main, ConsultActivity.class);
            ((EditText) consult.findViewById(R.id.editText_idea)).setText("断网时提交");
            ((EditText) consult.findViewById(R.id.phone_contract)).setText("13812345678");
            click(consult, R.id.information_submit);
            // Which error toast appears depends on what NetworkUtil reports in this environment,
            // so the expected text follows the same check.
            waitForToast(NetworkUtil.isNetworkAvailable() ? "网络连接失败，请稍后重试" : "无法连接网络，请检查您的网络配置");

            BackendServer.start();
            // Pressed only after the restart, so the re-sent lawyer request can succeed and the
            // progress bar is hidden.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> progress.getVisibility() == View.GONE);

            BackendServer.stop();
            click(main, R.id.begin_work);
            ListView work = (ListView) next(main, listInformationActivity.class).findViewById(R.id.infor_listview);
            // Waiting for a dialog other than the first proves a fresh one was raised for the work
            // list's failed request.
            waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
            BackendServer.start();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> work.getAdapter() != null);
            // The first row's text must be the work list's article, so the retried request was the
            // work list's own.
            assertEquals("被拖欠工资怎么办", ((TextView) work.getAdapter().getView(0, null, work)
                    .findViewById(android.R.id.text1)).getText().toString());
        } finally {
            BackendServer.start();
        }
    }
}
