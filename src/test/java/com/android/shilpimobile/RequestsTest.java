/*
 * Drives the logged-in main screen through the stock transfer, payment, password, address and
 * contact request forms under Robolectric. For each form it checks both what the screens show and
 * the exact body the back office last received. setUp starts fresh stubs and a main activity for
 * every test, and tearDown closes the stubs. Several tests expect the back office's first request
 * number (STR1001, PAY1001, SRV1001), which relies on that fresh start.
 */
package com.android.shilpimobile;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.shilpi.shilpimobile.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Replaced in setUp for each test and closed in tearDown; lastRequest reads its back office's
     * list of received calls.
     */
    private Stubs stubs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs = Stubs.start();
        LoggedInApp.runTasksOnThreads();
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        activity = LoggedInApp.startMain().get();
    }

    @After
    public void tearDown() throws Exception {
        stubs.close();
    }

    /**
     * Returns the most recent call, in the form the asserts below expect ("POST /
     * VxR#2-1.00$$$Action~account~user~..."). With no call recorded, the index is -1 and get
     * throws IndexOutOfBoundsException.
     */
    private String lastRequest() {
        return stubs.backOffice.seen.get(stubs.backOffice.seen.size() - 1);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Every form in these tests submits through submitParams2. Callers read errors, dialogs and
     * lastRequest only after the settle call.
     */
    private void submit() {
        activity.findViewById(R.id.submitParams2).performClick();
        LoggedInApp.settle();
    }

    /**
     * Opens Stock Transfer from the drawer, presses submitParams to load the list and returns
     * every visible text in layout order. Each row shows its Transfer label, then scrip name,
     * code, ISIN and holding.
     */
    private List<String> stockTransferTable() {
        LoggedInApp.tapDrawer(activity, "Stock Transfer");
        activity.findViewById(R.id.submitParams).performClick();
        LoggedInApp.settle();
        return Screens.texts(activity);
    }

    @Test
    public void stockTransferChecksTheQuantitySendsTheRequestAndLowersTheHolding() {
        List<String> table = stockTransferTable();
        // The expected sublist starts one before the first HDFC BANK text, at the row's Transfer
        // label, and ends at the holding, three places after the name.
        int row = table.indexOf("HDFC BANK");
        assertEquals(Arrays.asList("Transfer", "HDFC BANK", "500180", "INE040A01034", "40"), table.subList(row - 1, row + 4));
        // find returns the first visible Transfer label, so this opens the first row; the dialog
        // check below expects that row to be HDFC BANK.
        Screens.find(activity.findViewById(R.id.tablelayout6), "Transfer").performClick();
        LoggedInApp.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Scrip Name", "HDFC BANK", "Scrip code", "500180", "ISIN", "INE040A01034", "Holding Qty", "40"),
                Screens.dialogTexts().subList(0, 8));
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        EditText quantity = dialog.findViewById(R.id.ST_TR);
        // Switching from 5 to abc shows the quantity error. 50 is above the holding of 40 and
        // shows Wrong Quantity. Going back to 5 removes that message, and Confirm is pressed only
        // after that.
        quantity.setText("5");
        quantity.setText("abc");
        assertEquals("Please enter valid quantity", quantity.getError().toString());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        quantity.setText("50");
        assertTrue(Screens.dialogTexts().contains("Wrong Quantity"));
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        quantity.setText("5");
        assertFalse(Screens.dialogTexts().contains("Wrong Quantity"));
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The fields after the action are account, user, DP ID, DP client ID, scrip code, ISIN,
        // quantity and branch, the order BackOffice.stockTransferRequest reads.
        assertEquals("POST / VxR#2-1.00$$$GetStkTrfRequest~SH1001~RAVI~IN300214~10234567~500180~INE040A01034~5~MUM01", lastRequest());
        // STR1001 is the back office's first number: its counter starts at 1000 and is incremented
        // before use.
        assertEquals(Arrays.asList("Request Accepted", "Reference Request No. STR1001", "Close"), Screens.dialogTexts());
        assertTrue(PreferencesHelper.getString2(activity, "requests").contains("\"Reference No\":\"STR1001\""));
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_POSITIVE);

        // The back office lowered the holding in memory by the 5 transferred, so the reloaded list
        // shows 40 - 5 = 35 three places after the name.
        table = stockTransferTable();
        row = table.indexOf("HDFC BANK");
        assertEquals("35", table.get(row + 3));
        LoggedInApp.tapDrawer(activity, "History");
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("Stock Transfer Request", "STR1001")));
    }

    @Test
    public void paymentRequestNeedsAmountAndDescriptionThenIsRecorded() {
        LoggedInApp.tapDrawer(activity, "Payment Request");
        assertTrue(Screens.texts(activity).contains("User ID : RAVI\nAccount ID : SH1001\nBranch : MUM01"));
        // An empty form is first refused on the amount. Once an amount is given, the description
        // error appears together with the general message.
        submit();
        assertEquals("Please provide valid amount", field(R.id.REQ_AMT).getError().toString());
        field(R.id.REQ_AMT).setText("500");
        submit();
        assertEquals("Please provide valid description", field(R.id.REQ_DSC).getError().toString());
        assertTrue(Screens.texts(activity).contains("Please fill in the required fields"));
        field(R.id.REQ_DSC).setText("Margin top-up");
        submit();
        // The fields are account, user, the amount as typed, description and branch.
        assertEquals("POST / VxR#2-1.00$$$GetPaymentRequest~SH1001~RAVI~500~Margin top-up~MUM01", lastRequest());
        assertEquals(Arrays.asList("Request Accepted", "Reference Request No. PAY1001", "Close"), Screens.dialogTexts());
        // After acceptance both fields are emptied and the submit button is enabled again, ready
        // for the next request.
        assertEquals("", field(R.id.REQ_AMT).getText().toString());
        assertEquals("", field(R.id.REQ_DSC).getText().toString());
        assertTrue(activity.findViewById(R.id.submitParams2).isEnabled());
        assertTrue(PreferencesHelper.getString2(activity, "requests").contains("\"Req. Amt.\":\"500\""));
    }

    @Test
    public void passwordChangeChecksEachRuleThenChangesThePassword() {
        LoggedInApp.tapDrawer(activity, "Change of Password");
        // Each row holds old password, new password, repeat and the expected message, and differs
        // from a valid entry in one place. The rows cover an empty old password, a wrong old one,
        // an empty new one, a mismatched repeat, and a length of 3, below the 5 to 10 range.
        String[][] cases = {
            {"", "newpass1", "newpass1", "Please enter old password"},
            {"wrong1", "newpass1", "newpass1", "Please enter correct old password"},
            {"ravi123", "", "newpass1", "Please enter new password"},
            {"ravi123", "newpass1", "newpass2", "Please re-enter correct new password"},
            {"ravi123", "abc", "abc", "password lenght must be within 5-10"},
        };
        for (String[] c : cases) {
            field(R.id.oldpw).setText(c[0]);
            field(R.id.newpw1).setText(c[1]);
            field(R.id.newpw2).setText(c[2]);
            submit();
            assertTrue(c[3], Screens.texts(activity).contains(c[3]));
        }
        // The old password field still holds ravi123 from the last case, so only the new pair is
        // set.
        field(R.id.newpw1).setText("newpass1");
        field(R.id.newpw2).setText("newpass1");
        submit();
        // A confirmation dialog comes first, and its positive button sends the request.
        assertTrue(Screens.dialogTexts().contains("You are about to change the password. Please select Confirm to proceed"));
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The body carries account, user, old and new password. BackOffice.changePassword checks
        // the old one against the client record and then stores the new one in memory.
        assertEquals("POST / VxR#2-1.00$$$GetChangeOfPassword~SH1001~RAVI~ravi123~newpass1", lastRequest());
        assertTrue(Screens.dialogTexts().contains("Password Successfully Changed"));
        // The login screen is only captured as an intent, so the test builds that activity from
        // it.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), login.getComponent().getClassName());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, login).setup().get();
        LoggedInApp.settle();
        ((EditText) first.findViewById(R.id.PW_ET_1)).setText("ravi123");
        // The old password, ravi123, is now refused and no activity starts; the same click with
        // newpass1 below opens MainActivity.
        first.findViewById(R.id.login_button).performClick();
        LoggedInApp.settle();
        assertTrue(Screens.dialogTexts().contains("Invalid User ID or Password. Please enter valid details and try again"));
        assertNull(shadowOf(first).getNextStartedActivity());
        ((EditText) first.findViewById(R.id.PW_ET_1)).setText("newpass1");
        first.findViewById(R.id.login_button).performClick();
        LoggedInApp.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeTheServerRefusesKeepsTheSession() {
        // The password was changed elsewhere: the app still holds the old one, the server refuses it.
        PreferencesHelper.putString2(activity, "password", PasswordHash.hash("oldpass1"));
        // The stored hash now matches oldpass1, so the form accepts it as the old password; the
        // back office's record still holds a different one.
        LoggedInApp.tapDrawer(activity, "Change of Password");
        field(R.id.oldpw).setText("oldpass1");
        field(R.id.newpw1).setText("newpass1");
        field(R.id.newpw2).setText("newpass1");
        submit();
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // A refusal carries no request number, which the app shows as "[ Not Available Now ]".
        // Unlike a success, it opens no login screen and leaves loggedIn true.
        assertTrue(Screens.dialogTexts().containsAll(Arrays.asList("Rejected: wrong old password", "Reference Request No. [ Not Available Now ]")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PreferencesHelper.getBoolean2(activity, "loggedIn"));
    }

    @Test
    public void addressChangeNeedsLineOneAndClearsTheLines() {
        LoggedInApp.tapDrawer(activity, "Change of Address");
        field(R.id.addline2).setText("मुंबई");
        submit();
        assertTrue(Screens.texts(activity).contains("Address Line 1 is mandatory, Please enter valid address"));
        field(R.id.addline1).setText("12 Marine Drive");
        submit();
        assertEquals("POST / VxR#2-1.00$$$GetChangeOfAddress~SH1001~RAVI~12 Marine Drive~मुंबई~~", lastRequest());
        assertEquals(Arrays.asList("Request Accepted", "Reference Request No. SRV1001", "Close"), Screens.dialogTexts());
        assertEquals("", field(R.id.addline1).getText().toString());
        assertEquals("", field(R.id.addline2).getText().toString());
    }

    @Test
    public void contactChangeNeedsOneNumberAndClearsBoth() {
        LoggedInApp.tapDrawer(activity, "Change of Contact");
        submit();
        assertTrue(Screens.texts(activity).contains("Please enter either mobile number or phone number to submit the request"));
        field(R.id.contact2).setText("02240001234");
        submit();
        // The empty mobile field is sent first and the phone number second; the back office
        // accepts when either is non-blank.
        assertEquals("POST / VxR#2-1.00$$$GetChangeOfContact~SH1001~RAVI~~02240001234", lastRequest());
        assertEquals(Arrays.asList("Request Accepted", "Reference Request No. SRV1001", "Close"), Screens.dialogTexts());
        assertEquals("", field(R.id.contact2).getText().toString());
    }
}
