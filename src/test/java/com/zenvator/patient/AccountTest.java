/*
 * Drives the login, registration, password reset, country choice and agreement screens against the
 * stub server from AppTestSupport. It judges each outcome by the toast a screen shows or the
 * activity it starts. The helpers fill a screen's fields, click, and wait on the main looper.
 * loginScreen and logIn serve the login screen, and codeScreen and submit serve the code screen;
 * codeScreen must run first so the server has sent a code. The seeded account is 13800000001 with
 * password 123456, and NEW_PHONE is registered during a test.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.LoadUrlActivity;
import com.zenvator.base.PrivacyPolicyGuidelinesActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.login.LauncherActivity;
import com.zenvator.patient.ui.login.LoginActivity;
import com.zenvator.ui.register.CountryListActivity;
import com.zenvator.ui.register.ServiceClauseActivity;
import com.zenvator.ui.register.ValidCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.userconfig.UserConfig;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    private static final String NEW_PHONE = "13900000002";

    private LoginActivity loginScreen(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_login_agreement).performClick();
        type(login, R.id.et_user_code, phone);
        type(login, R.id.et_pwd, password);
        // Clearing the toast just before the click makes any toast read afterwards come from this
        // attempt, not an earlier one.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in on the login screen and returns the toast it ends with, or "home" when it opens home. */
    private String logIn(String phone, String password) {
        // Setting the privacy flag first keeps the policy page out of the way, so the outcome is
        // either home or a toast.
        UserConfig.getInstance().putBoolean("PrivacyPolicyAgreed", true);
        LoginActivity login = loginScreen(phone, password);
        // A one-element array lets the lambda record the outcome, because the locals it captures
        // must be effectively final.
        String[] outcome = new String[1];
        waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            // Home is checked before toasts, so a successful login reports home even if a toast
            // was also shown.
            if (next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                outcome[0] = "home";
            } else if (ShadowToast.getTextOfLatestToast() != null) {
                outcome[0] = ShadowToast.getTextOfLatestToast();
            }
            return outcome[0] != null;
        });
        return outcome[0];
    }

    private ValidCodeActivity codeScreen(String type, String phone) {
        ValidCodeActivity screen = Robolectric.buildActivity(ValidCodeActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        type(screen, R.id.et_user_code, phone);
        ShadowToast.reset();
        screen.findViewById(R.id.tv_valid_code).performClick();
        // The wait ends only on the send-success toast, so a failed send times out in waitFor
        // instead of returning a screen that has no code.
        String sent = screen.getString(R.string.yb_valid_code_send_sucess_toast);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    private String submit(ValidCodeActivity screen, String code, String password) {
        type(screen, R.id.et_valid_code, code);
        type(screen, R.id.et_pwd, password);
        type(screen, R.id.et_repeat_pwd, password);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_ok).performClick();
        // Any toast ends the wait, so submit returns the first message, whether it reports success
        // or an error.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginRefusesEmptyAndMalformedNumbersAndAWrongPassword() {
        // The first two cases are asserted right after the click with no wait, so the toast must
        // come from the screen's own check before any request is sent.
        LoginActivity login = loginScreen("", "123456");
        assertEquals(login.getString(R.string.yb_user_code_hint), ShadowToast.getTextOfLatestToast());
        login = loginScreen("12345", "123456");
        assertEquals(login.getString(R.string.yb_user_code_err_toast), ShadowToast.getTextOfLatestToast());
        // A wrong password for the seeded account must end in the server's error toast, not at
        // home.
        assertEquals("用户名或密码错误", logIn("13800000001", "654321"));
    }

    @Test
    public void firstLoginAsksForThePrivacyPolicyThenOpensHomeAndTheNextStartLogsInItself() {
        // The privacy flag is left unset here, so logging in opens the policy page first. Agreeing
        // and handing its result back lets the login go on to home.
        LoginActivity login = loginScreen("13800000001", "123456");
        Intent policy = waitForStarted(PrivacyPolicyGuidelinesActivity.class);
        PrivacyPolicyGuidelinesActivity page = Robolectric.buildActivity(PrivacyPolicyGuidelinesActivity.class, policy).setup().get();
        page.findViewById(R.id.cl_agree).performClick();
        page.findViewById(R.id.btn_next).performClick();
        shadowOf(login).receiveResult(policy, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        waitForStarted(HomeActivity.class);

        // a new process starts with no home in memory
        UserConfig.getInstance().setHomeInfo("", "", "");
        // The launcher then has to reach home by itself, with no login screen. As in every
        // launcher start in these tests, the store gets a version entry first.
        server.store().object("version").put("versionName", "1.0.0");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitForStarted(HomeActivity.class);
    }

    @Test
    public void registerWithTheSentCodeCreatesAnAccountThatLogsIn() {
        ValidCodeActivity screen = codeScreen("REG", NEW_PHONE);
        // The wrong code is chosen from the real one: if the last code sent is 000000 the test
        // sends 111111, and otherwise it sends 000000, so the two never match.
        assertEquals("验证码错误", submit(screen, "000000".equals(server.lastCode(NEW_PHONE)) ? "111111" : "000000", "abcdef"));
        // The second submit on the same screen uses the code the stub server recorded for the
        // number.
        submit(screen, server.lastCode(NEW_PHONE), "abcdef");
        assertTrue(screen.isFinishing());
        // Finishing with RESULT_OK is how the code screen reports success to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("home", logIn(NEW_PHONE, "abcdef"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() {
        ValidCodeActivity screen = codeScreen("FORGETPW", "13800000001");
        submit(screen, server.lastCode("13800000001"), "newpass1");
        assertTrue(screen.isFinishing());
        // After the reset the old password must fail and the new one must open home.
        assertEquals("用户名或密码错误", logIn("13800000001", "123456"));
        assertEquals("home", logIn("13800000001", "newpass1"));
    }

    @Test
    public void chosenCountryCodeShowsOnTheLoginAndCodeScreens() {
        // the start copies the database that holds the countries
        server.store().object("version").put("versionName", "1.0.0");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitForStarted(LoginActivity.class);
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        ListView countries = list.findViewById(R.id.country_list);
        // More than one row must exist for a country other than +86 to be found.
        assertTrue(countries.getAdapter().getCount() > 1);
        int other = 0;
        // Picks the first row whose code is not +86, so the chosen code is one that differs from
        // +86.
        while ("+86".equals(((app.model2.CountryInfo) countries.getAdapter().getItem(other)).getCode())) {
            other++;
        }
        // The shadow's item click runs the list's click listener, which makes the country screen
        // set the result read next.
        shadowOf(countries).performItemClick(other);
        Intent chosen = shadowOf(list).getResultIntent();
        String code = ((app.model2.CountryInfo) chosen.getSerializableExtra("country")).getCode();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_country).performClick();
        // The chosen intent is handed back as the result for the country screen that the row click
        // started.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, chosen);
        // The code is shown inside full-width parentheses; a code of +1 appears as （+1）.
        assertEquals("（" + code + "）", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());

        ValidCodeActivity screen = Robolectric.buildActivity(ValidCodeActivity.class,
                new Intent().putExtra("type", "REG")).setup().get();
        screen.findViewById(R.id.ll_country).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, chosen);
        assertEquals("（" + code + "）", ((TextView) screen.findViewById(R.id.tv_country_code)).getText().toString());
    }

    @Test
    public void agreementAndPolicyPagesOpenFromTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = login.findViewById(R.id.tv_login_agreement);
        android.text.Spanned text = (android.text.Spanned) agreement.getText();
        // The loop below needs at least two clickable spans, with the agreement first and the
        // policy second, in the same order as the titles array.
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        String[] titles = {login.getString(R.string.yb_user_agreement), login.getString(R.string.yb_privacy_policy)};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(agreement);
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(LoadUrlActivity.class.getName(), page.getComponent().getClassName());
            LoadUrlActivity screen = Robolectric.buildActivity(LoadUrlActivity.class, page).setup().get();
            // Each span must open LoadUrlActivity with a title bar showing the matching string.
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        }
        ValidCodeActivity register = Robolectric.buildActivity(ValidCodeActivity.class,
                new Intent().putExtra("type", "REG")).setup().get();
        // On the registration screen the clause link opens ServiceClauseActivity rather than a web
        // page.
        register.findViewById(R.id.tv_clause).performClick();
        assertEquals(ServiceClauseActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
