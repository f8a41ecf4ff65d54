/*
 * Drives the launch, registration and login screens under Robolectric and checks what each one
 * shows, stores and starts. The helpers build an activity with setup(), fill the four credential
 * fields and click a view, then call LoggedInApp.settle before any assertion reads the result.
 * started pops the next recorded intent. Tests that need the setup, back-office or logo servers
 * start the stubs themselves, and tearDown closes them. Login is reached either through the
 * screens or by running LoginTask2 and LoginTask directly with a five-element array.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shilpi.shilpimobile.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackOffice;
import stubs.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest {

    /**
     * Only tests that start the stub servers set this. JUnit makes a new instance for each test,
     * so it begins null every time.
     */
    private Stubs stubs;

    @Before
    public void setUp() {
        LoggedInApp.runTasksOnThreads();
    }

    @After
    public void tearDown() throws Exception {
        // This runs after a failed assertion too. A null value means this test never started the
        // stubs.
        if (stubs != null) stubs.close();
    }

    /**
     * Removes and returns the oldest intent the activity started, or null when none is left, so
     * two calls in a row see different intents.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a fresh RegisterActivity through create, start and resume, then settles before the
     * caller inspects it.
     */
    private static RegisterActivity registration() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        LoggedInApp.settle();
        return activity;
    }

    /**
     * Field order is user ID, password, account number, mobile. An empty string leaves that field
     * blank for the validation tests.
     */
    private static void fill(Activity activity, String user, String password, String account, String mobile) {
        ((EditText) activity.findViewById(R.id.UN_ET_1)).setText(user);
        ((EditText) activity.findViewById(R.id.PW_ET_1)).setText(password);
        ((EditText) activity.findViewById(R.id.AC_TP)).setText(account);
        ((EditText) activity.findViewById(R.id.PH_VL)).setText(mobile);
    }

    /**
     * Settling after the click lets any dialog, field error or started intent that follows from it
     * be asserted on.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        LoggedInApp.settle();
    }

    /**
     * Unlike the next test, this one creates no preferences file. Before the 2000 ms wait nothing
     * has started and the splash is not finishing. After the wait, registration has started, the
     * splash is finishing and no dialog is shown.
     */
    @Test
    public void launchShowsTheSplashThenOpensRegistrationWithoutThePreferencesFile() {
        Activity launch = Robolectric.buildActivity(Activity_Launch.class).setup().get();
        assertNull(started(launch));
        assertFalse(launch.isFinishing());
        LoggedInApp.settle(2000);
        assertEquals(RegisterActivity.class.getName(), started(launch).getComponent().getClassName());
        assertTrue(launch.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void launchOpensLoginWhenThePreferencesFileExistsAndAnAccountIsRegistered() throws Exception {
        // made records whether this test created the file, so the finally block deletes it only in
        // that case and leaves a file that already existed.
        File file = new File(LoggedInApp.context().getString(R.string.get_file_path));
        boolean made = !file.exists();
        file.getParentFile().mkdirs();
        file.createNewFile();
        try {
            PreferencesHelper.putBoolean2(LoggedInApp.context(), "accountIdRegistered", true);
            Activity launch = Robolectric.buildActivity(Activity_Launch.class).setup().get();
            LoggedInApp.settle(2000);
            assertEquals(FirstActivity.class.getName(), started(launch).getComponent().getClassName());
        } finally {
            if (made) file.delete();
        }
    }

    @Test
    public void launchWithoutNetworkShowsTheAlert() {
        // The network is switched off before setup, and the alert is expected without any settle.
        LoggedInApp.setNetwork(false);
        Robolectric.buildActivity(Activity_Launch.class).setup();
        assertTrue(Screens.dialogTexts().contains("Data Network / WiFi seems disabled ! Please check settings"));
    }

    @Test
    public void registrationFlagsEachEmptyField() {
        RegisterActivity activity = registration();
        // The user and account are filled and the password and mobile are left empty. Each empty
        // field must get its own error, the filled user field must get none, and a summary dialog
        // must appear.
        fill(activity, "RAVI", "", "SH1001", "");
        tap(activity, R.id.register_button);
        assertEquals("Please enter valid password", ((EditText) activity.findViewById(R.id.PW_ET_1)).getError().toString());
        assertEquals("Please enter valid mobile no", ((EditText) activity.findViewById(R.id.PH_VL)).getError().toString());
        assertNull(((EditText) activity.findViewById(R.id.UN_ET_1)).getError());
        assertTrue(Screens.dialogTexts().contains("Please provide complete and valid credentials for signing in"));
    }

    @Test
    public void registrationShowsTheSetupServersRefusal() throws Exception {
        stubs = Stubs.start();
        RegisterActivity activity = registration();
        fill(activity, "RAVI", "ravi123", "SH1001", "9876543210");
        tap(activity, R.id.register_button);
        // SH1001 is refused with an Exit button, and the primary stub records exactly one POST
        // that carries that account number. The second tap, with ZZ999, must show a different
        // refusal text.
        assertEquals(Arrays.asList("App Not Yet Registered, Please Contact your Service Provider !", "Exit"), Screens.dialogTexts());
        assertEquals(Arrays.asList("POST / 4.05$$$GetMobileUserURL$SH1001"), stubs.primary.seen);
        fill(activity, "RAVI", "ravi123", "ZZ999", "9876543210");
        tap(activity, R.id.register_button);
        assertEquals(Arrays.asList("Please register your account to access the application", "Exit"), Screens.dialogTexts());
    }

    @Test
    public void registrationAsksTheFallbackWhenThePrimaryIsDown() throws Exception {
        // With the arguments false and true, the test expects the single request to reach the
        // fallback stub.
        stubs = Stubs.start(false, true);
        RegisterActivity activity = registration();
        fill(activity, "RAVI", "ravi123", "SH1001", "9876543210");
        tap(activity, R.id.register_button);
        assertEquals(Arrays.asList("POST / 4.05$$$GetMobileUserURL$SH1001"), stubs.fallback.seen);
        assertTrue(Screens.dialogTexts().contains("App Not Yet Registered, Please Contact Your Service Provider !"));
    }

    @Test
    public void registrationWithNeitherSetupServerCannotConnect() throws Exception {
        stubs = Stubs.start(false, false);
        RegisterActivity activity = registration();
        fill(activity, "RAVI", "ravi123", "SH1001", "9876543210");
        tap(activity, R.id.register_button);
        assertTrue(Screens.dialogTexts().contains("Cannot connect to services. Please try again after some time"));
    }

    @Test
    public void registrationAccountsAreAddedPickedAndKept() {
        RegisterActivity activity = registration();
        tap(activity, R.id.addAccNo_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // The dialog's view is the account number field. Text with a hyphen and a space must be
        // rejected as a whole, leaving the field empty, and OK stays disabled until SH1002 is
        // typed.
        EditText number = (EditText) shadowOf(dialog).getView();
        number.setText("SH-10 02");
        assertEquals("", number.getText().toString());
        number.setText("SH1002");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        Spinner spinner = activity.findViewById(R.id.acc_no_sp);
        assertEquals("SH1002", spinner.getAdapter().getItem(0).toString());
        ((EditText) activity.findViewById(R.id.AC_TP)).setText("");
        spinner.setSelection(0);
        LoggedInApp.settle();
        assertEquals("SH1002", ((EditText) activity.findViewById(R.id.AC_TP)).getText().toString());

        // A second RegisterActivity instance must still list SH1002, so the added account outlives
        // the first screen. Cancel then finishes that second screen.
        RegisterActivity again = registration();
        assertEquals("SH1002", ((Spinner) again.findViewById(R.id.acc_no_sp)).getAdapter().getItem(0).toString());
        tap(again, R.id.regCancel_button);
        assertTrue(again.isFinishing());
    }

    /**
     * Sets the two statics and runs LoginTask2 directly instead of tapping register, which in the
     * tests above stops at the setup server's check. The array order is account, user ID,
     * password, mobile, back-office URL.
     */
    private static RegisterActivity loginBehindTheCheck(String password) {
        RegisterActivity activity = registration();
        RegisterActivity.pendingMessage = "Shilpi Broking";
        RegisterActivity.accountNumberArray = new String[] {"SH1001", "RAVI", password, "9876543210", BackOffice.URL};
        new LoginTask2().execute(RegisterActivity.accountNumberArray);
        LoggedInApp.settle();
        return activity;
    }

    @Test
    public void registrationLoginSavesTheSessionAndOpensMainWithWelcome() throws Exception {
        stubs = Stubs.start();
        RegisterActivity activity = loginBehindTheCheck("ravi123");
        Intent main = started(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(PreferencesHelper.getBoolean2(activity, "loggedIn"));
        assertEquals("SH1001", PreferencesHelper.getString2(activity, "accountType"));
        assertEquals("RAVI", PreferencesHelper.getString2(activity, "userId"));
        String password = PreferencesHelper.getString2(activity, "password");
        assertTrue(PasswordHash.matches("ravi123", password));
        // The stored password must verify against the plain text yet contain neither that text nor
        // its Base64 form.
        assertFalse(password.contains("ravi123") || password.contains(Base64Helper.encode("ravi123").trim()));
        assertEquals(BackOffice.URL, PreferencesHelper.getString2(activity, "urlDomain"));
        assertEquals("IN300214", PreferencesHelper.getString2(activity, "DPID"));
        assertEquals("10234567", PreferencesHelper.getString2(activity, "DPCLIENTID"));
        assertEquals("MUM01", PreferencesHelper.getString2(activity, "BRANCHCODE"));
        assertEquals(LoggedInApp.ALL_FLAGS, PreferencesHelper.getString2(activity, "PRMARR"));
        assertEquals("SH1001", PreferencesHelper.getString2(activity, "accNoSpinner"));
        assertTrue(PreferencesHelper.getString2(activity, "logonames").contains("Shilpi Broking"));

        // Every shown dialog is searched, not only the latest, so Welcome! is found whichever
        // dialog holds it.
        LoggedInApp.holdTasks();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        boolean welcomed = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            welcomed |= Screens.texts(dialog.getWindow().getDecorView()).contains("Welcome!");
        }
        assertTrue(welcomed);
    }

    @Test
    public void eachLoginAddsItsAccountAndUrlToTheLists() throws Exception {
        stubs = Stubs.start();
        loginBehindTheCheck("ravi123");
        loginScreen();
        // A second login, for SH1002, runs LoginTask from the login screen. Afterwards the comma
        // lists must hold both accounts and have equal lengths, one URL for each account.
        new LoginTask().execute(new String[] {"SH1002", "MEENA", "meena99", "9123456780", BackOffice.URL});
        LoggedInApp.settle();
        List<String> accounts = Arrays.asList(PreferencesHelper.getString2(LoggedInApp.context(), "accountTypeArr").split(","));
        assertTrue(accounts.toString(), accounts.contains("SH1001") && accounts.contains("SH1002"));
        assertEquals(accounts.size(), PreferencesHelper.getString2(LoggedInApp.context(), "urlDomainArr").split(",").length);
    }

    @Test
    public void registrationLoginWithWrongCredentialsShowsTheReason() throws Exception {
        stubs = Stubs.start();
        RegisterActivity activity = loginBehindTheCheck("wrong");
        // A wrong password starts nothing and shows the reason with a single OK button.
        assertNull(started(activity));
        assertEquals(Arrays.asList("Invalid User ID or Password. Please enter valid details and try again", "OK"), Screens.dialogTexts());
    }

    private static FirstActivity loginScreen() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        LoggedInApp.settle();
        return activity;
    }

    @Test
    public void loginScreenShowsTheStoredAccountAndLogsIn() throws Exception {
        stubs = Stubs.start();
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        PreferencesHelper.putString2(LoggedInApp.context(), "accNoSpinner", "SH1001,SH1002");
        // The caches are cleared only when ImageLoader is already set up, so the logo is fetched
        // from the stub again rather than from a cache filled by an earlier test.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        FirstActivity activity = loginScreen();
        Spinner spinner = activity.findViewById(R.id.acc_no_sp);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Shilpi Broking", ((TextView) activity.findViewById(R.id.logoName)).getText().toString());
        assertTrue(Screens.texts(activity).contains("Shilpi Broking"));
        assertEquals("RAVI", ((EditText) activity.findViewById(R.id.UN_ET_1)).getText().toString());
        assertEquals("9876543210", ((EditText) activity.findViewById(R.id.PH_VL)).getText().toString());
        // The logo loads off the main thread, so this loop polls up to 100 rounds of settle plus a
        // 20 ms sleep, about 2 s in all. It stops as soon as the logo stub records a request.
        for (int i = 0; i < 100 && stubs.logos.seen.isEmpty(); i++) {
            LoggedInApp.settle();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("GET /app/SH1001.png"), stubs.logos.seen);

        ((EditText) activity.findViewById(R.id.PW_ET_1)).setText("ravi123");
        tap(activity, R.id.login_button);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginScreenRefusesAWrongPasswordAndEmptyFields() throws Exception {
        stubs = Stubs.start();
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        FirstActivity activity = loginScreen();
        // The first tap has an empty password, which must flag that field and show the summary
        // dialog. The second tap, with a wrong password, must show the invalid-credentials dialog
        // and start nothing.
        tap(activity, R.id.login_button);
        assertEquals("Please enter valid password", ((EditText) activity.findViewById(R.id.PW_ET_1)).getError().toString());
        assertTrue(Screens.dialogTexts().contains("Please provide complete and valid credentials for signing in"));
        ((EditText) activity.findViewById(R.id.PW_ET_1)).setText("nope");
        tap(activity, R.id.login_button);
        assertEquals(Arrays.asList("Invalid User ID or Password. Please enter valid details and try again", "OK"), Screens.dialogTexts());
        assertNull(started(activity));
    }

    @Test
    public void anotherAccountGoesThroughTheLicenceCheck() throws Exception {
        stubs = Stubs.start();
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        FirstActivity activity = loginScreen();
        // An account other than the stored SH1001 must go to the primary setup server with SH1002,
        // be refused there, and start nothing.
        fill(activity, "MEENA", "meena99", "SH1002", "9123456780");
        tap(activity, R.id.login_button);
        assertEquals(Arrays.asList("POST / 4.05$$$GetMobileUserURL$SH1002"), stubs.primary.seen);
        assertTrue(Screens.dialogTexts().contains("App Not Yet Registered, Please Contact your Service Provider !"));
        assertNull(started(activity));
    }

    @Test
    public void loginScreenWithRegistrationExtrasShortOfTheMobileShowsTheCachedLogin() {
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        // regParam has only three elements, with no mobile, so the mobile field must keep the
        // cached 9876543210 from loginPreferences.
        Intent three = new Intent().putExtra("regParam", new String[] {"SH1002", "MEENA", "meena99"});
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class, three).setup().get();
        assertEquals("9876543210", ((EditText) activity.findViewById(R.id.PH_VL)).getText().toString());
    }

    @Test
    public void loginScreenAddsAndRemovesWholeAccountsAndOpensRegistration() {
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        // This single stored account string still yields two spinner entries, and choosing entry 0
        // leaves the user field empty.
        PreferencesHelper.putString2(LoggedInApp.context(), "accNoSpinner", "SH10011");
        FirstActivity activity = loginScreen();
        Spinner spinner = activity.findViewById(R.id.acc_no_sp);
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(0);
        LoggedInApp.settle();
        assertEquals("", ((EditText) activity.findViewById(R.id.UN_ET_1)).getText().toString());
        spinner.setSelection(1);
        LoggedInApp.settle();
        // With entry 1 selected, the add-account button must leave one entry, the whole SH10011.
        // The register button then opens RegisterActivity.
        tap(activity, R.id.addAccNo_button);
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals("SH10011", spinner.getAdapter().getItem(0).toString());
        tap(activity, R.id.register_button);
        assertEquals(RegisterActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
