/*
 * Hosts the app's four bottom tabs in one container; showTab adds a tab's fragment the first time
 * and afterwards only hides or shows it. Static fields hold session state that other screens read
 * and write, such as the logged-in id. onCreate registers two receivers and onDestroy unregisters
 * them: one jumps to the lawyers tab with a specialty filter, the other raises a retry dialog for
 * a failed request. On the first launch it also opens FirstOpenActivity on top.
 */
package com.telvefen.quicklawyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.mobileim.YWIMKit;
import com.telvefen.quicklawyer.activity.FirstOpenActivity;
import com.telvefen.quicklawyer.fragment.Fragment_Begin;
import com.telvefen.quicklawyer.fragment.Fragment_Lawyer;
import com.telvefen.quicklawyer.fragment.Fragment_Mine;
import com.telvefen.quicklawyer.fragment.OneConsult_Fragment;
import com.telvefen.quicklawyer.http.RequestManager;
import com.telvefen.quicklawyer.http.VolleyRequest;

/**
 * The start: four tabs (home, lawyers, consult, mine) and the app-wide receivers.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /** The logged-in user's id, -1 when logged out. */
    public static int id = -1;
    /** "1" shows the received-hearts row on the Mine tab, "0" hides it. */
    public static String lawyer = "0";
    public static String me = "";
    public static String shareUrl = "http://www.lawapp.example/";
    public static YWIMKit mIMKit = new YWIMKit("", "YOUR_APP_KEY");

    /**
     * Parallel arrays: index i pairs the fragment tag TAGS[i] with the tab button TABS[i] and with
     * the fragment newTab(i) builds, so all three must keep the same order.
     */
    private static final String[] TAGS = {"begin", "lawyer", "consult", "mine"};
    private static final int[] TABS = {R.id.main_tab_begin, R.id.main_tab_lawyer, R.id.main_tab_consult, R.id.main_tab_mine};
    /**
     * Starts at -1, which matches no tab, so the first showTab(0) is not skipped by the early
     * return.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        showTab(0);
        registerReceiver(goLawyerReceiver, new IntentFilter("GO_LAWYER"));
        registerReceiver(timeoutReceiver, new IntentFilter("IM_SHOW_TIMEOUT_DIALOG"));
        // The flag is written with commit, which saves before it returns, and this happens before
        // the welcome screen starts, so that screen opens only on the first launch. A missing key
        // reads as true.
        SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);
        if (preferences.getBoolean("firstOpen", true)) {
            preferences.edit().putBoolean("firstOpen", false).commit();
            startActivity(new Intent(this, FirstOpenActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        // Finds which tab button was clicked; a view with any other id shows nothing.
        for (int i = 0; i < TABS.length; i++) {
            if (view.getId() == TABS[i]) {
                showTab(i);
            }
        }
    }

    /**
     * Shows tab i, creating its fragment the first time; the others are hidden, not destroyed.
     */
    private void showTab(int i) {
        // Clicking the tab already shown does nothing, so its fragment is not shown or selected
        // again.
        if (i == current) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int j = 0; j < TAGS.length; j++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[j]);
            if (j == i) {
                if (fragment == null) {
                    transaction.add(R.id.main_content, newTab(j), TAGS[j]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Every button is updated on each call, so only one ends up selected. For example,
            // showTab(2) selects only the consult button and hides whichever of the begin, lawyer
            // and mine fragments exist.
            findViewById(TABS[j]).setSelected(j == i);
        }
        // commitNow applies the transaction before it returns, so a findFragmentByTag call right
        // after it finds the fragment just added.
        transaction.commitNow();
        current = i;
    }

    private Fragment newTab(int i) {
        switch (i) {
            case 1:
                return new Fragment_Lawyer();
            case 2:
                return new OneConsult_Fragment();
            case 3:
                return new Fragment_Mine();
            // Index 0 and any index outside 1 to 3 fall through to the home fragment.
            default:
                return new Fragment_Begin();
        }
    }

    /** A home tile: the lawyers tab filtered by the tile's specialty. */
    private BroadcastReceiver goLawyerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id extra gives 0. The filter is stored before the tab is shown.
            Fragment_Lawyer.specialty_id = intent.getIntExtra("id", 0);
            // Checked before showTab can add the fragment. An existing fragment is only shown
            // again, not rebuilt, so LOAD_DATA tells it to reload; a newly added one gets no
            // broadcast.
            boolean created = getSupportFragmentManager().findFragmentByTag(TAGS[1]) != null;
            showTab(1);
            if (created) {
                sendBroadcast(new Intent("LOAD_DATA"));
            }
        }
    };

    /** A failed Volley request: retry it through RequestManager, or cancel it. */
    private BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The errorCode extra names the failed request for both VolleyRequest and
            // RequestManager.
            final String errorCode = intent.getStringExtra("errorCode");
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                    .setMessage("网络连接失败，请检查网络后重试")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new VolleyRequest().cancel(errorCode);
                            RequestManager.getInstance().remove(errorCode);
                        }
                    });
            // The retry button appears only when isCancel is present and false; a missing extra
            // counts as true and leaves only the cancel button.
            if (!intent.getBooleanExtra("isCancel", true)) {
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestManager.getInstance().Retry(errorCode);
                    }
                });
            }
            builder.show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(goLawyerReceiver);
        unregisterReceiver(timeoutReceiver);
    }
}
