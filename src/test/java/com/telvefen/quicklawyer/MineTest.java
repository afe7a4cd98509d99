/*
 * Drives the Mine tab from end to end under Robolectric, against a backend reached over HTTP from
 * the same test run. The longest test registers a fresh account, fills the lawyer application
 * through a popup city picker, an introduction screen, a specialty grid and two album pictures,
 * and submits it. It then checks the result twice: once by querying the backend's lawyer list
 * directly, and once through the avatar that the Mine tab shows. Helpers post forms straight to
 * the backend, imitate a user's picker turns and dialog taps, and hand finished child activities'
 * results back to their parents. Each helper step drains the main looper, so queued UI work runs
 * before the next assertion. Two shorter tests check the feedback form's phone validation and the
 * About screen's texts.
 */
package com.telvefen.quicklawyer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvefen.quicklawyer.activity.AboutActivity;
import com.telvefen.quicklawyer.activity.ConsultActivity;
import com.telvefen.quicklawyer.activity.InformationActivity;
import com.telvefen.quicklawyer.activity.OneselfActivity;
import com.telvefen.quicklawyer.activity.SpeciaActivity;
import com.telvefen.quicklawyer.fragment.Fragment_Mine;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Applying as a lawyer, feedback and about, from the Mine tab. */
public class MineTest extends AppTest {

    /**
     * Enabling output makes HttpURLConnection send a POST with the form as a UTF-8 body, and the
     * whole reply comes back as one string. Callers pass a form that is already encoded. An error
     * status such as 404 makes getInputStream throw instead of returning the body.
     */
    private static String post(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.lawapp.example/app/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** A new account (password 123456) straight from the backend, the SMS code read from its console. */
    private static String freshPhone() throws Exception {
        // Builds an 11-digit number from "139" plus a value between 10000000 and 99999999. For
        // example, nextInt giving 12345 yields 13910012345. Being random, it is unlikely to hit a
        // phone that an earlier run already registered.
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        // System.out is swapped for an auto-flushing buffer only around the SMS request, so the
        // code that the backend prints can be read back. This works only while the backend runs in
        // the same JVM as the test.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            post("sendSmsCode.do", "phone=" + phone);
        } finally {
            System.setOut(out);
        }
        // The phone holds only digits, so it can go into the pattern without quoting. The match
        // needs the phone, then ": ", then the digits of the code.
        Matcher code = Pattern.compile(phone + ": (\\d+)").matcher(console.toString("UTF-8"));
        assertTrue(code.find());
        // The register reply is not checked here; a failed registration surfaces at the login that
        // follows.
        post("register.do", "phone=" + phone + "&code=" + code.group(1) + "&password=e14fcd72fc01736928c70c08a0328de5");
        return phone;
    }

    /**
     * Each call makes its own temp directory, so two pictures both named p.png never overwrite
     * each other. The new RGB image is all black. Its size alone is what later tells the pictures
     * apart.
     */
    private static File png(int width, int height) throws Exception {
        File file = new File(Files.createTempDirectory("album").toFile(), "p.png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void idle() {
        // Runs the main looper's due tasks, so work posted by clicks and results has happened
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already have called finish, so its result code and intent are final
        // before they are delivered.
        assertTrue(child.isFinishing());
        // Robolectric matches child.getIntent() against the parent's start-for-result requests, so
        // the child must have been started for a result with that same intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Turns a picker to value as a finger would (the listener hears it). */
    private static void turn(NumberPicker picker, String value) {
        // The new value is the index of the wanted label among the displayed values. This lines up
        // with setValue only while the picker's minimum is 0.
        int old = picker.getValue(), now = Arrays.asList(picker.getDisplayedValues()).indexOf(value);
        picker.setValue(now);
        // NumberPicker.setValue from code does not notify the listener, so the listener is called
        // by hand with the old and new values, as a user's turn would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, now);
        idle();
    }

    /** Taps a photo, takes "相册" in the dialog and picks picture from the album. */
    private static void pick(Activity activity, int id, Uri picture) {
        click(activity, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // After the tap, the activity is expected to have started a pick intent. The result handed
        // back carries the picture's uri as its data, as an album app returns it.
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Works for EditText fields too, since EditText is a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts from a freshly registered account and ends by finding the submitted lawyer on the
     * backend and the picked avatar on the Mine tab.
     */
    @Test
    public void appliesAsLawyerAndMineShowsTheAvatar() throws Exception {
        login(freshPhone(), "123456");
        click(main, R.id.mine_lawyer);
        Activity info = next(main, InformationActivity.class);
        // The suffix is nanoTime modulo 100000, so each run's name very likely differs and the
        // later search finds this run's entry rather than an earlier one.
        String name = "测试" + System.nanoTime() % 100000;
        ((EditText) info.findViewById(R.id.name)).setText(name);
        ((EditText) info.findViewById(R.id.text1_lawyer)).setText("测试律师事务所");
        ((EditText) info.findViewById(R.id.text1_num)).setText("13301201110123456");

        click(info, R.id.Sheng_edit);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View picker = pop.findViewById(R.id.citypicker);
        // Relies on the city picker layout holding the province picker as child 0 and the city
        // picker as child 1.
        NumberPicker province = (NumberPicker) ((android.view.ViewGroup) picker).getChildAt(0);
        NumberPicker city = (NumberPicker) ((android.view.ViewGroup) picker).getChildAt(1);
        // Turning the province must refill the city picker from that province's first city. It
        // must also update the two labels in the popup.
        turn(province, "浙江省");
        assertEquals("杭州市", city.getDisplayedValues()[0]);
        assertEquals("浙江省杭州市", ((TextView) pop.findViewById(R.id.get_sheng)).getText() + ""
                + ((TextView) pop.findViewById(R.id.get_shi)).getText());
        turn(city, "宁波市");
        // Confirming copies the chosen pair into the form's two fields, which are read back
        // together.
        pop.findViewById(R.id.Select_City_Ok).performClick();
        assertEquals("浙江省宁波市", text(info, R.id.Sheng_edit) + text(info, R.id.city_edit));

        click(info, R.id.text1_oneself);
        Activity intro = next(info, OneselfActivity.class);
        ((EditText) intro.findViewById(R.id.edit_oneSelf)).setText("擅长婚姻家庭");
        // Saving finishes the introduction screen, and its result fills the form's field once
        // handed back.
        click(intro, R.id.save);
        returnTo(info, intro);
        assertEquals("擅长婚姻家庭", text(info, R.id.text1_oneself));

        click(info, R.id.special_edit);
        Activity specia = next(info, SpeciaActivity.class);
        GridView grid = specia.findViewById(R.id.gview);
        // Four grid positions are tapped in order. The fourth is expected to be refused with the
        // limit toast, leaving three comma-joined names on the form.
        for (int position : new int[] {0, 3, 5, 6}) {
            grid.performItemClick(null, position, position);
        }
        assertEquals("最多选择三个", ShadowToast.getTextOfLatestToast());
        click(specia, R.id.back);
        returnTo(info, specia);
        assertEquals("婚姻家庭,合同纠纷,劳动纠纷", text(info, R.id.special_edit));

        // External storage is reported as mounted before the camera option is taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info, R.id.mine_head);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 拍照
        idle();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled result with a null intent exercises the path where the camera returns no
        // data, before the album is tried.
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null); // no photo, then the album
        // The avatar is 30x20 and the card below is 40x10, so the final check can tell which
        // picture reached the Mine tab.
        pick(info, R.id.mine_head, Uri.fromFile(png(30, 20)));
        pick(info, R.id.image_pto, content(png(40, 10))); // an album's content uri
        click(info, R.id.update);
        waitForToast("提交申请成功");
        // Asks the backend directly for lawyers in the chosen province and city, with the Chinese
        // names URL-encoded and one page of up to 99 rows. The reply must hold this run's name and
        // firm, and it is printed as the failure message.
        String found = post("listLawyer.do", "province=" + URLEncoder.encode("浙江省", "UTF-8")
                + "&city=" + URLEncoder.encode("宁波市", "UTF-8") + "&specialty=1&sort=0&pageNo=1&pageSize=99");
        assertTrue(found, found.contains(name) && found.contains("测试律师事务所"));

        // The form must have finished after the successful submit, and its result goes back to the
        // main activity.
        returnTo(main, info);
        // Polls until the Mine tab's static head view holds a bitmap of exactly 30 by 20, the
        // file-uri avatar. The instanceof check guards the cast while some other drawable is still
        // showing.
        waitFor(() -> {
            if (!(Fragment_Mine.mine_head.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap shown = ((BitmapDrawable) Fragment_Mine.mine_head.getDrawable()).getBitmap();
            return shown.getWidth() == 30 && shown.getHeight() == 20;
        });
    }

    /**
     * The first phone is rejected at once, since the toast is read without waiting. The corrected
     * one is submitted over the network and awaited.
     */
    @Test
    public void feedbackChecksThePhoneAndSends() throws Exception {
        showMine();
        click(main, R.id.mine_idea);
        Activity consult = next(main, ConsultActivity.class);
        ((EditText) consult.findViewById(R.id.editText_idea)).setText("希望能按地区找律师");
        ((EditText) consult.findViewById(R.id.phone_contract)).setText("12812345678");
        click(consult, R.id.information_submit);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) consult.findViewById(R.id.phone_contract)).setText("13812345678");
        click(consult, R.id.information_submit);
        waitForToast("提交成功");
    }

    /**
     * Reads the name and version labels, then checks that back finishes the About screen.
     */
    @Test
    public void aboutShowsNameAndVersion() {
        showMine();
        click(main, R.id.mine_about);
        Activity about = next(main, AboutActivity.class);
        assertEquals("及时律师", text(about, R.id.about_name));
        assertEquals("版本号：1", text(about, R.id.about_version));
        click(about, R.id.back);
        assertTrue(about.isFinishing());
    }
}
