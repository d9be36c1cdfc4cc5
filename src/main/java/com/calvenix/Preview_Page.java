/*
 * Shows a two-image preview that the user steps through by horizontal swipes, and routes the back
 * key to Exit_Page. onCreate shows the first image. onTouchEvent records the x coordinate on
 * touch-down and, on release, compares it to choose forward or backward. It then moves position by
 * one within 0..totalimg and updates both the ImageSwitcher and the ImageView background. At
 * either end a toast is shown instead.
 */
package com.calvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

public class Preview_Page extends Activity {
	
	private static int[] imageIDs = {R.drawable.preview,R.drawable.splash};
	 
    private int position = 0;
    ImageView images;
    /**
     * Index of the last image: with two entries it is 1, so position stays in 0..1.
     */
    private int totalimg = imageIDs.length - 1;
    ImageSwitcher Switch;
     
    /**
     * Set on ACTION_DOWN and read on the following ACTION_UP; an up with no matching down compares
     * against the previous gesture's value, or 0 at first.
     */
    float initialX;
	
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_page);
		
		
        
        
       
         
        
		
        Switch = (ImageSwitcher) findViewById(R.id.imageSwitcher);
         
        images = (ImageView) findViewById(R.id.imageView1);
        images.setBackgroundResource(imageIDs[position]);
        
	}
	
	 
	 
	 
	@SuppressWarnings("deprecation")
	public boolean onTouchEvent(MotionEvent touchevent)
	    {
	    	
	        switch (touchevent.getAction())
	        {
	          //when user first touches the screen we get the x coordinate
	            case MotionEvent.ACTION_DOWN:
	            {
	                initialX = touchevent.getX();
	                
	                break;
	            }
	            case MotionEvent.ACTION_UP:
	            {
	                // Example: down at x=400 and up at x=100 gives initialX > finalX, a
	                // right-to-left swipe, so position goes from 0 to 1. Equal x values fall into
	                // the backward branch.
	                float finalX = touchevent.getX();
	                 
	                //Going forward
	                if (initialX > finalX)
	                {
	                	 
	                    if (position < totalimg)
	                    {
	                    	Switch.showNext();
	                    	position++;
	                    	
	                       
	                        images.setBackgroundResource(imageIDs[position]);
	                       
	                        
	                    }
	                    else
	                    {
	                        // No more images at the end
	                       
	                        Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();
	                    }
	                }
	                 
	                else
	                {
	                    // Going backwards
	                    if (position > 0)
	                    {
	                       
	                    	Switch.showPrevious();
	                    	
	                       position--;
	                        images.setBackgroundResource(imageIDs[position]);
	                    }
	                    else
	                    {
	                        // No more images at the start
	                       
	                        Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();
	                    }
	                }
	                break;
	            }
	        }
	        return false;
	    }
	public void onBackPressed() {
		super .onBackPressed();
		  // Clear-top and single-top reuse an existing Exit_Page instance and drop activities
		  // above it; finish then removes this screen.
		  Intent homeIntent = new Intent(getApplicationContext(), Exit_Page.class);  homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  startActivity(homeIntent); 
		
	    finish();
	}
	 
	 
	 
}
