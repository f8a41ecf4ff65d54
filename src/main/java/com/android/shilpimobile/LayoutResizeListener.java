package com.android.shilpimobile;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class LayoutResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FirstActivity activity;
    private final ViewTreeObserver observer;

    LayoutResizeListener(FirstActivity activity, ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    /**
     * Sizes the image to the layout width at a 2:1 ratio, for example 720 wide gives 720 by 360.
     */
    public void onGlobalLayout() {
        final float width = activity.mainLayout.getWidth();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) width, (int) (width / 2));
        activity.loginImage.setLayoutParams(params);

        activity.loginImage.requestLayout();

        // Removes itself after the first pass so the resize happens once. The observer taken in
        // onCreate is replaced when the layout is attached, and then the layout's own is used.
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(this);
        } else {
            activity.mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
