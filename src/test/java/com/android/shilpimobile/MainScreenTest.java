/*
 * Drives MainActivity under Robolectric as a logged-in client and checks what the main screen
 * shows and how it reacts to drawer taps, menu items, back presses and recreation. Before each
 * test, setUp starts the stubs, routes AsyncTasks through LoggedInApp's threads and writes the
 * login preferences, and tearDown closes the stubs afterwards. Each test opens the screen with
 * LoggedInApp.startMain. Taps go through LoggedInApp helpers that settle the main looper and any
 * running tasks afterwards, so asserts read the screen only after replies have been drawn. Screen
 * text is read as a flat list from Screens.texts and compared from a known heading onward.
 */
package com.android.shilpimobile;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Stubs stubs;

    @Before
    public void setUp() throws Exception {
        stubs = Stubs.start();
        // The executor override must be in place before startMain builds the activity, or the
        // screen's first tasks would not be counted by running and settle could return before
        // their replies arrive.
        LoggedInApp.runTasksOnThreads();
        // Written before startMain because the activity reads these values as it starts; the names
        // and account asserted below come from them.
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
    }

    @After
    public void tearDown() throws Exception {
        stubs.close();
    }

    /**
     * Collects the text of every visible drawer row, group headers and children alike, in flat
     * order.
     */
    private static List<String> drawerItems(MainActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.left_drawer);
        // Expanding first matters: an ExpandableListView counts only visible flat positions, so a
        // collapsed group would leave its children out of getCount.
        list.expandGroup(0);
        List<String> items = new ArrayList<>();
        // A null convertView makes the adapter inflate a fresh row for each flat position,
        // independent of what the list has laid out.
        for (int i = 0; i < list.getCount(); i++) items.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
        return items;
    }

    @Test
    public void startBuildsTheDrawerAndShowsTheBalanceSortedByName() {
        MainActivity activity = LoggedInApp.startMain().get();
        // With every flag set to Y, every item is expected, in this order, with the two group
        // headers first.
        assertEquals(Arrays.asList("Requests", "Stock Transfer", "Payment Request", "Change of Password", "Change of Address",
                "Change of Contact", "History", "Financial Balance", "Holdings", "Open Position", "Short Margin", "Obligation",
                "Day Summary", "Payin Payout Shortage", "Contract Notes", "Trade Confirmation", "Bank Details", "DP Details", "PCR"),
                drawerItems(activity));
        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.cl_nm)).getText().toString());
        assertEquals("RAVI\nSH1001", ((TextView) activity.findViewById(R.id.acc_info)).getText().toString());
        assertTrue(activity.findViewById(R.id.myProfileLink).isEnabled());
        List<String> texts = Screens.texts(activity);
        // indexOf gives -1 when the heading is missing, and subList then throws instead of failing
        // an assert.
        int start = texts.indexOf("Financial Balance");
        // The expected figures agree with each other: 66150.00 - 27505.00 = 38645.00 for the
        // ledger balance, and 177147.50 + 38645.00 = 215792.50 for the net worth.
        assertEquals(Arrays.asList("Financial Balance", "Holding Value", "177147.50", "Ledger Balance", "38645.00", "Net Worth",
                "215792.50", "Total Credit", "66150.00", "Total Debit", "27505.00", "Ledger"), texts.subList(start, start + 12));
    }

    @Test
    public void flagsOtherThanYHideTheirItemsAndDisableTheProfileLinkAndLedger() {
        // Splitting on # gives one Y per position; four positions are set to N and joined back
        // into the same #-separated form.
        String[] flags = LoggedInApp.ALL_FLAGS.split("#");
        flags[0] = "N";
        flags[2] = "N";
        flags[7] = "N";
        flags[22] = "N";
        LoggedInApp.loginPreferences(String.join("#", flags));
        MainActivity activity = LoggedInApp.startMain().get();
        List<String> items = drawerItems(activity);
        assertFalse(items.contains("Payment Request"));
        assertFalse(items.contains("Open Position"));
        // Items whose flags stay Y must still be listed, so the check is not passing on an empty
        // drawer.
        assertTrue(items.contains("Change of Password") && items.contains("Holdings") && items.contains("Short Margin"));
        assertFalse(activity.findViewById(R.id.myProfileLink).isEnabled());
        assertFalse(activity.findViewById(R.id.fin_ldgr_btn).isEnabled());
    }

    @Test
    public void ledgerButtonShowsTheLedgerTable() {
        // The ledger button starts a request, so settle is needed before its table can be read.
        MainActivity activity = LoggedInApp.startMain().get();
        ((Button) activity.findViewById(R.id.fin_ldgr_btn)).performClick();
        LoggedInApp.settle();
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.contains("Financial Ledger"));
        int start = texts.indexOf("Date");
        // Each row reads date, narration, debit, credit, balance: the opening credit of 50000.00
        // less the bill's 27505.00 debit leaves 22495.00.
        assertEquals(Arrays.asList("Date", "Narration", "Debit", "Credit", "Balance", "01-12-2026", "Opening Balance", "0.00",
                "50000.00", "50000.00", "03-12-2026", "Bill NSE 03-12-2026", "27505.00", "0.00", "22495.00"), texts.subList(start, start + 15));
        assertTrue(texts.contains("38645.00"));
    }

    @Test
    public void drawerItemWithoutInputsShowsItsTableWithTwoDecimals() {
        MainActivity activity = LoggedInApp.startMain().get();
        LoggedInApp.tapDrawer(activity, "PCR");
        List<String> texts = Screens.texts(activity);
        int start = texts.indexOf("Scrip Name");
        // The row fits its numbers: 4 closed shares × (1660.00 - 1640.50) = 78.00 realised, and
        // each amount keeps two decimals.
        assertEquals(Arrays.asList("Scrip Name", "Closed Qty", "Avg Buy Rate", "Avg Sell Rate", "Realised PL", "HDFC BANK", "4",
                "1640.50", "1660.00", "78.00"), texts.subList(start, start + 10));
    }

    @Test
    public void messageReplyAndMissingNetworkShowTheirAlerts() {
        // A second account and user are logged in here; the asserts expect the PCR reply for this
        // account to give the no-data message rather than a table.
        LoggedInApp.loginPreferences("SH1002", "MEENA", "meena99", LoggedInApp.ALL_FLAGS);
        MainActivity activity = LoggedInApp.startMain().get();
        LoggedInApp.tapDrawer(activity, "PCR");
        assertTrue(Screens.dialogTexts().contains("No data available as of now for selected parameters. Please try again in some time"));
        // The alert is dismissed before the next tap so that the later dialogTexts reads only the
        // new dialog.
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // With no active network info, the next drawer item shows the connection alert instead of
        // sending a request.
        LoggedInApp.setNetwork(false);
        LoggedInApp.tapDrawer(activity, "Financial Balance");
        assertEquals(Arrays.asList("No Data Connection", "Data connection not available!", "Close"), Screens.dialogTexts());
    }

    @Test
    public void historyListsTheRecordedRequestsSixPairsARow() {
        MainActivity activity = LoggedInApp.startMain().get();
        LoggedInApp.tapDrawer(activity, "History");
        // An empty request history gives an alert first; dismissing it lets the same drawer item
        // be tapped again.
        assertTrue(Screens.dialogTexts().contains("No request details available to show now"));
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // One recorded request with its six name and value pairs; the asserts expect them laid out
        // as one row after the heading.
        PreferencesHelper.putString2(activity, "requests", "[{\"Request Name\":\"Payment Request\",\"Req. Amt.\":\"500\","
                + "\"Request Description\":\"Margin\",\"Request Date\":\"12-12-2026\",\"Reference No\":\"PAY1001\",\"Request Status\":\"Request Accepted\"}]");
        LoggedInApp.tapDrawer(activity, "History");
        List<String> texts = Screens.texts(activity);
        int start = texts.indexOf("Request History");
        assertEquals(Arrays.asList("Request History", "Request Name", "Payment Request", "Req. Amt.", "500", "Request Description", "Margin",
                "Request Date", "12-12-2026", "Reference No", "PAY1001", "Request Status", "Request Accepted"), texts.subList(start, start + 13));
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndOpensLogin() {
        MainActivity activity = LoggedInApp.startMain().get();
        shadowOf(activity).clickMenuItem(R.id.action_websearch);
        assertTrue(Screens.dialogTexts().contains("Are you sure you want to logout ?"));
        // The negative button must leave everything as it was: the activity keeps running and no
        // other screen is started.
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(R.id.action_websearch);
        ((CheckBox) activity.logoutView.findViewById(R.id.logoutCB)).setChecked(true);
        LoggedInApp.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(PreferencesHelper.getBoolean2(activity, "loggedIn"));
        assertEquals("", PreferencesHelper.getString2(activity, "password"));
        assertFalse(PreferencesHelper.getBoolean2(activity, "loggedInCacheData"));
    }

    @Test
    public void backStepPopsAPushedScreenAndIsDisabledWhenNoneIsLeft() {
        MainActivity activity = LoggedInApp.startMain().get();
        LoggedInApp.tapDrawer(activity, "Trade Confirmation");
        // December 3 is passed as month 12 and shifted to the picker's zero-based month inside
        // pickDate.
        LoggedInApp.pickDate(activity, 3, 12, 2026);
        activity.findViewById(R.id.submitParams).performClick();
        LoggedInApp.settle();
        // Submitting the form pushes one back-stack entry, which the refresh menu item pops.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        shadowOf(activity).clickMenuItem(R.id.refreshMe);
        LoggedInApp.settle();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        // With nothing left to pop, the same item is hidden.
        assertFalse(MainActivity.optionsMenu.findItem(R.id.refreshMe).isVisible());
        List<String> shown = Screens.texts(activity);
        // Clicking the hidden item again must change nothing on screen.
        shadowOf(activity).clickMenuItem(R.id.refreshMe);
        LoggedInApp.settle();
        assertEquals(shown, Screens.texts(activity));
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainActivity activity = LoggedInApp.startMain().get();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Moving the main looper's clock 2100 ms puts the next press outside the two-second
        // window, so it counts as a first press and the activity stays; the press right after it
        // closes the activity.
        LoggedInApp.settle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationBringsBackTheRequestAndItsReply() {
        ActivityController<MainActivity> controller = LoggedInApp.startMain();
        LoggedInApp.tapDrawer(controller.get(), "PCR");
        // MainActivity.apiResponse is static and survives recreation here, so the reply is
        // captured before recreating and compared afterwards.
        String reply = MainActivity.apiResponse;
        controller.recreate();
        LoggedInApp.settle();
        assertEquals("GetPCR", MainActivity.selectedRequest);
        assertEquals("PCR", MainActivity.selectedRequestTitle);
        assertEquals(reply, MainActivity.apiResponse);
        assertTrue(Screens.texts(controller.get()).contains("Realised PL"));
    }

    @Test
    public void recreationRebuildsTheHistoryAndAReportWithItsProgress() {
        ActivityController<MainActivity> controller = LoggedInApp.startMain();
        // A request is stored before History is tapped so that the history table, not the
        // empty-history alert, is what must come back after recreation.
        PreferencesHelper.putString2(controller.get(), "requests", "[{\"Request Name\":\"Payment Request\"}]");
        LoggedInApp.tapDrawer(controller.get(), "History");
        controller.recreate();
        LoggedInApp.settle();
        assertTrue(Screens.texts(controller.get()).contains("Request History"));

        LoggedInApp.tapDrawer(controller.get(), "Holdings");
        controller.get().findViewById(R.id.submitParams).performClick();
        LoggedInApp.settle();
        // Recreating while the Holdings request is in flight tests that its progress dialog moves
        // to the new activity.
        controller.recreate();
        LoggedInApp.settle();
        // The dialog's context wraps the activity it was shown on, so its base context must be the
        // recreated instance, not the destroyed one.
        assertSame(controller.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertTrue(Screens.texts(controller.get()).contains("HDFC BANK"));
    }
}
