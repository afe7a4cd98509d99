/*
 * Tests the lawyer tab and the screens it leads to against the local backend: filtering by
 * specialty, sort and city, pull refresh and load-more, the home tiles that jump to a filtered
 * list, the details screen, collecting and the collected list, sharing and chat. reload is the
 * common wait: it remembers the list's current adapter, runs an action, waits for a different
 * adapter object and returns the Lawyer_Bean names in row order. Fragment_Lawyer.specialty_id is
 * static and outlives each test, so anySpecialty sets it back to 0 before every one. Popups and
 * the city dialog are reached through Robolectric's latest popup window and latest dialog.
 */
package com.telvefen.quicklawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.mobileim.ChatActivity;
import com.telvefen.quicklawyer.activity.CollectActivity;
import com.telvefen.quicklawyer.activity.DetailsActivity;
import com.telvefen.quicklawyer.bean.Lawyer_Bean;
import com.telvefen.quicklawyer.fragment.Fragment_Lawyer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lawyer list and its filters, home tiles, details, collect, collected list, share, chat. */
public class LawyerTest extends AppTest {

    @Before
    public void anySpecialty() {
        Fragment_Lawyer.specialty_id = 0; // static: a tile of an earlier test would filter the list
    }

    /**
     * Reads a TextView's current text by id from the given activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looked up fresh on every call, and null until the lawyer tab's views exist, a case reload
     * allows for.
     */
    private ListView list() {
        return (ListView) main.findViewById(R.id.lawyer_listview);
    }

    /**
     * Collects names only from rows whose item is a Lawyer_Bean, so other rows, such as the
     * load-more footer, are skipped.
     */
    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Lawyer_Bean) {
                names.add(((Lawyer_Bean) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /** Does the action, waits for the lawyer list's next load and gives its rows' names. */
    private List<String> reload(Runnable action) throws Exception {
        // Compares by object identity, so each load must set a new adapter object; a reused
        // adapter would end in the waitFor timeout.
        ListAdapter old = list() == null ? null : list().getAdapter();
        action.run();
        waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter() != old);
        return names(list());
    }

    /**
     * Opens the tab's popup and clicks the row with the given id in the most recent popup window.
     */
    private void popup(int tab, int row) {
        click(main, tab);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    /**
     * Depth-first walk that adds view and each descendant of type to found, in layout order.
     */
    private static <T extends View> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** Turns the picker's wheels to the province and city, then "确定". */
    private void pickCity(int province, int city) {
        click(main, R.id.city_lawyer);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        find(dialog, NumberPicker.class, wheels);
        // setValue does not call the change listener, so it is called by hand. This lets the city
        // wheel take the chosen province's cities before its own value is set.
        int old = wheels.get(0).getValue();
        wheels.get(0).setValue(province);
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), old, province);
        wheels.get(1).setValue(city);
        List<Button> buttons = new ArrayList<>();
        find(dialog, Button.class, buttons);
        // The first Button found in the dialog is taken to be the confirm button.
        buttons.get(0).performClick();
    }

    /**
     * Sends a down, ten evenly spaced moves 16 ms apart and an up at 200 ms. With integer steps, a
     * drag from 500 to 10 is at 500 + (-490) * 5 / 10 = 255 by step 5.
     */
    private static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * step, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock, which runs delayed messages without waiting in real time.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void listFiltersRefreshesAndLoadsMore() throws Exception {
        // The unfiltered seed list has eight lawyers, with 张明远 first.
        List<String> all = reload(() -> click(main, R.id.main_tab_lawyer));
        assertEquals(8, all.size());
        assertEquals("张明远", all.get(0));

        ListAdapter before = list().getAdapter();
        // A pull's end reaches the listener through View.onAnimationEnd, which Robolectric's animations never
        // call: call the fragment, the layout's listener, as the pull would.
        ((Fragment_Lawyer) main.getSupportFragmentManager().findFragmentByTag("lawyer")).onRefresh();
        // The refresh's reply is only posted after a delay, hence the two seconds.
        idleFor(2);
        waitFor(() -> list().getAdapter() != before);
        // A refresh reloads the same lawyers in the same order.
        assertEquals(all, names(list()));

        // Dragging from the bottom to the top scrolls to the end, which shows the load-more footer
        // as the last row's first child.
        drag(list(), list().getHeight() - 10, 10);
        ListAdapter rows = list().getAdapter();
        View footer = ((ViewGroup) rows.getView(rows.getCount() - 1, null, list())).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Three seconds later the footer is hidden again and the done toast is shown.
        idleFor(3);
        assertEquals("加载完成！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, footer.getVisibility());

        // Each filter is applied in turn, and the sort below reorders the same four names the
        // specialty left.
        assertEquals(List.of("张明远", "李静", "陈晓", "孙立"), reload(() -> popup(R.id.lawyer_specia, R.id.tv_6)));
        assertEquals("合同纠纷", text(main, R.id.specia_lawyer));
        assertEquals(List.of("张明远", "孙立", "李静", "陈晓"), reload(() -> popup(R.id.lawyer_sort, R.id.tvs_2)));
        assertEquals("执业年限", text(main, R.id.sort_lawyer));
        // Wheel positions 18 and 2 label the city "  深圳市 " with those exact spaces, while 0 and 0
        // give "北京市 ".
        assertEquals(List.of("孙立"), reload(() -> pickCity(18, 2)));
        assertEquals("  深圳市 ", text(main, R.id.lawyer_city));
        assertEquals(List.of("李静"), reload(() -> pickCity(0, 0)));
        assertEquals("北京市 ", text(main, R.id.lawyer_city));
    }

    @Test
    public void homeTilesShowLawyersOfTheirSpecialty() throws Exception {
        // Tiles and labels run in the same order, so tile i sets specialty_id i + 1.
        int[] tiles = {R.id.tab_home, R.id.tab_traffic, R.id.tab_work, R.id.tab_criminal, R.id.tab_contract,
                R.id.tab_house, R.id.tab_debt, R.id.tab_other};
        String[] labels = {"婚姻家庭", "交通事故", "劳动纠纷", "刑事辩护", "合同纠纷", "房产纠纷", "债券债务", "其他纠纷"};
        for (int i = 0; i < tiles.length; i++) {
            // Returns to the home tab before each tile, so every tile is clicked from the home
            // screen.
            click(main, R.id.main_tab_begin);
            int tile = tiles[i];
            List<String> rows = reload(() -> click(main, tile));
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("lawyer").isVisible());
            assertEquals(i + 1, Fragment_Lawyer.specialty_id);
            assertEquals(labels[i], text(main, R.id.specia_lawyer));
            if (i == 0) {
                assertEquals(List.of("张明远", "赵敏"), rows); // the tab created by the tile
            } else if (i == 2) {
                assertEquals(List.of("李静", "周文"), rows); // reloaded through LOAD_DATA
            }
        }
        // A closed app's lawyers tab listens no more: LOAD_DATA reaches main's alone.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        click(closed.get(), R.id.main_tab_lawyer);
        closed.pause().stop().destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("LOAD_DATA")).size());
    }

    /** Opens the details of the list's row (stored order: row 1 is lawyer 2, row 2 lawyer 3). */
    private DetailsActivity details(int row) throws Exception {
        // Waits for the list before clicking, then passes the row's view with the position to
        // performItemClick.
        reload(() -> click(main, R.id.main_tab_lawyer));
        list().performItemClick(list().getChildAt(row), row, row);
        DetailsActivity details = next(main, DetailsActivity.class);
        waitFor(() -> text(details, R.id.details_name).length() > 0);
        return details;
    }

    @Test
    public void detailsShowTheLawyer() throws Exception {
        // Row 1 is lawyer 2, 李静.
        DetailsActivity d = details(1);
        assertEquals("李静", text(d, R.id.details_name));
        assertEquals("北京正衡律师事务所", text(d, R.id.details_lawyer));
        assertEquals("8", text(d, R.id.text_wk));
        assertEquals("310", text(d, R.id.help_pop));
        assertEquals("25", text(d, R.id.collect_num));
        assertEquals("6", text(d, R.id.heart_num));
        assertEquals("专注劳动争议与公司法务，为多家企业担任常年法律顾问。", text(d, R.id.intro));
        assertEquals(List.of("劳动纠纷", "合同纠纷", "公司法"),
                List.of(text(d, R.id.one), text(d, R.id.two), text(d, R.id.thr)));
    }

    @Test
    public void collectTogglesAndNeedsLogin() throws Exception {
        DetailsActivity d = details(2);
        // Without a login the toast appears at once, with no request, so no wait is needed.
        click(d, R.id.shouchang);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        login("13800000000", "123456");
        // Logged in, the first click collects and the second un-collects the same lawyer.
        click(d, R.id.shouchang);
        waitForToast("收藏成功");
        click(d, R.id.shouchang);
        waitForToast("取消收藏成功");
    }

    @Test
    public void collectedLawyersListAndBack() throws Exception {
        login("13800000000", "123456");
        // mine_in opens the collected list, where the lawyer 李静 is expected first.
        click(main, R.id.mine_in);
        CollectActivity collect = next(main, CollectActivity.class);
        ListView rows = (ListView) collect.findViewById(R.id.collect_listview);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("李静", names(rows).get(0));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(collect.isFinishing());
        // peek leaves the intent queued, so next() below can still build DetailsActivity from it
        // with from=1.
        assertEquals(1, shadowOf(collect).peekNextStartedActivity().getIntExtra("from", 0));
        DetailsActivity d = next(collect, DetailsActivity.class);
        waitFor(() -> "李静".equals(text(d, R.id.details_name)));
        // Back finishes the details screen and starts CollectActivity again.
        click(d, R.id.back);
        assertTrue(d.isFinishing());
        next(d, CollectActivity.class);
    }

    @Test
    public void shareNeedsLoginAndReportsTheResult() throws Exception {
        DetailsActivity d = details(2);
        click(d, R.id.t_share);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        login("13800000000", "123456");
        click(d, R.id.t_share);
        // The share is expected to fail in the test environment and report that in a toast.
        waitForToast("QZONE 分享失败啦");
    }

    @Test
    public void chatStartsTheKitsIntent() throws Exception {
        DetailsActivity d = details(2);
        click(d, R.id.btnChat);
        android.content.Intent chat = shadowOf(d).getNextStartedActivity();
        // Row 2 is lawyer 3, so the chat intent must match the kit's intent for user "3" and carry
        // it as targetUserId.
        assertTrue(MainActivity.mIMKit.getChattingActivityIntent("3", "YOUR_APP_KEY").filterEquals(chat));
        assertEquals("3", chat.getStringExtra("targetUserId"));
        android.content.pm.ResolveInfo handler = d.getPackageManager().resolveActivity(chat, 0);
        // The manifest must resolve that intent to the kit's ChatActivity, whose screen names the
        // lawyer's id.
        assertEquals(ChatActivity.class.getName(), handler.activityInfo.name);
        TextView screen = (TextView) ((ViewGroup) Robolectric.buildActivity(ChatActivity.class, chat).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(screen.getText().toString().contains("律师 3 "));
    }
}
