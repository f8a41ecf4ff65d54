package com.android.shilpimobile;

public interface OnScrollChangedListener {
    /**
     * Called when a ScrollView's scroll position changes.
     *
     * @param who the ScrollView whose scroll position changed.
     * @param l Current horizontal scroll origin.
     * @param t Current vertical scroll origin.
     * @param oldl Previous horizontal scroll origin.
     * @param oldt Previous vertical scroll origin.
     */
    void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);
}
