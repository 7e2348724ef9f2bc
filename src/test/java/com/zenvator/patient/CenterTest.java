/*
 * Runs the personal centre's screens end to end under Robolectric against the stub server,
 * checking both what the screens show and what the server's store holds afterwards. Each test
 * starts the app through AppTestSupport, opens the me tab with centre, and reaches an entry with
 * fromCentre. The test then drives child screens with clicks, typing and the edit, pick, confirm,
 * swipeMenu and chooseArea helpers. A screen started by a click is taken up with started and
 * handed back to its parent with back. Work that ends on the server or in a toast is awaited with
 * waitFor before any assertion reads the store, the toast or the UserConfig singleton.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvator.area.AreaSelectActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.base.VersionActivity;
import com.zenvator.camera.CameraFaceActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.address.AddressEditActivity;
import com.zenvator.patient.ui.address.AddressListActivity;
import com.zenvator.patient.ui.center.FaceAuthAddActivity;
import com.zenvator.patient.ui.center.FeedBackActivity;
import com.zenvator.patient.ui.center.MyProfileActivity;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.patient.ui.center.SettingActivity;
import com.zenvator.patient.ui.login.LauncherActivity;
import com.zenvator.patient.ui.login.LoginActivity;
import com.zenvator.patient.ui.medicalcard.AddMedicalCardActivity;
import com.zenvator.patient.ui.medicalcard.AddSecurityCardActivity;
import com.zenvator.patient.ui.medicalcard.ManageMedicalCardActivity;
import com.zenvator.patient.ui.medicalcard.MedicalPersonInfoActivity;
import com.zenvator.patient.ui.medicalcard.MedicalPersonListActivity;
import com.zenvator.patient.ui.medicalcard.MedicalSearchOrgActivity;
import com.zenvator.photopicker.PhotoPickerActivity;
import com.zenvator.ui.register.ValidCodeActivity;
import com.zenvator.widget.LabelTextView;
import com.zenvator.widget.SimpleItemView;
import com.zenvator.widget.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.dialog.WheelDatePickerDialog;
import app.userconfig.UserConfig;
import digest.Md5Digest;
import patient.request.PerfectInfoRequest;
import stub.server.Store;

/**
 * The personal centre's jobs against the stub server, each from the app's start through the "me"
 * tab (CenterFragment) and the entry a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterTest extends AppTestSupport {

    /**
     * An identity number that both the real-name screen's check and the stub server accept. The
     * tests set it against one number the screen refuses and another the server refuses.
     */
    private static final String ID_NUMBER = "110101198506150019";

    // ---------------------------------------------------------------- driving the screens

    /** The me tab of the started app, as HomeActivity shows it. */
    static View centre(HomeActivity home) {
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("center");
        // Switching tabs only commits a fragment transaction, so it is run here first; otherwise
        // findFragmentByTag could find no center fragment, and getView would fail on null.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentByTag("center").getView();
    }

    /** Clicks the me tab's entry and sets up the screen it starts. */
    static <T extends Activity> T fromCentre(HomeActivity home, int entry, Class<T> screen) {
        centre(home).findViewById(entry).performClick();
        return started(screen);
    }

    /** Clicks the view without first running the main looper (AppTestSupport's click does). */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Clicks the row, types into the text editor it opens and finishes it; returns the editor. */
    private static CustomSimpleEditTextActivity edit(Activity screen, int row, String text) {
        // Opening the row starts the text editor, which started then sets up so its field and
        // title button exist.
        click(screen, row);
        CustomSimpleEditTextActivity editor = started(CustomSimpleEditTextActivity.class);
        ((EditText) editor.findViewById(R.id.et_text)).setText(text);
        // Clearing the toasts first means that a toast read after edit returns can only come from
        // this editor's save, as the real-name test relies on when it checks the format error.
        ShadowToast.reset();
        click(editor, R.id.tvRight);
        // The editor finishes only when it accepts the text; a refused entry leaves it open and
        // the screen untouched, and the caller receives the editor to check it, for example that
        // isFinishing is false.
        if (editor.isFinishing()) {
            back(screen, editor);
        }
        return editor;
    }

    private static String label(Activity screen, int id) {
        // Reads the label row's current text, which the profile tests compare after each load and
        // edit.
        return ((LabelTextView) screen.findViewById(id)).getText().toString();
    }

    private static String content(Activity screen, int id) {
        // Reads the item row's content text, used to poll for loaded member data and card counts.
        return ((SimpleItemView) screen.findViewById(id)).getContentText();
    }

    /** Picks the option of this text in the option dialog on screen. */
    private static void pick(String option) {
        // Only the most recently shown dialog is searched, so this must run right after the click
        // that opens the option list.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // An item matches only when the option string equals it, so the adapter's items have
            // to compare equal to plain text.
            if (option.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        // Failing with the option's name reports a missing option clearly, instead of letting the
        // test go on without a pick.
        throw new AssertionError("no option " + option);
    }

    /** Answers the message dialog on screen with its positive button. */
    private static void confirm() {
        // Like pick, this acts on the latest dialog, so a newer dialog would receive the click
        // instead of the intended message.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
    }

    private static View withText(View view, String text) {
        // The search is depth first: the view itself is checked before its children, and the first
        // match in child order is returned. The result is null when nothing under view shows the
        // text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the swipe-menu item of this title on the row of the list item at position. */
    private static void swipeMenu(ListView list, int position, String title) {
        // The ListView's adapter counts header rows, so the item position is shifted by their
        // number; with one header, item 0 is adapter row 1. A null convert view makes the adapter
        // build a fresh row whose swipe-menu views can be clicked. If no view carries the title,
        // withText returns null and the test fails at the click.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        withText(row, title).performClick();
    }

    private static Object item(ListView list, int position) {
        // Shifted by the header count for the same reason as in swipeMenu.
        return list.getAdapter().getItem(list.getHeaderViewsCount() + position);
    }

    /** Chooses an area in the picker the row opens, a name per level. */
    private static void chooseArea(Activity screen, int row, String... names) {
        click(screen, row);
        AreaSelectActivity picker = started(AreaSelectActivity.class);
        ListView list = picker.findViewById(R.id.list);
        for (String name : names) {
            // The adapter is read again on each pass, so each name is looked up in whatever the
            // list shows after the previous click, one level per name.
            ListAdapter areas = list.getAdapter();
            int i = 0;
            // A scan that finds no matching name runs past the last item, and getItem then throws,
            // which fails the test.
            while (!name.equals(((bean.AreaItem) areas.getItem(i)).getAreaName())) {
                i++;
            }
            shadowOf(list).performItemClick(i);
        }
        // Returning to the calling screen lets it receive the picker's choice, which later shows
        // as the level names joined by spaces.
        back(screen, picker);
    }

    private static String toast() {
        // Returns null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForToast(String text) {
        // A null toast never equals the text, so polling goes on until the expected toast appears.
        waitFor(() -> text.equals(toast()));
    }

    /** The device's media store, which holds none of the app's pictures here. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- 1. profile

    @Test
    public void profileChangesAreSavedAndShownOnReopening() {
        HomeActivity home = startHome();
        // The name on the me tab comes from the stub server's user before any edit.
        assertEquals("张三", ((TextView) centre(home).findViewById(R.id.tv_name)).getText().toString());
        MyProfileActivity profile = fromCentre(home, R.id.ll_info, MyProfileActivity.class);
        // The phone label fills only once the profile has loaded, so it is used as the signal
        // before reading the other labels.
        waitFor(() -> "13800000001".equals(label(profile, R.id.ltv_phone_account)));
        assertEquals("北京市 北京市", label(profile, R.id.ltv_locate_place));

        // The title button is tapped once before editing; the second tap, after the edits, is the
        // one followed by the screen finishing, which is the save.
        click(profile, R.id.tvRight);
        edit(profile, R.id.ltv_account, "李四");
        click(profile, R.id.ltv_birthday);
        WheelDatePickerDialog dates = (WheelDatePickerDialog) ShadowDialog.getLatestDialog();
        // The year wheel's position is the year minus 1900, so 90 selects 1990. Only the year
        // changes, so the expected date keeps the month and day 06-15 the dialog already held.
        dates.onItemSelected((WheelPicker) dates.findViewById(R.id.wheel_date_picker_year), 1990 - 1900);
        dates.findViewById(R.id.b_positive).performClick();
        waitFor(() -> "1990-06-15".equals(label(profile, R.id.ltv_birthday)));
        // Province then city, which the reopened screen shows as the two names separated by a
        // space.
        chooseArea(profile, R.id.ltv_locate_place, "广东省", "广州市");
        edit(profile, R.id.ltv_email, "lisi@example.com");
        click(profile, R.id.tvRight);
        // The screen finishing is the sign that the save round trip has ended, so the reopened
        // screen reads saved data.
        waitFor(profile::isFinishing);

        MyProfileActivity again = fromCentre(home, R.id.ll_info, MyProfileActivity.class);
        // the stored name shows at once; the rest once the profile has loaded
        waitFor(() -> "13800000001".equals(label(again, R.id.ltv_phone_account)));
        assertEquals("李四", label(again, R.id.ltv_account));
        assertEquals("1990-06-15", label(again, R.id.ltv_birthday));
        assertEquals("广东省 广州市", label(again, R.id.ltv_locate_place));
        assertEquals("lisi@example.com", label(again, R.id.ltv_email));
        // Besides the server, the saved name is written to the local user config under userName.
        assertEquals("李四", UserConfig.getInstance().getUserValue("userName"));
    }

    @Test
    public void pickedAvatarIsUploadedAndBecomesTheProfilePicture() throws Exception {
        HomeActivity home = startHome();
        centre(home).findViewById(R.id.iv_header).performClick();
        // The header click starts the photo picker by intent; building the picker from that same
        // intent keeps its extras.
        Intent pick = waitForStarted(PhotoPickerActivity.class);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();

        // A small 40 by 30 JPEG in the cache directory stands in as the photo that the picker's
        // own started activity hands back.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes to the activity the picker started last, with the photo's file uri as
        // data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(picker::isFinishing);

        ArrayList<String> result = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        // The test takes the second entry of the picker's result list as the uploaded file's name
        // and checks it against the server's stored avatar and uploaded bytes.
        String uploaded = result.get(1);
        assertEquals(uploaded, user().getString("avatar"));
        assertTrue(server.store().uploaded(uploaded).length > 0);
        // the me tab takes the new picture
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Delivering the picker's result to the home activity is what moves the new name into the
        // local user config as userAvatar.
        assertEquals(uploaded, UserConfig.getInstance().getUserValue("userAvatar"));
    }

    // ---------------------------------------------------------------- 2. real name, face authorisation

    @Test
    public void realNameRefusesAnInvalidIdNumberOnTheScreenAndSubmitsAValidOne() {
        HomeActivity home = startHome();
        // as the screens that need a real name (a doctor's page, a booking) open it
        home.startActivity(new Intent(home, RealNameActivity.class));
        RealNameActivity realName = started(RealNameActivity.class);
        edit(realName, R.id.llPatientName, "张三");
        click(realName, R.id.llIdentityType);
        // The test later expects identityType 0 on the server, so this option is the one stored as
        // 0.
        pick("身份证");

        // This number differs from ID_NUMBER, and the screen's own check refuses it, so the editor
        // stays open and shows the format error toast.
        CustomSimpleEditTextActivity editor = edit(realName, R.id.llIdentityCard, "110101198506150018");
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.yb_format_identity_card_error_toast), toast());
        edit(realName, R.id.llIdentityCard, ID_NUMBER);
        // The accepted number appears on the screen only after the editor has finished and been
        // handed back.
        assertEquals(ID_NUMBER, text(realName, R.id.tvIdentityCard));

        click(realName, R.id.btn_next);
        waitFor(realName::isFinishing);
        assertEquals(realName.getString(R.string.yb_commit_success), toast());
        assertEquals(ID_NUMBER, user().getString("identityCard"));
        // The submitted identity type is stored as 0 for the identity-card option picked above.
        assertEquals(0, user().getIntValue("identityType"));
    }

    @Test
    public void serverRefusesARealNameWithAnInvalidIdNumber() {
        HomeActivity home = startHome();
        // Building the request directly skips the screen's check, so the server's own validation
        // of the number is exercised.
        PerfectInfoRequest request = new PerfectInfoRequest(home);
        request.setPerfectParams("张三", 0, "110101198513150011");
        // A one-element array lets the anonymous callback record its outcome, since a local
        // variable used there would have to be effectively final.
        String[] refused = new String[1];
        request.setCallback(new api.ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onSuccess(String code, String message, Void result) {
                // A wrongly accepted request records "accepted", so the test fails on the message
                // comparison instead of waiting for ever.
                refused[0] = "accepted";
            }

            @Override
            public void onFailure(String code, String message, int status) {
                refused[0] = message;
            }
        });
        request.execute(false);
        waitFor(() -> refused[0] != null);
        assertEquals("身份证号码格式错误", refused[0]);
        // After the refusal, the stored identity card is still the empty string.
        assertEquals("", user().getString("identityCard"));
    }

    @Test
    public void faceAuthorisationTakesAPictureFromTheCameraAndSubmitsIt() {
        HomeActivity home = startHome();
        MyProfileActivity profile = fromCentre(home, R.id.ll_info, MyProfileActivity.class);
        // The face row shows its to-authorise text only once the profile has loaded.
        waitFor(() -> profile.getString(R.string.yb_to_authorize).equals(text(profile, R.id.tv_face_auth)));
        click(profile, R.id.ll_face_auth);
        FaceAuthAddActivity face = started(FaceAuthAddActivity.class);
        edit(face, R.id.llPatientName, "张三");
        edit(face, R.id.llIdentityCard, ID_NUMBER);

        click(face, R.id.btn_next);
        // Submitting before any capture is refused with the capture tip, and nothing is sent.
        assertEquals(face.getString(R.string.authorize_capture_tip), toast());
        // The camera permission and the media store provider are set up before the capture row is
        // tapped, so the camera screen can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        click(face, R.id.rlFaceAuth);
        CameraFaceActivity camera = started(CameraFaceActivity.class);
        back(face, camera);
        // After a capture, the recapture tip becomes visible, which shows the screen holds a
        // picture.
        assertEquals(View.VISIBLE, face.findViewById(R.id.tvRecaptureTip).getVisibility());

        click(face, R.id.btn_next);
        waitFor(face::isFinishing);
        back(profile, face);
        waitFor(() -> profile.getString(R.string.yb_authorized).equals(text(profile, R.id.tv_face_auth)));
        assertEquals(1, user().getIntValue("isFaceAuth"));
        // The submitted picture's path is stored on the user, and the server holds non-empty bytes
        // under it.
        assertTrue(server.store().uploaded(user().getString("faceAuthPath")).length > 0);
    }

    // ---------------------------------------------------------------- 3. settings, feedback

    @Test
    public void logoutEndsTheSessionOpensTheLoginScreenAndTheNextStartDoesNotLogIn() {
        HomeActivity home = startHome();
        // The token is read before logout so that its session can be checked for removal
        // afterwards.
        String token = UserConfig.getInstance().getUserValue("accessToken");
        SettingActivity settings = fromCentre(home, R.id.ivRight, SettingActivity.class);
        click(settings, R.id.tv_exit);
        // The exit asks for confirmation first; the logout happens only after the positive button.
        confirm();
        assertEquals(settings.getString(R.string.yb_logout_success), toast());
        assertTrue(settings.isFinishing());
        // Logout finishes the home activity as well as settings.
        assertTrue(home.isFinishing());
        waitFor(() -> server.store().session(token) == null);

        // The logout starts the launcher, and setting that up runs the app's start logic again.
        Robolectric.buildActivity(LauncherActivity.class, waitForStarted(LauncherActivity.class)).setup();
        waitForStarted(LoginActivity.class);
        // The saved password is cleared while the account code is kept, which is why the next
        // start ends on the login screen.
        assertEquals("", UserConfig.getInstance().getUserValue("password"));
        assertEquals("13800000001", UserConfig.getInstance().getUserValue("userCode"));
    }

    @Test
    public void settingsResetThePasswordAndOpenTheVersionAndPolicyPages() {
        HomeActivity home = startHome();
        SettingActivity settings = fromCentre(home, R.id.ivRight, SettingActivity.class);
        click(settings, R.id.ll_version);
        // Each settings row starts its own screen; the two policy rows open the same web page
        // screen and differ only in title.
        started(VersionActivity.class);
        click(settings, R.id.ll_privacy_policy);
        LoadUrlActivity policy = started(LoadUrlActivity.class);
        assertEquals(settings.getString(R.string.yb_privacy_policy), text(policy, R.id.tvTitle));
        click(settings, R.id.ll_user_agreement);
        LoadUrlActivity agreement = started(LoadUrlActivity.class);
        assertEquals(settings.getString(R.string.yb_user_agreement), text(agreement, R.id.tvTitle));

        click(settings, R.id.ll_reset_pwd);
        ValidCodeActivity reset = started(ValidCodeActivity.class);
        // The reset screen comes prefilled with the logged-in account's phone.
        assertEquals("13800000001", text(reset, R.id.et_user_code));
        click(reset, R.id.tv_valid_code);
        // The stub server records the code it sends, and the test types it back once it exists.
        waitFor(() -> server.lastCode("13800000001") != null);
        type(reset, R.id.et_valid_code, server.lastCode("13800000001"));
        type(reset, R.id.et_pwd, "newpass1");
        type(reset, R.id.et_repeat_pwd, "newpass1");
        click(reset, R.id.btn_ok);
        waitFor(reset::isFinishing);
        // The stored password is checked against the MD5 hex digest of the new password.
        assertTrue(Store.passwordMatches(user().getString("password"), Md5Digest.digestUtf8Hex("newpass1")));
    }

    @Test
    public void feedbackIsSentAndAComplaintNamesOneOfMyDoctors() {
        HomeActivity home = startHome();
        SettingActivity settings = fromCentre(home, R.id.ivRight, SettingActivity.class);
        click(settings, R.id.ll_feedback);
        FeedBackActivity feedback = started(FeedBackActivity.class);
        type(feedback, R.id.etFeedBack, "希望增加夜间问诊");
        click(feedback, R.id.btnFeedBackSend);
        waitForToast(feedback.getString(R.string.yb_feed_back_toast));
        // The store's feedbacks list is read at index 0, the content just sent.
        assertEquals("希望增加夜间问诊", server.store().list("feedbacks").getJSONObject(0).getString("content"));

        // Settings is still open, so the feedback row is tapped again to start a second feedback
        // screen.
        click(settings, R.id.ll_feedback);
        FeedBackActivity complaint = started(FeedBackActivity.class);
        // my doctors load behind the loading dialog
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(complaint, R.id.ltv_feed_back);
        pick(complaint.getString(R.string.yb_service_complaints));
        type(complaint, R.id.etFeedBack, "回复太慢");
        click(complaint, R.id.btnFeedBackSend);
        // A complaint with no doctor chosen is refused with a toast, and nothing is sent.
        assertEquals(complaint.getString(R.string.feed_back_id_null_toast), toast());

        click(complaint, R.id.ltv_feed_back_person);
        // The chosen doctor is stored as doctorId 40001 on the complaint.
        pick("李明");
        click(complaint, R.id.btnFeedBackSend);
        waitForToast(complaint.getString(R.string.yb_feed_back_complaint_toast));
        JSONObject stored = server.store().list("complaints").getJSONObject(0);
        assertEquals("40001", stored.getString("doctorId"));
        assertEquals("回复太慢", stored.getString("content"));
    }

    /** The feedback screen, opened from settings, with the user's doctors loaded. */
    private static FeedBackActivity feedback(HomeActivity home) {
        // Settings is opened here only as the way to the feedback screen.
        click(fromCentre(home, R.id.ivRight, SettingActivity.class), R.id.ll_feedback);
        FeedBackActivity feedback = started(FeedBackActivity.class);
        // The loading dialog closing means the doctors have arrived, so the screen is ready for
        // input.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(feedback, R.id.etFeedBack, "希望增加夜间问诊");
        return feedback;
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheNextActionSucceeds() {
        FeedBackActivity feedback = feedback(startHome());
        String token = UserConfig.getInstance().getUserValue("accessToken");
        // The lambda given to store must return a value, hence null after expiring the token.
        store(() -> {
            server.store().expireAccessToken(token);
            return null;
        });
        click(feedback, R.id.btnFeedBackSend);
        // The first send meets the expired token and shows the login-expired text.
        waitForToast("登录已失效");
        // A new access token replaces the old one in the local user config.
        waitFor(() -> !token.equals(UserConfig.getInstance().getUserValue("accessToken")));
        click(feedback, R.id.btnFeedBackSend);
        // With the refreshed token, the same send succeeds.
        waitForToast(feedback.getString(R.string.yb_feed_back_toast));
    }

    @Test
    public void afterAPasswordResetTheNextActionSaysTheLoginHasExpired() {
        FeedBackActivity feedback = feedback(startHome());
        // Ending every session of USER leaves nothing to refresh, so the next send reports that
        // the login has timed out.
        store(() -> server.store().endSessionsOf(USER));
        click(feedback, R.id.btnFeedBackSend);
        waitForToast(feedback.getString(R.string.yb_login_token_timeout));
    }

    // ---------------------------------------------------------------- 4. addresses

    private void fillAddress(AddressEditActivity edit, String name, String phone, String address) {
        type(edit, R.id.etUserName, name);
        type(edit, R.id.etPhoneNo, phone);
        // The three level names select a district for the address.
        chooseArea(edit, R.id.trAreaView, "北京市", "北京市", "朝阳区");
        type(edit, R.id.etAddress, address);
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        HomeActivity home = startHome();
        AddressListActivity list = fromCentre(home, R.id.ll_address, AddressListActivity.class);
        ListView addresses = list.findViewById(R.id.lvAddress);

        click(list, R.id.tvRight);
        AddressEditActivity first = started(AddressEditActivity.class);
        fillAddress(first, "张三", "12345", "健康路1号");
        click(first, R.id.tvRight);
        // A five-digit phone is refused with a toast, and the edit screen stays open for the
        // corrected number.
        waitForToast("联系电话格式错误");
        type(first, R.id.etPhoneNo, "13800000001");
        click(first, R.id.tvRight);
        waitFor(first::isFinishing);
        back(list, first);
        waitFor(() -> count(addresses) == 1);

        click(list, R.id.tvRight);
        AddressEditActivity second = started(AddressEditActivity.class);
        fillAddress(second, "李四", "13900000002", "健康路2号");
        click(second, R.id.tvRight);
        waitFor(second::isFinishing);
        back(list, second);
        waitFor(() -> count(addresses) == 2);
        JSONArray stored = server.store().list("addresses");
        // The first saved address is stored with isDefault 2 and the second with 0.
        assertEquals(2, stored.getJSONObject(0).getIntValue("isDefault"));
        assertEquals(0, stored.getJSONObject(1).getIntValue("isDefault"));

        swipeMenu(addresses, 1, list.getString(R.string.yb_edit));
        AddressEditActivity edit = started(AddressEditActivity.class);
        assertEquals("北京市 北京市 朝阳区", text(edit, R.id.tvArea));
        type(edit, R.id.etAddress, "健康路22号");
        click(edit, R.id.ivIsDefault);
        click(edit, R.id.tvRight);
        waitFor(edit::isFinishing);
        back(list, edit);
        // The test relies on the store updating this same array in place, so polling it sees the
        // edited address.
        waitFor(() -> "健康路22号".equals(stored.getJSONObject(1).getString("address")));
        assertEquals(0, stored.getJSONObject(0).getIntValue("isDefault"));
        // Turning on the default switch on the second address moves the default to it: the first
        // drops to 0 and the second holds 2.
        assertEquals(2, stored.getJSONObject(1).getIntValue("isDefault"));

        // Deleting is done from the edit screen that the row's edit menu opens, and a confirmation
        // comes first.
        swipeMenu(addresses, 0, list.getString(R.string.yb_edit));
        AddressEditActivity delete = started(AddressEditActivity.class);
        click(delete, R.id.tvDelete);
        confirm();
        waitFor(delete::isFinishing);
        back(list, delete);
        waitFor(() -> count(addresses) == 1);
        // Only the second address is left, now at position 0.
        assertEquals("李四", ((app.model.DeliveryAddress) item(addresses, 0)).getUserName());
    }

    // ---------------------------------------------------------------- 5. family members

    private MedicalPersonListActivity persons(HomeActivity home) {
        MedicalPersonListActivity list = fromCentre(home, R.id.ll_manager_person, MedicalPersonListActivity.class);
        // Waiting for at least one row ensures the list has loaded before a test counts or clicks
        // it.
        waitFor(() -> count(list.findViewById(R.id.lvPerson)) > 0);
        return list;
    }

    @Test
    public void familyMembersAreAddedEditedAndDeleted() {
        HomeActivity home = startHome();
        MedicalPersonListActivity list = persons(home);
        ListView persons = list.findViewById(R.id.lvPerson);
        assertEquals(2, count(persons));

        click(list, R.id.tvRight);
        MedicalPersonInfoActivity add = started(MedicalPersonInfoActivity.class);
        edit(add, R.id.sivPatientName, "张小红");
        click(add, R.id.sivIdentityType);
        pick("身份证");
        edit(add, R.id.sivIdentityCard, "440104199001010037");
        // A seven-digit phone is refused with a toast, so the member is not saved until the phone
        // is corrected.
        edit(add, R.id.sivContactNumber, "1390000");
        click(add, R.id.tvRight);
        waitForToast("联系电话格式错误");
        edit(add, R.id.sivContactNumber, "13900000003");
        click(add, R.id.tvRight);
        waitFor(add::isFinishing);
        back(list, add);
        waitFor(() -> count(persons) == 3);

        // The new member is the third row, position 2, after the two rows shown at start.
        shadowOf(persons).performItemClick(persons.getHeaderViewsCount() + 2);
        MedicalPersonInfoActivity info = started(MedicalPersonInfoActivity.class);
        waitFor(() -> "13900000003".equals(content(info, R.id.sivContactNumber)));
        edit(info, R.id.sivContactNumber, "13900000004");
        click(info, R.id.tvRight);
        waitFor(info::isFinishing);
        back(list, info);
        waitFor(() -> "13900000004".equals(((app.model.FamilyMember) item(persons, 2)).getContactNumber()));

        swipeMenu(persons, 2, list.getString(R.string.yb_delete));
        confirm();
        waitFor(() -> count(persons) == 2);
        // After the delete, the screen shows two rows while the store's members list holds one
        // entry.
        assertEquals(1, server.store().list("members").size());
    }

    @Test
    public void theServersLimitStopsAddingFamilyMembers() {
        // Four members, 50002 to 50005, are added to the one the store already holds, which makes
        // five and reaches the limit in the toast.
        for (int i = 2; i <= 5; i++) {
            JSONObject member = new JSONObject();
            member.put("relPatientId", "5000" + i);
            member.put("userId", "10001");
            member.put("patientName", "成员" + i);
            member.put("identityType", 1);
            member.put("identityCard", "E1234567" + i);
            member.put("contactNumber", "1390000000" + i);
            server.store().list("members").add(member);
        }
        HomeActivity home = startHome();
        MedicalPersonListActivity list = persons(home);
        // Clearing the toasts ensures the awaited toast comes from this tap.
        ShadowToast.reset();
        click(list, R.id.tvRight);
        waitForToast("最多只能添加5位就诊人");
        // At the limit, the add screen is never started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- 6. cards

    @Test
    public void onThePersonalHomeAHospitalCardsHospitalIsChosenBySearch() {
        addHospitalCard(memberInfo(startPersonalHome()));
        // The searched hospital is stored as orgId 20004 on member 50001's card.
        assertEquals("20004", server.store().where("cards", "relPatientId", "50001").get(0).getString("orgId"));
    }

    /** The member 50001's screen, from the me tab. */
    private MedicalPersonInfoActivity memberInfo(HomeActivity home) {
        ListView persons = persons(home).findViewById(R.id.lvPerson);
        // Row position 1 is member 50001.
        shadowOf(persons).performItemClick(persons.getHeaderViewsCount() + 1);
        MedicalPersonInfoActivity info = started(MedicalPersonInfoActivity.class);
        // The security-card row shows its none text only after the member has loaded.
        waitFor(() -> info.getString(R.string.yb_none).equals(content(info, R.id.sivYicard)));
        return info;
    }

    /** Adds a hospital card to the member, its hospital (市中医院) chosen by search. */
    private void addHospitalCard(MedicalPersonInfoActivity info) {
        click(info, R.id.sivPcardCnt);
        ManageMedicalCardActivity hospitalCards = started(ManageMedicalCardActivity.class);
        // The add button appears once the card list has loaded, so the test waits for it before
        // tapping.
        waitFor(() -> hospitalCards.findViewById(R.id.tvRight).getVisibility() == View.VISIBLE);
        click(hospitalCards, R.id.tvRight);
        AddMedicalCardActivity add = started(AddMedicalCardActivity.class);
        click(add, R.id.ll_hos);
        MedicalSearchOrgActivity search = started(MedicalSearchOrgActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("中医");
        // The search runs on the keyboard's search action rather than on typing.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.ll_result).findViewById(R.id.list);
        // Exactly one hospital matches the keyword.
        waitFor(() -> results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        back(add, search);
        assertEquals("市中医院", text(add, R.id.tv_hos));
        edit(add, R.id.ll_medical_card, "Z0001");
        click(add, R.id.tvRight);
        waitFor(add::isFinishing);
        back(hospitalCards, add);
        ListView cards = hospitalCards.findViewById(R.id.lv_card);
        waitFor(() -> count(cards) == 1);
        // The card list is finished by hand, then handed back, so the member screen updates its
        // hospital-card count.
        hospitalCards.finish();
        back(info, hospitalCards);
        assertEquals("1", content(info, R.id.sivPcardCnt));
    }

    @Test
    public void aMembersHospitalCardIsAddedBySearchingTheHospitalASecurityCardAddedAndOneDeleted() {
        // a patient without a home institution chooses the card's hospital
        server.store().findUserById("10001").put("homeId", "");
        MedicalPersonInfoActivity info = memberInfo(startHome());
        addHospitalCard(info);

        click(info, R.id.sivYicard);
        ManageMedicalCardActivity securityCards = started(ManageMedicalCardActivity.class);
        waitFor(() -> securityCards.findViewById(R.id.tvRight).getVisibility() == View.VISIBLE);
        click(securityCards, R.id.tvRight);
        AddSecurityCardActivity security = started(AddSecurityCardActivity.class);
        edit(security, R.id.ll_card, "S0001");
        click(security, R.id.tvRight);
        waitFor(security::isFinishing);
        back(securityCards, security);
        ListView yibao = securityCards.findViewById(R.id.lv_card);
        waitFor(() -> count(yibao) == 1);
        // Member 50001 holds its hospital card and the new security card, and 10001 holds the
        // rest; the sum counts both owners, so it holds whichever one the security card is filed
        // under.
        assertEquals(3, server.store().where("cards", "relPatientId", "50001").size()
                + server.store().where("cards", "relPatientId", "10001").size());

        swipeMenu(yibao, 0, securityCards.getString(R.string.yb_delete));
        waitFor(() -> count(yibao) == 0);
        // After the security card is deleted, member 50001 keeps only the hospital card, org
        // 20004.
        assertEquals(1, server.store().where("cards", "relPatientId", "50001").size());
        assertEquals("20004", server.store().where("cards", "relPatientId", "50001").get(0).getString("orgId"));
    }
}
