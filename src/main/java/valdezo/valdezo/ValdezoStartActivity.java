/*
 * Shows a title-less splash layout and, after about 2.5 seconds on a background thread, starts the
 * Valdezo activity and finishes itself. The image button opens a web page through an ACTION_VIEW
 * intent. Pressing back sets the volatile done flag, which the thread reads before deciding
 * whether to open Valdezo.
 */
package valdezo.valdezo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class ValdezoStartActivity extends Activity{
	/**
	 * Set when back is pressed, so the splash thread skips opening Valdezo.
	 */
	public volatile boolean done = false;
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main);
		ImageButton downButton = (ImageButton)findViewById(R.id.down);
		downButton.setOnClickListener(new View.OnClickListener(){
		  public void onClick(View v){
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example"));
        ValdezoStartActivity.this.startActivity(myIntent);
      }  
		});
      // splash delay, then open the main screen unless back was pressed
      new Thread(){
        int wait = 0;
        public void run(){
          try{
            super.run();
            // Twenty-five sleeps of 100 ms give the 2500 ms delay; an interrupt or other exception
            // ends the wait early.
            while (wait < 2500){
              sleep(100);
              wait += 100;
            }
          }catch (Exception e){
            System.out.println("EXc="+e);
          }finally{
            // The finally block runs after an exception as well, so Valdezo still opens unless
            // back set done first.
            if(done == false)startActivity(new Intent(ValdezoStartActivity.this,
            	Valdezo.class));
            finish();
          }
        }
      }.start();
  }
	
  public boolean onKeyDown(int keyCode, KeyEvent msg){
    // Only the back key sets done and goes to the default handling; every key returns false.
    if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
    	done = true;
      super.onKeyDown(keyCode,msg);
    }
    return false;
  }
}
