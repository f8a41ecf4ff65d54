/*
 * Submits the drawer's report forms against the stubs and checks both the request line each form
 * sends and the table, dialog or web view its reply builds. setUp opens the main screen once per
 * test, and submit taps a drawer item, fills whichever date, segment spinner and search box it is
 * given, settles, taps submit and settles again before returning the screen's texts. lastRequest
 * reads the newest entry the stubs' back office recorded, so it is read right after the submit it
 * checks. from finds a heading in the flat text list and returns the cells that follow it.
 */
package com.android.shilpimobile;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.shilpi.shilpimobile.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackOffice;
import stubs.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private Stubs stubs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stubs = Stubs.start();
        LoggedInApp.runTasksOnThreads();
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        // Every test begins on the main screen with all flags set to Y, so every report is in the
        // drawer.
        activity = LoggedInApp.startMain().get();
    }

    @After
    public void tearDown() throws Exception {
        stubs.close();
    }

    /** Opens a drawer report, sets its date (day of December 2026, or 0 for none), segment and search, and submits. */
    private List<String> submit(String title, int day, int segment, String search) {
        LoggedInApp.tapDrawer(activity, title);
        // The month and year are fixed, so day 3 becomes 03-12-2026 in the request line.
        if (day > 0) LoggedInApp.pickDate(activity, day, 12, 2026);
        // A negative segment leaves the spinner at its default, which the Obligation and Day
        // Summary requests below send as ALL or not at all.
        if (segment >= 0) ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(segment);
        if (search != null) ((android.widget.EditText) activity.findViewById(R.id.SR_TX)).setText(search);
        // Settling before submit lets the spinner's and picker's callbacks reach the form, so the
        // request carries the new values.
        LoggedInApp.settle();
        activity.findViewById(R.id.submitParams).performClick();
        LoggedInApp.settle();
        return Screens.texts(activity);
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been recorded yet.
     */
    private String lastRequest() {
        return stubs.backOffice.seen.get(stubs.backOffice.seen.size() - 1);
    }

    private static List<String> from(List<String> texts, String first, int count) {
        int start = texts.indexOf(first);
        // The message carries the whole list, so a missing heading shows what was on screen
        // instead of failing inside subList.
        assertTrue(first + " in " + texts, start >= 0);
        return texts.subList(start, start + count);
    }

    @Test
    public void formsSendTheirFieldsAndShowTheirTables() {
        List<String> texts = submit("Trade Confirmation", 3, 1, null);
        // Segment index 1 on this form is sent as NSE, after the account, the user and the picked
        // date.
        assertEquals("POST / VxR#2-1.00$$$GetTradeConfNet~SH1001~RAVI~03-12-2026~NSE", lastRequest());
        // The progress dialog is still showing after settle, and it closes only once the looper's
        // clock moves on by the 3100 ms below.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        LoggedInApp.settle(3100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The value cell fits its row: 10 × 1640.50 = 16405.00.
        assertEquals(Arrays.asList("Trade Confirmation", "Trade No", "Scrip Name", "Buy/Sell", "Qty", "Rate", "Value", "T1001", "HDFC BANK",
                "B", "10", "1640.50", "16405.00"), from(texts, "Trade Confirmation", 13));

        texts = submit("Obligation", 10, -1, null);
        assertEquals("POST / VxR#2-1.00$$$GetObligation~SH1001~RAVI~10-12-2026~ALL", lastRequest());
        // Net obligation is buy less sell: 0.00 - 6150.00 = -6150.00 for BSE and 1225500.00 -
        // 615500.00 = 610000.00 for FO.
        assertEquals(Arrays.asList("Obligation As on: 10-12-2026", "Segment", "Buy Value", "Sell Value", "Net Obligation", "BSE", "0.00",
                "6150.00", "-6150.00", "FO", "1225500.00", "615500.00", "610000.00"), from(texts, "Obligation As on: 10-12-2026", 13));

        texts = submit("Day Summary", 10, -1, null);
        assertEquals("POST / VxR#2-1.00$$$GetDaySummary~SH1001~RAVI~10-12-2026", lastRequest());
        assertEquals(Arrays.asList("Day Summary As on: 10-12-2026", "Trades", "3", "Buy Value", "1225500.00"), from(texts, "Day Summary As on: 10-12-2026", 5));

        texts = submit("Payin Payout Shortage", 10, -1, null);
        assertEquals("POST / VxR#2-1.00$$$GetPayinPayoutShort~SH1001~RAVI~10-12-2026", lastRequest());
        // The FO row fits: 610000.00 - 38645.00 = 571355.00.
        assertEquals(Arrays.asList("FO", "610000.00", "0.00", "38645.00", "571355.00"), from(texts, "FO", 5));

        texts = submit("Holdings", 1, 0, null);
        // Holdings sends ALL for segment 0 and an extra ~0 field after it.
        assertEquals("POST / VxR#2-1.00$$$GetHoldingDetails~SH1001~RAVI~01-12-2026~ALL~0", lastRequest());
        // 25 × 2905.50 = 72637.50.
        assertEquals(Arrays.asList("RELIANCE", "25", "2905.50", "72637.50"), from(texts, "RELIANCE", 4));

        texts = submit("Contract Notes", 3, 1, null);
        assertEquals("POST / VxR#2-1.00$$$GetContractNotes~SH1001~RAVI~03-12-2026~NSE", lastRequest());
        assertEquals(Arrays.asList("CN-NSE-0312", "03-12-2026", "NSE", "View Contract"), from(texts, "CN-NSE-0312", 4));

        // Day 0 and segment 0 add nothing to the request: only the account and user are sent.
        texts = submit("Bank Details", 0, 0, null);
        assertEquals("POST / VxR#2-1.00$$$GetBankDetails~SH1001~RAVI", lastRequest());
        assertEquals(Arrays.asList("HDFC Bank", "50100234567890", "HDFC0000123", "Fort, Mumbai"), from(texts, "HDFC Bank", 4));

        texts = submit("DP Details", 0, 0, null);
        assertEquals("POST / VxR#2-1.00$$$GetDpDetails~SH1001~RAVI", lastRequest());
        assertEquals(Arrays.asList("CDSL", "12033200", "00451234"), from(texts, "CDSL", 3));
    }

    @Test
    public void searchKeepsOnlyMatchingRowsAndAMissShowsTheAlert() {
        // A lower-case search keeps the TCS row, so the asserts expect the match to ignore case
        // and every other row to be dropped.
        List<String> texts = submit("Holdings", 1, 0, "tcs");
        assertTrue(texts.contains("TCS"));
        assertFalse(texts.contains("HDFC BANK") || texts.contains("RELIANCE"));
        texts = submit("Open Position", 3, 1, "hdfc");
        assertTrue(texts.contains("HDFC BANK"));
        assertFalse(texts.contains("TCS"));
        // A search that matches no row shows an alert instead of an empty table.
        submit("Holdings", 1, 0, "infosys");
        assertTrue(Screens.dialogTexts().contains("No records available for given search value"));
    }

    @Test
    public void holdingRowOpensItsDialog() {
        submit("Holdings", 1, 0, null);
        // Screens.find locates the view showing this text inside the table, and clicking it opens
        // the row's dialog.
        Screens.find(activity.findViewById(R.id.tablelayout6), "HDFC BANK").performClick();
        LoggedInApp.settle();
        List<String> dialog = Screens.dialogTexts();
        assertEquals("HDFC BANK", dialog.get(0));
        // The dialog's value fits its row: 40 × 1650.25 = 66010.00.
        assertEquals(Arrays.asList("Stock", "40", "Rate", "1650.25", "Value", "66010.00", "Variance", "12.50"), from(dialog, "Stock", 8));
    }

    @Test
    public void openPositionShowsTotalsAndTheSecurityDialog() {
        List<String> texts = submit("Open Position", 10, 0, null);
        assertEquals("POST / VxR#2-1.00$$$GetOpenPosition~SH1001~RAVI~10-12-2026~ALL", lastRequest());
        // Label and total share one text, split by a newline; the net value is buy less sell,
        // 1225500.00 - 621650.00 = 603850.00.
        assertTrue(texts.toString(), texts.contains("Total Net Value\n603850.00"));
        assertTrue(texts.contains("Total PL Value\n4839.00"));
        assertTrue(texts.contains("Total Exposure\n620311.00"));
        assertTrue(texts.contains("Total Buy Value\n1225500.00"));
        assertTrue(texts.contains("Total Sell Value\n621650.00"));
        Screens.find(activity.findViewById(R.id.tablelayout6), "NIFTY DEC FUT").performClick();
        LoggedInApp.settle();
        List<String> dialog = Screens.dialogTexts();
        assertEquals("NIFTY DEC FUT", dialog.get(0));
        assertEquals(Arrays.asList("Net Qty", "25", "Net Value", "610000.00"), from(dialog, "Net Qty", 4));
    }

    @Test
    public void openPositionWithoutAClosingRateSumsTheOtherCells() {
        // The reply for December 11 holds a row without a closing rate; the asserts expect it
        // summed with the rest, giving a net value of 9000.00 and a PL value of 0.00.
        List<String> texts = submit("Open Position", 11, 0, null);
        assertTrue(texts.contains("INFOSYS"));
        assertTrue(texts.toString(), texts.contains("Total Net Value\n9000.00"));
        assertTrue(texts.contains("Total PL Value\n0.00"));
    }

    @Test
    public void shortMarginFormOpensWithNoPeriodsWhenTheDatesCannotBeHad() throws Exception {
        // With the stubs closed before the drawer tap, the form still has to open, with an empty
        // period spinner.
        stubs.close();
        LoggedInApp.tapDrawer(activity, "Short Margin");
        assertNull(((Spinner) activity.findViewById(R.id.spinner2)).getSelectedItem());
        assertTrue(activity.findViewById(R.id.submitParams).isShown());
    }

    @Test
    public void shortMarginPeriodsComeFromTheMarginDates() {
        LoggedInApp.tapDrawer(activity, "Short Margin");
        // Opening the Short Margin form sends a request for the margin dates before anything is
        // submitted.
        assertEquals("POST / VxR#2-1.00$$$GetMarginDates~SH1001~RAVI", lastRequest());
        Spinner periods = activity.findViewById(R.id.spinner2);
        // The two periods come from that reply, with 11-12-2026 at index 1.
        assertEquals(2, periods.getAdapter().getCount());
        assertEquals("11-12-2026", periods.getAdapter().getItem(1).toString());
        List<String> texts = submit("Short Margin", 0, 2, null);
        // Segment index 2 on this form is sent as FO, and the period sent is 10-12-2026, the
        // spinner's first item.
        assertEquals("POST / VxR#2-1.00$$$GetShortMargin~SH1001~RAVI~10-12-2026~FO", lastRequest());
        // 185000.00 - 150000.00 = 35000.00.
        assertEquals(Arrays.asList("10-12-2026", "FO", "185000.00", "150000.00", "35000.00"), from(texts, "10-12-2026", 5));
    }

    @Test
    public void viewContractOpensTheNoteOrSaysItHasNone() {
        // Segment index 2 on this form picks BSE, as the file name requested below shows.
        submit("Contract Notes", 10, 2, null);
        Screens.find(activity.findViewById(R.id.tablelayout6), "View Contract").performClick();
        LoggedInApp.settle();
        // The note's file name is the account, the segment and the date without dashes: SH1001,
        // BSE and 10-12-2026 give SH1001_BSE_10122026.html.
        assertEquals("GET /contracts/SH1001_BSE_10122026.html", lastRequest());
        assertEquals(Arrays.asList("No Data", "No Data currently available for this Contract", "Close"), Screens.dialogTexts());
        // A note that cannot be had gives the alert, and no web view is added.
        assertNull(activity.findViewById(R.id.myWebView));

        submit("Contract Notes", 3, 1, null);
        Screens.find(activity.findViewById(R.id.tablelayout6), "View Contract").performClick();
        LoggedInApp.settle();
        assertEquals("GET /contracts/SH1001_NSE_03122026.html", lastRequest());
        WebView web = activity.findViewById(R.id.myWebView);
        // A note that exists is loaded in the web view from the contract URL stored at login.
        assertEquals(BackOffice.CONTRACT_URL + "/SH1001_NSE_03122026.html", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        // Back from the note by the fragment manager's own back stack: the table is built again.
        activity.getFragmentManager().popBackStack();
        LoggedInApp.settle();
        assertTrue(Screens.texts(activity).contains("CN-NSE-0312"));
    }

    @Test
    public void theTablesTwoScrollViewsScrollTogether() {
        submit("Open Position", 10, 0, null);
        ObservableScrollView header = activity.findViewById(R.id.stoptable2);
        ObservableScrollView rows = activity.findViewById(R.id.timetable2);
        // The rows sit under timetable2; the header scroller gets content as wide, so both can move.
        TableRow wide = new TableRow(activity);
        wide.addView(new View(activity), new TableRow.LayoutParams(3000, 10));
        ((TableLayout) activity.findViewById(R.id.tablelayout5)).addView(wide);
        LoggedInApp.settle();
        // Scrolling either view must move the other to the same x: 40 one way and 25 the other.
        header.scrollTo(40, 0);
        assertEquals(40, rows.getScrollX());
        rows.scrollTo(25, 0);
        assertEquals(25, header.getScrollX());
    }
}
