/*
 * Fragment that shows a fixed list of navigation rows in a vertical RecyclerView and forwards the
 * chosen row to its host activity. onAttach stores the activity as the click callback, and
 * onCreate restores the last selected position. onCreateView builds the adapter, registers this
 * fragment as its click listener and replays the current selection. Each tap then flows from the
 * adapter to onRowClick to selectItem, which records the position, notifies the activity and moves
 * the adapter's highlight. The position survives recreation through the saved-instance bundle.
 */
package com.android.shilpimobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NavigationDrawerFragment extends Fragment implements OnRowClickListener {

    private static final String STATE_SELECTED_NAVIGATION_DRAWER = "selected_navigation_drawer_position";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    private OnRowClickListener callbacks;
    private RecyclerView drawerList;
    private View drawerView;
    private DrawerLayout drawerLayout;
    private boolean userLearnedDrawer;
    private boolean fromSavedInstanceState;
    private int currentPosition;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    /**
     * Reads a string from the private "my_app_settings" preferences and returns defaultValue when
     * the key is absent.
     */
    public static String getPreference(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Builds a new list on each call. The row order defines the positions sent to callbacks, so 0
     * is Servers and 5 is Logout.
     */
    public List<DrawerItem> getDrawerItems() {

        List<DrawerItem> drawerItems = new ArrayList<>();

        drawerItems.add(new DrawerItem("Servers", getResources().getDrawable(R.drawable.ic_launcher)));
        drawerItems.add(new DrawerItem("Tickets", getResources().getDrawable(R.drawable.ic_launcher)));
        drawerItems.add(new DrawerItem("Invoices", getResources().getDrawable(R.drawable.ic_launcher)));
        drawerItems.add(new DrawerItem("Live Chat", getResources().getDrawable(R.drawable.ic_launcher)));
        drawerItems.add(new DrawerItem("About Us", getResources().getDrawable(R.drawable.ic_launcher)));
        drawerItems.add(new DrawerItem("Logout", getResources().getDrawable(R.drawable.ic_launcher)));
        return drawerItems;
    }

    @Override
    public void onRowClick(int position) {
        selectItem(position);
    }

    public NavigationDrawerFragment() {
    }

    /**
     * Runs for taps and once from onCreateView, so the activity is told of the restored or default
     * selection each time the view is built. It dereferences drawerList, so it must run after
     * onCreateView assigns it.
     */
    void selectItem(int position) {
        currentPosition = position;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        
        if (callbacks != null) {
            callbacks.onRowClick(position);
        }
        
        ((DrawerAdapter) drawerList.getAdapter()).setHighlightPosition(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time with a
            // clearer message.
            callbacks = (OnRowClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnRowClickListener.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is never assigned here; the change is passed on only once one is set.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.valueOf gives true only for the text "true", ignoring case, so a missing key
        // gives false.
        userLearnedDrawer = Boolean.valueOf(getPreference(getActivity(), PREF_USER_LEARNED_DRAWER, "false"));
        if (savedInstanceState != null) {
            // getInt returns 0 for a missing key; without saved state the position also stays 0,
            // so Servers is selected first.
            currentPosition = savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_DRAWER);
            fromSavedInstanceState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drawerList.setLayoutManager(linearLayoutManager);
        drawerList.setHasFixedSize(true);
        List<DrawerItem> drawerItems = getDrawerItems();
        DrawerAdapter adapter = new DrawerAdapter(drawerItems);
        adapter.setOnRowClickListener(this);
        drawerList.setAdapter(adapter);
        selectItem(currentPosition);
        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no click reaches a detached activity; selectItem checks it for null.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_NAVIGATION_DRAWER, currentPosition);
    }
}
