/*
 * Checks the client profile opened from the drawer's profile link, the bank and depository screens
 * opened over it, how the refresh menu item returns from them, the restoring of the profile from
 * saved state, and NavigationDrawerFragment hosted in a small test activity. setUp starts the
 * stubs and LoggedInApp's threaded task runner; unlike the other screen tests, each test writes
 * its own login preferences, most through openProfile, so it can choose the flags. Profile rows
 * are read through the static MainActivity.profileView, and requests through the last entry the
 * stubs' back office saw.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Stubs stubs;

    @Before
    public void setUp() throws Exception {
        stubs = Stubs.start();
        LoggedInApp.runTasksOnThreads();
    }

    @After
    public void tearDown() throws Exception {
        stubs.close();
    }

    /**
     * Logs in with the given flags, opens the main screen, then opens the profile from the drawer
     * and waits for its reply.
     */
    private static MainActivity openProfile(String flags) {
        LoggedInApp.loginPreferences(flags);
        MainActivity activity = LoggedInApp.startMain().get();
        // The profile link sits in the drawer, so the drawer is opened and settled before the link
        // is clicked.
        MainActivity.drawerLayout.openDrawer(MainActivity.drawerContainer);
        LoggedInApp.settle();
        activity.findViewById(R.id.myProfileLink).performClick();
        LoggedInApp.settle();
        return activity;
    }

    /**
     * Assumes the view with this id is a TextView and throws ClassCastException otherwise.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLinkFetchesTheProfileIntoItsRows() {
        MainActivity activity = openProfile(LoggedInApp.ALL_FLAGS);
        // The profile request carries the account SH1001 and the user RAVI from the login
        // preferences, joined by ~.
        assertEquals("POST / VxR#2-1.00$$$GetClientProfile~SH1001~RAVI", stubs.backOffice.seen.get(stubs.backOffice.seen.size() - 1));
        // Rows are checked by their numbered name and value views, from the first row up to row
        // 32.
        View profile = MainActivity.profileView;
        assertEquals("Name", text(profile, R.id.name1));
        assertEquals("Ravi Kumar", text(profile, R.id.value1));
        assertEquals("Status", text(profile, R.id.name14));
        assertEquals("Address", text(profile, R.id.name15));
        assertEquals("Bank Name", text(profile, R.id.name18));
        assertEquals("NSE, BSE, FO", text(profile, R.id.value22));
        assertEquals("DP Client ID", text(profile, R.id.name25));
        assertEquals("Branch Office", text(profile, R.id.name26));
        assertEquals("compliance@broker.example", text(profile, R.id.value32));
        // With every flag set to Y, both buttons that open the bank and depository screens are
        // enabled.
        assertTrue(profile.findViewById(R.id.viewBanks).isEnabled() && profile.findViewById(R.id.viewDP).isEnabled());
    }

    @Test
    public void bankAndDpDetailsOpenOverTheProfileAndTheBackStepReturns() {
        MainActivity activity = openProfile(LoggedInApp.ALL_FLAGS);
        activity.findViewById(R.id.viewBanks).performClick();
        LoggedInApp.settle();
        List<String> texts = Screens.texts(activity);
        int start = texts.indexOf("My Bank Details");
        // The heading is followed by the four column names and then the first bank row.
        assertEquals(Arrays.asList("My Bank Details", "Bank Name", "Account No", "IFSC", "Branch", "HDFC Bank", "50100234567890"),
                texts.subList(start, start + 7));
        // The refresh item is shown while a screen sits over the profile, and clicking it steps
        // back.
        assertTrue(MainActivity.optionsMenu.findItem(R.id.refreshMe).isVisible());
        shadowOf(activity).clickMenuItem(R.id.refreshMe);
        LoggedInApp.settle();
        texts = Screens.texts(activity);
        assertFalse(texts.contains("My Bank Details"));
        assertTrue(texts.contains("Ravi Kumar"));

        // After stepping back, the depository button works on the same profile without reopening
        // it.
        activity.findViewById(R.id.viewDP).performClick();
        LoggedInApp.settle();
        texts = Screens.texts(activity);
        start = texts.indexOf("Depository Details");
        // The account and DP ID values match those stored as DPCLIENTID and DPID in the login
        // preferences.
        assertEquals(Arrays.asList("Depository Details", "Depository", "DP ID", "DP Account No", "NSDL", "IN300214", "10234567"),
                texts.subList(start, start + 7));
    }

    @Test
    public void drawerBankDetailsStepsBackToItsFormAndTheProfilesToTheProfile() {
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        MainActivity activity = LoggedInApp.startMain().get();
        // Here Bank Details is opened from the drawer as a report form, not from the profile, so
        // stepping back must return to the form.
        LoggedInApp.tapDrawer(activity, "Bank Details");
        activity.findViewById(R.id.submitParams).performClick();
        LoggedInApp.settle();
        assertTrue(Screens.texts(activity).contains("HDFC Bank"));
        shadowOf(activity).clickMenuItem(R.id.refreshMe);
        LoggedInApp.settle();
        assertFalse(Screens.texts(activity).contains("HDFC Bank"));
        // The submit button showing again means the form, not the profile, is on screen.
        assertTrue(activity.findViewById(R.id.submitParams).isShown());

        MainActivity.drawerLayout.openDrawer(MainActivity.drawerContainer);
        LoggedInApp.settle();
        activity.findViewById(R.id.myProfileLink).performClick();
        LoggedInApp.settle();
        activity.findViewById(R.id.viewBanks).performClick();
        LoggedInApp.settle();
        // Opened from the profile, the same bank screen must step back to the profile instead.
        shadowOf(activity).clickMenuItem(R.id.refreshMe);
        LoggedInApp.settle();
        List<String> texts = Screens.texts(activity);
        assertFalse(texts.contains("My Bank Details"));
        assertTrue(texts.contains("Ravi Kumar"));
    }

    @Test
    public void aProfileThatCouldNotBeFetchedComesBackInANewProcess() throws Exception {
        // The stubs are closed before the app starts, so the profile link is clicked with them
        // shut.
        stubs.close();
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
        ActivityController<MainActivity> controller = LoggedInApp.startMain();
        MainActivity.drawerLayout.openDrawer(MainActivity.drawerContainer);
        LoggedInApp.settle();
        controller.get().findViewById(R.id.myProfileLink).performClick();
        LoggedInApp.settle();
        Bundle state = new Bundle();
        // The full teardown order is followed so that saveInstanceState fills the bundle before
        // destroy, as happens when a process is stopped.
        controller.pause().saveInstanceState(state).stop().destroy();
        // A new process starts with none of the static values the last one held.
        MainActivity.optionsMenu = null;
        MainActivity.clientProfileResponse = null;
        // A fresh controller restored from the bundle plays the new process; setup(state) passes
        // the bundle to onCreate.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        LoggedInApp.settle();
        // The bank button showing means the restored activity brought the profile back.
        assertTrue(activity.findViewById(R.id.viewBanks).isShown());
    }

    @Test
    public void bankAndDpButtonsFollowTheirFlags() {
        String[] flags = LoggedInApp.ALL_FLAGS.split("#");
        // Only one position is set to N; the asserts expect it to disable the bank button and
        // leave the DP button enabled.
        flags[20] = "N";
        MainActivity activity = openProfile(String.join("#", flags));
        assertFalse(activity.findViewById(R.id.viewBanks).isEnabled());
        assertTrue(activity.findViewById(R.id.viewDP).isEnabled());
    }

    /** A host for the drawer fragment, as the fragment asks of its activity. */
    public static class DrawerHost extends Activity implements OnRowClickListener {
        /**
         * Every position passed to onRowClick, in order; the tests read the last one.
         */
        final List<Integer> rows = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.content_frame);
            setContentView(frame);
            // After recreation the fragment manager restores the fragment by itself, so it is
            // added only on a first start; adding it again would stack a second fragment in the
            // frame.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction().add(R.id.content_frame, new NavigationDrawerFragment()).commit();
            }
        }

        @Override
        public void onRowClick(int position) {
            rows.add(position);
        }
    }

    @Test
    public void drawerFragmentListsItsRowsHighlightsPassesTapsOnAndKeepsTheSelection() {
        // The drawer fragment is built outside MainActivity, with only this host around it.
        ActivityController<DrawerHost> controller = Robolectric.buildActivity(DrawerHost.class).setup();
        LoggedInApp.settle();
        RecyclerView list = controller.get().findViewById(R.id.drawerList);
        // The list is expected to hold these six rows, in this order.
        assertEquals(Arrays.asList("Servers", "Tickets", "Invoices", "Live Chat", "About Us", "Logout"), Screens.texts(list));
        View row = list.getChildAt(2);
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN at (1, 1) stands in for a finger landing on row 2, which is enough to
        // set its highlight.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        LoggedInApp.settle();
        // getColor(int) is the older Resources call; the highlight is compared as the row
        // background's ColorDrawable colour.
        int highlight = controller.get().getResources().getColor(R.color.edittext);
        assertEquals(highlight, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
        list.getChildAt(2).performClick();
        // A click on the row passes its position, 2, to the host through onRowClick.
        assertEquals(Integer.valueOf(2), controller.get().rows.get(controller.get().rows.size() - 1));

        controller.recreate();
        LoggedInApp.settle();
        List<Integer> rows = controller.get().rows;
        // The new host also receives 2, so the fragment keeps its selection across recreation and
        // hands it to the new host.
        assertEquals(Integer.valueOf(2), rows.get(rows.size() - 1));
        // A host that handles configuration changes itself passes them to the fragment.
        controller.get().getFragmentManager().findFragmentById(R.id.content_frame).onConfigurationChanged(new Configuration());
    }
}
