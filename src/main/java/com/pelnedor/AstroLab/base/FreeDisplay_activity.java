/*
 * Shows the free_view layout and makes links in its search text respond to taps.
 */
package com.pelnedor.AstroLab.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Free display
 *
 */
public class FreeDisplay_activity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout must be set before findViewById, or the lookup returns null.
	    setContentView(R.layout.free_view);
	    
	    // Set text click handler
	    TextView free = (TextView)findViewById(R.id.free_search_text);
	    // Without LinkMovementMethod, links in the text are not tappable.
	    free.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
