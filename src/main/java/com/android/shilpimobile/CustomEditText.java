/*
 * Text field that replaces its typeface with a regular-weight font loaded from the app's assets,
 * applied from every constructor so instances built in code or inflated from XML look alike.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
    	
        super(context);
        applyCustomFont();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
    	
        super(context, attrs);
        applyCustomFont();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
    	
        super(context, attrs, defStyle);
        applyCustomFont();
    }
    
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont();
    }
    
    public void applyCustomFont(){
        
    	// Each call builds a new Typeface from the asset; instances do not share one.
    	Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/ProximaNova-Regular.ttf");
        setTypeface(customFont, Typeface.NORMAL);
    }
}
