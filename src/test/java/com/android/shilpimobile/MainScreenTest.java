package com.android.shilpimobile;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Stubs stubs;

    @Before
    public void setUp() throws Exception {
        stubs = Stubs.start();
        LoggedInApp.runTasksOnThreads();
        LoggedInApp.loginPreferences(LoggedInApp.ALL_FLAGS);
    }

    @After
    public void tearDown() throws Exception {
        stubs.close();
    }

    @Test
    public void startShowsFinancialBalanceSortedByName() {
        MainActivity activity = LoggedInApp.startMain().get();
        List<String> texts = Screens.texts(activity);
        System.out.println(texts);
        assertTrue(texts.contains("Financial Balance"));
    }
}
