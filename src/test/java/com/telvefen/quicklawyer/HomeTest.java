/*
 * Checks home content against the backend's seed file, so the expected titles, URLs and article
 * lists always follow that data: the carousel's banners, its timed paging and tap target, the six
 * information tiles with their lists and article pages, and the Mine tab's pull-to-zoom header.
 * Timed behaviour is driven by advancing the paused main looper's clock with idleFor rather than
 * by waiting. The carousel test pauses the ImageLoader singleton so it can read each page's
 * pending load, and resumeImageLoads undoes that after every test.
 */
package com.telvefen.quicklawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.quicklawyer.activity.InforWebActivity;
import com.telvefen.quicklawyer.activity.listInformationActivity;
import com.telvefen.quicklawyer.adapter.BaseRecyclerAdapter;
import com.telvefen.quicklawyer.view.ImageCycleView;
import com.telvefen.quicklawyer.view.PullToZoomListView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The home carousel, the information lists and article page, and Mine's zooming header. */
public class HomeTest extends AppTest {

    /**
     * Reads the seed from a path relative to the working directory, decodes it as UTF-8 and
     * returns the array under key.
     */
    private static JSONArray seed(String key) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8"))
                .getJSONArray(key);
    }

    /**
     * The URL the article screen last loaded into its WebView.
     */
    private static String loaded(InforWebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @After
    public void resumeImageLoads() {
        // The loader is a singleton shared across tests, so a pause left in place would stall
        // image loads in later tests.
        ImageLoader.getInstance().resume();
    }

    @Test
    public void carouselShowsBannersCyclesAndOpensTheTappedOne() throws Exception {
        JSONArray banners = seed("banners");
        BaseRecyclerAdapter<?> first = (BaseRecyclerAdapter<?>) ((RecyclerView) main.findViewById(R.id.list)).getAdapter();
        waitFor(() -> first.getHeaderView() != null); // main's carousel is in; a new screen's is the only one due
        // Cleared so the new screen's images cannot come straight from memory, which leaves each
        // page with a pending load to inspect.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause(); // the new screen's loads then stay pending until resumed
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.list);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) recycler.getAdapter();
        waitFor(() -> adapter.getHeaderView() != null);
        // The pager and the caption are read by position as the cycle view's first and second
        // children.
        ImageCycleView cycle = (ImageCycleView) adapter.getHeaderView().findViewById(R.id.head_cv);
        ViewPager pager = (ViewPager) cycle.getChildAt(0);
        TextView desc = (TextView) cycle.getChildAt(1);
        assertEquals(banners.length(), pager.getAdapter().getCount());
        // The page ImageViews are kept in a private list, which is read through reflection.
        Field field = ImageCycleView.class.getDeclaredField("mImageViews");
        field.setAccessible(true);
        List<?> pages = (List<?>) field.get(cycle);
        for (int i = 0; i < banners.length(); i++) {
            String loading = String.valueOf(ImageLoader.getInstance().getLoadingUriForView((ImageView) pages.get(i)));
            // The pending key starts with the banner's image URL and then "_", so a page showing
            // the wrong banner fails here.
            assertTrue(loading, loading.startsWith(banners.getJSONObject(i).getString("image") + "_"));
        }
        assertEquals(banners.getJSONObject(0).getString("title"), desc.getText().toString());

        // Three seconds of looper time move the carousel one page on, and the caption follows the
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(banners.getJSONObject(1).getString("title"), desc.getText().toString());
        ((View) pages.get(1)).performClick();
        // Tapping page 1 opens the article screen at banner 1's url.
        assertEquals(banners.getJSONObject(1).getString("url"), loaded(next(home, InforWebActivity.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, pager.getCurrentItem()); // wraps after the last banner
        // The carousel header must span every column of the staggered grid.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) adapter.getHeaderView().getLayoutParams()).isFullSpan());

        // Closed before its carousel arrives: the reply finds no screen and is dropped.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        // Lets the late reply arrive; the test passes if handling it on a destroyed screen throws
        // nothing.
        settle();
    }

    @Test
    public void tilesListTheirTypesArticlesAndOpenTheTappedOne() throws Exception {
        JSONArray articles = seed("articles");
        int[] tiles = {R.id.begin_home, R.id.begin_work, R.id.begin_ht, R.id.begin_jt, R.id.begin_house, R.id.begin_zw};
        String[] titles = {"婚姻家庭", "劳动用工", "合同纠纷", "交通事故", "房产纠纷", "债权债务"};
        // Tile i + 1 in the array opens type i + 1, whose title must match titles[type - 1].
        for (int type = 1; type <= 6; type++) {
            click(main, tiles[type - 1]);
            listInformationActivity list = next(main, listInformationActivity.class);
            assertEquals(type, list.getIntent().getIntExtra("type", 0));
            assertEquals(titles[type - 1], ((TextView) list.findViewById(R.id.title)).getText().toString());
            ListView rows = (ListView) list.findViewById(R.id.infor_listview);
            waitFor(() -> rows.getAdapter() != null);
            // row counts the articles of this type in seed order, and html keeps the last one's
            // page, which is the row clicked below.
            int row = 0;
            String html = null;
            for (int i = 0; i < articles.length(); i++) {
                JSONObject a = articles.getJSONObject(i);
                if (a.getInt("type") != type) {
                    continue;
                }
                View v = rows.getAdapter().getView(row++, null, rows);
                assertEquals(a.getString("title"), ((TextView) v.findViewById(android.R.id.text1)).getText().toString());
                assertEquals(a.getString("content"), ((TextView) v.findViewById(android.R.id.text2)).getText().toString());
                html = a.getString("html");
            }
            // The list must hold exactly the articles of this type and no others. The seed needs
            // at least one per type, since row - 1 is clicked.
            assertEquals(row, rows.getAdapter().getCount());
            rows.performItemClick(null, row - 1, row - 1);
            assertEquals(html, loaded(next(list, InforWebActivity.class)));
        }
    }

    /**
     * Sends one single-pointer event at x 50 with the given action and y, then recycles it.
     */
    private static void touch(View view, int action, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void mineHeaderZoomsOnAPullAtTheTop() {
        showMine();
        PullToZoomListView list = (PullToZoomListView) main.findViewById(R.id.listview);
        ImageView header = list.getHeaderView();
        assertTrue(header.isShown() && header.getDrawable() != null);
        View box = (View) header.getParent();
        // 160 dp converted to pixels is the header's resting height.
        int base = (int) (160 * main.getResources().getDisplayMetrics().density);
        assertEquals(base, box.getLayoutParams().height);
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 140);
        // A 40 px pull down from the touch-down point grows the header by 40 px.
        assertEquals(base + 40, box.getLayoutParams().height);
        // A pull of five header heights is capped at twice the resting height.
        touch(list, MotionEvent.ACTION_MOVE, 100 + 5 * base);
        assertEquals(2 * base, box.getLayoutParams().height);
        // Moving above the touch-down point shrinks the header back to its resting height and no
        // further.
        touch(list, MotionEvent.ACTION_MOVE, 50);
        assertEquals(base, box.getLayoutParams().height);
        touch(list, MotionEvent.ACTION_MOVE, 130);
        touch(list, MotionEvent.ACTION_UP, 130);
        // After a 30 px pull, releasing restores the resting height at once, without the looper
        // being run.
        assertEquals(base, box.getLayoutParams().height);
    }
}
