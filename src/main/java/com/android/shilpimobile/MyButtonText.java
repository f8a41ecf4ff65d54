/*
 * Button whose every constructor calls applyFont after the platform constructor. A bundled regular
 * typeface, no all-caps and a size taken from large_text_size therefore override whatever XML
 * attributes or styles set.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.shilpi.shilpimobile.R;

public class MyButtonText extends Button {
    
	/**
	 * Field initializers run after super returns and before applyFont, so this is ready in time.
	 * It is pixels divided by density: for example, 48 px at density 2.0 gives 24, and any
	 * fraction is truncated.
	 */
	int textSizeSp = (int) (getResources().getDimension(R.dimen.large_text_size) / getResources().getDisplayMetrics().density);

	public MyButtonText(Context context) {
		super(context);
		applyFont();
	}

	public MyButtonText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public MyButtonText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	public MyButtonText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		applyFont();
	}
	
	public void applyFont() {
		Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ProximaNova-Regular.ttf");
        setTypeface(myTypeface, Typeface.NORMAL);        
        setAllCaps(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
	}
}
