package com.telvefen.quicklawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.telvefen.quicklawyer.fragment.Fragment_Mine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.Callable;

import backend.BackendServer;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in and the app at MainActivity, and runs the main looper while a test waits for its reply. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected MainActivity main;

    @Before
    public void startApp() {
        BackendServer.start();
        MainActivity.id = -1;
        MainActivity.lawyer = "0";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; Volley and BaseActivity.send answer on it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for half a second, time enough for a reply from the local backend. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that from started, of class type, created and shown with that intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("not started: " + type.getSimpleName(), intent != null);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The content:// address that an album app hands back for file, read through the content resolver. */
    protected static Uri content(File file) {
        Uri uri = Uri.parse("content://media/external/images/media/" + (file.getPath().hashCode() & 0xffff));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return (InputStream) new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    protected void showMine() {
        click(main, R.id.main_tab_mine);
    }

    /** Logs in through the Mine tab's login row and LoginActivity. */
    protected void login(String phone, String password) throws Exception {
        showMine();
        Fragment_Mine.mine_login.performClick();
        Activity login = next(main, com.telvefen.quicklawyer.activity.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login, R.id.login_go);
        waitForToast("登录成功");
        assertEquals(View.VISIBLE, Fragment_Mine.mine_leave.getVisibility());
    }
}
