/*
 * Drives the account screens with Robolectric through helpers inherited from AppTest. Each flow
 * starts from the Mine tab of main and checks toasts, the visibility of Mine's rows and
 * MainActivity.id, which is expected to be 1 after a login and -1 when logged out or after a
 * failed login. Accounts that the tests change are registered fresh with random phone numbers. The
 * login and logout tests use 13800000000 with password 123456. SMS codes are read from what the
 * backend prints on System.out.
 */
package com.telvefen.quicklawyer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvefen.quicklawyer.activity.LoginActivity;
import com.telvefen.quicklawyer.activity.LosePwdActivity;
import com.telvefen.quicklawyer.activity.MineInformationActivity;
import com.telvefen.quicklawyer.activity.RegisterActivity;
import com.telvefen.quicklawyer.activity.SetPwdActivity;
import com.telvefen.quicklawyer.activity.SetPwdsActivity;
import com.telvefen.quicklawyer.fragment.Fragment_Mine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, forgotten password, change password, edit name and avatar, log out. */
public class AccountTest extends AppTest {

    /**
     * Sets the text directly, as if it had been typed into the EditText with that id.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the activity's "send" button and reads the code the backend prints for phone on System.out. */
    private static String sendCode(Activity activity, String phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures printed output in UTF-8 while the send button is clicked and its success toast
        // awaited, so the code the backend prints can be read afterwards.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            click(activity, R.id.send);
            waitForToast("验证码发送成功");
        } finally {
            // Restored in finally so that a failed wait does not leave later output captured.
            System.setOut(out);
        }
        // The phone is all digits, so it can sit in the pattern unescaped; the run of digits after
        // it is the code, e.g. SMS code for 13900001234: 5821 gives 5821.
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        return code.group(1);
    }

    private LoginActivity openLogin() {
        showMine();
        Fragment_Mine.mine_login.performClick();
        return next(main, LoginActivity.class);
    }

    /** Registers a fresh phone through the login screen's "new" row; returns the phone. */
    private static String register(LoginActivity login, String pwd) throws Exception {
        // nextInt(100000000) gives 0 to 99999999, padded to 8 digits, so every phone has 11
        // digits: 7 gives 19900000007.
        String phone = String.format("199%08d", new Random().nextInt(100000000)); // login takes 16x and 19x too
        click(login, R.id.login_new);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.num_phone, phone);
        type(register, R.id.num_verify, sendCode(register, phone));
        type(register, R.id.num_pwd, pwd);
        click(register, R.id.register);
        waitForToast("注册成功");
        return phone;
    }

    @Test
    public void logsIn() throws Exception {
        login("13800000000", "123456");
        assertEquals("13800000000", Fragment_Mine.mine_name.getText().toString());
        assertEquals(View.VISIBLE, Fragment_Mine.mine_heart.getVisibility());
        assertEquals(View.GONE, Fragment_Mine.mine_login.getVisibility());
        assertEquals(1, MainActivity.id);
        // The login state lives in the test preferences, but no pwd key may be written there.
        assertFalse(main.getSharedPreferences("test", 0).contains("pwd")); // the password is not kept
    }

    @Test
    public void loginRefusesBadPhoneAndWrongPassword() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.login_phone, "123");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_go);
        // Read without waiting, so the bad phone is refused on the device before any request is
        // sent.
        assertEquals("请输入正确手机号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "13800000000");
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_go);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        // After a wrong password the screen stays open and the id stays -1.
        assertEquals(-1, MainActivity.id);
    }

    @Test
    public void registersWithSmsCode() throws Exception {
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        LoginActivity login = openLogin();
        click(login, R.id.login_new);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.num_phone, phone);
        String code = sendCode(register, phone);
        TextView send = (TextView) register.findViewById(R.id.send);
        // The send button counts down after a send; the wait expects the 58-second text.
        waitFor(() -> send.getText().toString().equals("58s后再发送"));
        type(register, R.id.num_pwd, "111111");
        // A wrong code is refused first, and the real code then still registers the phone.
        type(register, R.id.num_verify, "0000");
        click(register, R.id.register);
        waitForToast("验证码错误");
        type(register, R.id.num_verify, code);
        click(register, R.id.register);
        waitForToast("注册成功");
    }

    @Test
    public void setsForgottenPassword() throws Exception {
        LoginActivity login = openLogin();
        String phone = register(login, "111111");
        click(login, R.id.login_losepassword);
        LosePwdActivity lose = next(login, LosePwdActivity.class);
        type(lose, R.id.num_phone, phone);
        type(lose, R.id.yzm, sendCode(lose, phone));
        // The send button is disabled once a code has been sent.
        assertFalse(lose.findViewById(R.id.send).isEnabled());
        click(lose, R.id.next);
        SetPwdActivity set = next(lose, SetPwdActivity.class);
        assertTrue(login.isFinishing()); // "jumpFinish" through NotificationCenter
        type(set, R.id.pwd, "222222");
        type(set, R.id.pwd2, "333333");
        click(set, R.id.yEs);
        // Read at once, so the mismatch is caught on the device before anything is sent.
        assertEquals("两次密码不相符，请重新输入", ShadowToast.getTextOfLatestToast());
        type(set, R.id.pwd2, "222222");
        click(set, R.id.yEs);
        waitForToast("修改新密码成功");
        assertTrue(set.isFinishing());
        // Logging in with the new password shows that the change reached the backend.
        login(phone, "222222");
    }

    /** Mine's information row, its set_pwd row, then SetPwdsActivity's button. */
    private SetPwdsActivity changePwd(String old, String pwd, String again, String reply) throws Exception {
        Fragment_Mine.mine_information.performClick();
        MineInformationActivity info = next(main, MineInformationActivity.class);
        click(info, R.id.set_pwd);
        SetPwdsActivity set = next(info, SetPwdsActivity.class);
        type(set, R.id.old_password, old);
        type(set, R.id.login_password, pwd);
        type(set, R.id.login_password_aglin, again);
        click(set, R.id.login_go);
        waitForToast(reply);
        return set;
    }

    @Test
    public void changesPassword() throws Exception {
        String phone = register(openLogin(), "111111");
        login(phone, "111111");
        SetPwdsActivity mismatch = changePwd("111111", "222222", "333333", "两次输入密码不相符，请重新输入");
        settle(); // time enough for a reply, were anything sent
        assertFalse(mismatch.isFinishing());
        // The mismatch must not also be reported as an empty new password.
        assertFalse(ShadowToast.showedToast("新密码不能为空"));
        // Each call opens a fresh information screen and password screen from main; a wrong old
        // password is refused by the backend before the right one succeeds.
        changePwd("000000", "222222", "222222", "原密码错误");
        changePwd("111111", "222222", "222222", "修改密码成功");
        login(phone, "222222");
    }

    @Test
    public void editsNameAndAvatar() throws Exception {
        String phone = register(openLogin(), "111111");
        login(phone, "111111");
        Fragment_Mine.mine_information.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Skips other started activities until the intent for MineInformationActivity. That intent
        // is used both to build the screen and later to return its result to main.
        while (!started.getComponent().getClassName().equals(MineInformationActivity.class.getName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        MineInformationActivity info = Robolectric.buildActivity(MineInformationActivity.class, started).setup().get();
        File png = File.createTempFile("avatar", ".png"), other = File.createTempFile("avatar", ".png");
        png.deleteOnExit();
        other.deleteOnExit();
        // Two different images are copied to temp files, so the upload can be matched to the last
        // pick by its bytes.
        Files.copy(Paths.get("src/main/res/drawable/touxiang.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get("src/main/res/drawable/details.png"), other.toPath(), StandardCopyOption.REPLACE_EXISTING);
        for (Uri picked : new Uri[] {Uri.fromFile(png), content(other)}) { // the second pick, an album's content uri, counts
            click(info, R.id.mine_head);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 1, 1); // 相册
            Intent pick = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Returns the chosen image as the result data of the pick.
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        type(info, R.id.name, "小明");
        click(info, R.id.update);
        waitForToast("修改信息成功");
        assertTrue(info.isFinishing());
        URL uploaded = new URL(shadowOf(info).getResultIntent().getStringExtra("avatar1"));
        // The result's avatar1 extra is the URL of the uploaded image, and its bytes must equal
        // those of the second image, the last one picked.
        assertArrayEquals(Files.readAllBytes(other.toPath()), uploaded.openStream().readAllBytes());
        Drawable before = Fragment_Mine.mine_head.getDrawable();
        // Passing the result back to main must set Mine's name, and the wait expects Mine's head
        // to change to a BitmapDrawable.
        shadowOf(main).receiveResult(started, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("小明", Fragment_Mine.mine_name.getText().toString());
        waitFor(() -> Fragment_Mine.mine_head.getDrawable() != before
                && Fragment_Mine.mine_head.getDrawable() instanceof BitmapDrawable); // the uploaded avatar, loaded
    }

    @Test
    public void logsOut() throws Exception {
        login("13800000000", "123456");
        Fragment_Mine.mine_leave.performClick();
        // Checked without waiting, so the logout takes effect on the device at the click.
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, Fragment_Mine.mine_leave.getVisibility());
        assertEquals(View.GONE, Fragment_Mine.mine_heart.getVisibility());
        assertEquals(View.VISIBLE, Fragment_Mine.mine_login.getVisibility());
        assertEquals(-1, MainActivity.id);
    }
}
