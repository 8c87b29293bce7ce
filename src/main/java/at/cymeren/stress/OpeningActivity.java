/*
 * Shows the opening screen and starts GameActivity: once automatically on a fresh start, and again
 * on each tap of the play button. The listener keeps no state, so any view it is attached to
 * starts a game.
 */
package at.cymeren.stress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class OpeningActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.opening);
        
        Button bPlay = (Button)findViewById(R.id.bPlay);
        bPlay.setOnClickListener(new MyOnClickListener());

        // GameActivity starts at once, before any tap, but not again when this screen is recreated.
        // The play button starts it again.
        if(savedInstanceState == null) {
            startActivity(new Intent(this, GameActivity.class));
        }

    }
    
    public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(OpeningActivity.this, GameActivity.class);
    		startActivity(i);			
		}
    	
    }
    
	@Override
	public void onAttachedToWindow() {
	        // Sets the window pixel format to 32-bit RGBA, as GameActivity does.
	        super.onAttachedToWindow();
	        Window window = getWindow();
	        window.setFormat(PixelFormat.RGBA_8888);
	}

}
