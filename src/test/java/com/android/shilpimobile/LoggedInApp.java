package com.android.shilpimobile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;

import com.shilpi.shilpimobile.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.BackOffice;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the app behind the licence check, with the preferences that a passed check and a
 * login leave, and the app's background tasks run as over a network.
 */
final class LoggedInApp {

    /**
     * The first client's account and user; requests to the stub back office carry them as
     * "~SH1001~RAVI".
     */
    static final String ACCOUNT = "SH1001";
    static final String USER = "RAVI";
    static final String PASSWORD = "ravi123";
    /**
     * Tests set indexes up to 22 to "N", so this string must keep at least 23 "#"-separated
     * fields.
     */
    static final String ALL_FLAGS = "Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y#Y";

    private LoggedInApp() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The preferences that the setup server's pass and LoginTask leave for the first client. */
    static void loginPreferences(String flags) {
        loginPreferences(ACCOUNT, USER, PASSWORD, flags);
    }

    /**
     * Writes straight to the preferences, so call it before startMain(), because MainActivity
     * reads them as it is built.
     */
    static void loginPreferences(String account, String user, String password, String flags) {
        Context c = context();
        PreferencesHelper.putBoolean2(c, "accountIdRegistered", true);
        PreferencesHelper.putBoolean2(c, "loggedIn", true);
        PreferencesHelper.putBoolean2(c, "loggedInCacheData", true);
        PreferencesHelper.putString2(c, "contractUrl", BackOffice.CONTRACT_URL);
        PreferencesHelper.putString2(c, "logoName", "Shilpi Broking");
        PreferencesHelper.putString2(c, "clientName", "Ravi Kumar");
        PreferencesHelper.putString2(c, "accountType", account);
        PreferencesHelper.putString2(c, "accNoSpinner", account);
        PreferencesHelper.putString2(c, "userId", user);
        // Only the hash is stored; the logout test expects this key to read "" afterwards.
        PreferencesHelper.putString2(c, "password", PasswordHash.hash(password));
        PreferencesHelper.putString2(c, "urlDomain", BackOffice.URL);
        // The account number itself is also a key, mapped to the back office URL.
        PreferencesHelper.putString2(c, account, BackOffice.URL);
        PreferencesHelper.putString2(c, "registeredMobile", "9876543210");
        PreferencesHelper.putString2(c, "DPID", "IN300214");
        PreferencesHelper.putString2(c, "DPCLIENTID", "10234567");
        PreferencesHelper.putString2(c, "BRANCHCODE", "MUM01");
        PreferencesHelper.putString2(c, "PRMARR", flags);
    }

    static ActivityController<MainActivity> startMain() {
        // Robolectric keeps static fields from test to test, where a device starts a new
        // process: the screen flags and drawer selections that outlive a screen start as a new
        // process has them.
        MainActivity.fromWebView = false;
        MainActivity.isReply = false;
        MainActivity.webBackPressed = false;
        MainActivity.inputsDisabled = false;
        MainActivity.isProfile = false;
        MainActivity.backPressed = false;
        // The rows holder is a singleton and outlives a test just as the static fields do.
        AccountRowsHolder.getInstance().setRows(null);
        // Held from before setup(), so tasks that onCreate starts wait until settle() below.
        holdTasks();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Counted when handed over, not when a thread picks it up, so settle() never sees zero while a
     * task is held or queued.
     */
    private static final AtomicInteger running = new AtomicInteger();
    /**
     * A cached pool starts a thread for each task that finds none idle, so released tasks all run
     * at once and none waits behind another.
     */
    private static final ExecutorService network = Executors.newCachedThreadPool();
    private static final List<Runnable> held = new ArrayList<>();
    private static boolean holding;

    /**
     * Runs the app's AsyncTasks on real threads, and holds those that a screen starts while it is
     * being built until settle() lets them go, so that, as on a device, the screen has drawn its
     * first frame (and built its menu) before a reply comes back.
     */
    static void runTasksOnThreads() {
        // The override is global to Robolectric, which is why each test's setUp calls this again.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            Runnable counted = () -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            };
            // Checked under the same lock that releaseTasks() drains with, so a task can't be
            // added after the drain and stay held for good.
            synchronized (held) {
                if (holding) {
                    held.add(counted);
                    return;
                }
            }
            // Started outside the lock, so a running task never blocks another task being handed
            // over.
            network.execute(counted);
        });
    }

    static void holdTasks() {
        synchronized (held) {
            holding = true;
        }
    }

    private static void releaseTasks() {
        synchronized (held) {
            holding = false;
            // Released in the order they were held.
            for (Runnable task : held) network.execute(task);
            held.clear();
        }
    }

    /** Lets the main looper and its clock run until no AsyncTask is waiting or running. */
    static void settle() {
        // The first idle lets the screen draw its first frame and build its menu before any held
        // task runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        releaseTasks();
        int quiet = 0;
        // Settled after three passes in a row with no task running, or gives up after 1000 passes
        // (about 20 s of sleep) without failing, leaving that to the caller's assertions.
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // A task's result is posted to the main looper after its count drops, so the later
            // quiet passes idle the looper again to deliver it.
            quiet = running.get() > 0 ? 0 : quiet + 1;
            if (quiet < 3) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag and goes on polling.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Opens the drawer and taps the group or child with this title, as a user would. */
    static void tapDrawer(MainActivity activity, String title) {
        MainActivity.drawerLayout.openDrawer(MainActivity.drawerContainer);
        ExpandableListView list = activity.findViewById(R.id.left_drawer);
        // With group 0 expanded, its children take flat positions in the list.
        if (!list.isGroupExpanded(0)) list.expandGroup(0);
        settle();
        for (int flat = 0; flat < list.getCount(); flat++) {
            // A row built from the adapter with no recycled view, so rows scrolled off screen are
            // read as well.
            View row = list.getAdapter().getView(flat, null, list);
            if (Screens.texts(row).contains(title)) {
                list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
                settle();
                return;
            }
        }
        // Fails the test rather than tapping nothing.
        throw new AssertionError("no drawer item " + title);
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's connectivity check reads as no connection.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Taps a dialog's button. */
    static void tapDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    /** Picks a date (day, month, year) in the form's date picker, as a user would. */
    static void pickDate(MainActivity activity, int day, int month, int year) {
        activity.findViewById(R.id.dateBtn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: December, month 12, is passed as 11.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Only moves the looper's clock; it neither releases held tasks nor waits for running ones,
     * for timed behaviour such as the back-twice window.
     */
    static void settle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
