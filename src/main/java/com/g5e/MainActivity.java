/*
 * A game activity that adds audio, push tags and achievement reporting on top of KDNativeActivity.
 * onCreate loads the fmodex library before the base activity starts, then starts the audio device
 * and registers for push; onDestroy stops the audio device. A games client is requested on every
 * resume and released on every pause. It is kept in a static field that is set only between the
 * ready callback and the next pause, and the static helpers read that field.
 */
package com.g5e;

import android.os.Bundle;
import android.util.Log;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.arellomobile.android.push.PushManager;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.fmod.FMODAudioDevice;

public class MainActivity extends KDNativeActivity 
{
	private static MainActivity instance = null;
	
    private FMODAudioDevice audioDevice; // FMOD audio device

	/**
	 * Static so that the static gcUpdateProgress can reach it; null until onServiceReady runs and
	 * again after each onPause.
	 */
	static AmazonGamesClient amazonGamesClient;
	
    // define the feature set you intend to use
    EnumSet myGameFeatures = EnumSet.of( AmazonGamesFeature.Achievements );

    // create the AmazonGamesCallback object
    AmazonGamesCallback callback = new AmazonGamesCallback() {
        @Override
        public void onServiceNotReady( AmazonGamesStatus status ) {
            // services cannot be used at this point
        }

        @Override
        public void onServiceReady( AmazonGamesClient amazonGamesClient ) {
            // Game Circle is ready to be used
            MainActivity.amazonGamesClient = amazonGamesClient;
        }
    };

    /**
     * Dispatch a pushtag
     * 
     * @param name	- name of the tag
     * @param value - value of the tag
     */
    public static void sendTag( String name, Object value )
	{
		try
		{
			Map<String, Object> tags = new HashMap<String, Object>();
	        tags.put(name, value);
	        
	        // instance stays null if push registration failed in onCreate; any Throwable raised
	        // here is logged and not rethrown.
	        PushManager.sendTags(MainActivity.instance, tags, null);
		}
		catch ( Throwable e )
		{
			Log.e ( "Pushwoosh", e.toString () );
		}
	}

    public static void gcUpdateProgress( String stringId )
    {
    	Log.e("GC update", stringId);
    	if( MainActivity.amazonGamesClient != null )
    	{
    		// Always reports 100.0 progress for the given id; when no client is held, the call
    		// does nothing.
    		MainActivity.amazonGamesClient.getAchievementsClient()
    				.updateProgress( stringId, 100.0f )
    				.setCallback( new UpdateProgressCallback() );
    	}
   	
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Loaded before super.onCreate so the library is in memory before the base activity starts
		// up.
		System.loadLibrary("fmodex"); 
        super.onCreate(savedInstanceState);
        audioDevice = new FMODAudioDevice();
        audioDevice.a();

        // pushwoosh stuff
        try 
		{
			// A failure during push setup is caught so startup goes on; in that case instance is
			// never set.
			PushManager pushManager = new PushManager(this, "PUSHWOOSH_APP_ID", "GCM_SENDER_ID");
			pushManager.onStartup(this);
			
			MainActivity.instance = this;
		}
		catch ( Throwable e )
		{
			Log.e ( "Pushwoosh", e.toString () );
		} 
	}

	@Override
	protected void onDestroy() 
	{
		audioDevice.b();
		audioDevice = null;
		super.onDestroy();
	}
	
	/**
	 * Release the Amazon GameCircle Client
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
	
	    if( MainActivity.amazonGamesClient != null) 
	    {
	        // Releasing and clearing the field together means gcUpdateProgress does nothing until
	        // the next resume leads to onServiceReady.
	        AmazonGamesClient.release();
	        MainActivity.amazonGamesClient = null;
	    }
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		AmazonGamesClient.initialize(this, callback, myGameFeatures);
	}
}
