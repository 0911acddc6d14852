/*
 * Shows a start screen with three buttons. One sends the user to the system live wallpaper picker
 * for the IceSnowFallFree service. The other two open store links with ACTION_VIEW. The open
 * handler picks its intent by API level, stores each attempt in the shared wallpaperIntent field,
 * and closes the activity once its attempts are done, whether or not a picker opened.
 */
package com.brivetro.icesnowfallfree;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class MainActivity extends Activity {

	/**
	 * Created again for each attempt on every open click, so it holds only the last intent tried.
	 */
	private Intent wallpaperIntent;
	private RelativeLayout rlOpenButton;
	private RelativeLayout rlSeeMoreButton;
	private RelativeLayout rlRateButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// These ids must be RelativeLayouts in activity_main, or the assignments fail; a missing id
		// leaves null and setOnClickListener throws.
		rlOpenButton=findViewById(R.id.rlOpenButton);
		rlSeeMoreButton=findViewById(R.id.rlSeeMoreButton);
		rlRateButton=findViewById(R.id.rlRateButton);

		
		View.OnClickListener oclOpen =new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Past ICE_CREAM_SANDWICH_MR1 means API 16 or later, where ACTION_CHANGE_LIVE_WALLPAPER
				// can open the preview for one given wallpaper component.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) 
				{
					wallpaperIntent = new Intent();
					wallpaperIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					// getCanonicalName already returns the fully qualified class name, which is
					// the form the ComponentName constructor needs alongside the package.
					String packageName = IceSnowFallFree.class.getPackage().getName();
					String className = IceSnowFallFree.class.getCanonicalName();
					wallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
					try 
					{
						startActivityForResult(wallpaperIntent, 0);
					} 
					catch (ActivityNotFoundException e) 
					{
						// Reached when no installed activity handles ACTION_CHANGE_LIVE_WALLPAPER;
						// the activity still finishes afterwards.
						Toast.makeText(getApplicationContext(), R.string.wallpaper_cant_load, Toast.LENGTH_LONG).show();
					}
		    	} 
		    	else
		    	{
		    		// Older devices: fall back to the generic chooser, then to the Nook wallpaper action
		    		try 
		    		{
		    			wallpaperIntent = new Intent();
		    			wallpaperIntent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		    			startActivityForResult(wallpaperIntent, 0);
					} 
		    		catch (ActivityNotFoundException e) 
		    		{
		    			try 
		    			{
		    				wallpaperIntent = new Intent();
		    				wallpaperIntent.setAction("com.bn.nook.CHANGE_WALLPAPER");
		    				// This uses startActivity rather than startActivityForResult, unlike
		    				// the two attempts above.
		    				startActivity(wallpaperIntent);
						} 
		    			catch (ActivityNotFoundException e1) 
		    			{
		    				Toast.makeText(getApplicationContext(), R.string.wallpaper_cant_load, Toast.LENGTH_LONG).show();
						}
					}
				}
		    	// Runs on every branch, even after the failure toast. The toast uses the
		    	// application context so that it can outlive this activity.
		    	finish();
			}
		};
		
		View.OnClickListener oclSeeMore =new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Unlike the open button, these store links leave this activity running, so the
				// user returns to this screen.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDevStudio"));
				startActivity(intent);
			}
		};
		
		View.OnClickListener oclRate =new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.brivetro.icesnowfallfree"));
				startActivity(intent);
			}
		};
		
		rlOpenButton.setOnClickListener(oclOpen);
		rlSeeMoreButton.setOnClickListener(oclSeeMore);
		rlRateButton.setOnClickListener(oclRate);
	}
}
