/*
 * Hosts the Cocos2d-x game and gives game code static entry points for interstitial ads, level
 * analytics, a +1 button and share intents. onCreate stores the instance in the static _activity,
 * which every static method and the handler use, so none of them may run before onCreate.
 * Interstitial requests go through the static handler to the ShowHideInterstitialAd methods. Those
 * move to the UI thread and limit how often ads are shown and reloaded, using the shared
 * timestamps lastTimeAdShown and lastTimeAdFail. The engine is paused just before an interstitial
 * shows and resumed in the ad's close callback.
 */
package com.evsabex.sevenstars;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;

import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Keys for the tracker cache. Only APP_TRACKER is built from PROPERTY_ID; the other two are
     * built from the global_tracker XML resource.
     */
    public enum TrackerName {
    	
    	APP_TRACKER,
    	GLOBAL_TRACKER,
    	ECOMMERCE_TRACKER,
    }

    /**
     * Assigned in onCreate and read by every static method and the handler. It holds the most
     * recently created instance.
     */
    private static AppActivity _activity; 
    /**
     * Created in the static initializer. The no-argument Handler binds to the looper of the thread
     * that initializes this class, so messages sent from other threads are handled on that thread.
     */
    protected static Handler handler;
    public static int GENERAL_TRACKER = 0;
    private static final int SHOW_ADS_NOW = 4;

	private static final int HIDE_ADS = 0;
    private static final int SHOW_ADS = 1;
    private static final int SHOW_BANNER_ADS = 2;
    private static final int HIDE_BANNER_ADS = 3;
    private static final String PROPERTY_ID = "UA-00000000-0";
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    static final String PLAYSTORE_URL="https://market.android.com/details?id=com.farseer.starsaga";

	private static final int PLUS_ONE_REQUEST_CODE = 0;
	
    // Google Analytics.
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();	
	/**
	 * Lazily builds one Tracker per key and caches it in mTrackers. It is synchronized so that two
	 * threads asking for the same key at once get one instance. For example, the first
	 * GLOBAL_TRACKER call builds it from XML, and later calls return the cached tracker.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
	    if (!mTrackers.containsKey(trackerId)) {

	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	      Tracker tracker;
	      if (trackerId == TrackerName.APP_TRACKER)
	        tracker = analytics.newTracker(PROPERTY_ID);
	      else
	        tracker = analytics.newTracker(R.xml.global_tracker);

	      mTrackers.put(trackerId, tracker);

	    }
	    return mTrackers.get(trackerId);
	}

    static
    {
    	// Handler that receives ad requests from the game code.
        handler = new Handler() {

            public void handleMessage(Message msg)
            {
                // Only SHOW_ADS and SHOW_ADS_NOW are handled; any other what value is ignored.
                // Both pass true, the only value that makes the target method act.
                switch (msg.what)
                {
                    case SHOW_ADS:
                    {
                        _activity.ShowHideInterstitialAd(true);

                        break;
                    }
                    case SHOW_ADS_NOW:
                    {
                        _activity.ShowHideInterstitialAdNow(true);
                        break;
                    }
                }
            }
        };
    }

    /**
    The Plus Button
    **/
	public static RelativeLayout plusOneLayout;
	public static PlusOneButton plusOneButton;
	/**
	 * Builds the +1 button in a RelativeLayout added over the engine's frame layout, hidden until
	 * showPlusOneButton runs. It reads _activity, so it must run after onCreate assigns it.
	 */
	private void createPlusButton(){
		plusOneLayout = new RelativeLayout(this);
		plusOneButton = new PlusOneButton(this);
		plusOneButton.setAnnotation(2);
		plusOneButton.setSize(2);
		RelativeLayout.LayoutParams plusButtonParams = new RelativeLayout.LayoutParams(
		          RelativeLayout.LayoutParams.WRAP_CONTENT, 
		          RelativeLayout.LayoutParams.WRAP_CONTENT);
        plusButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      	plusButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      	// Converts 140 dp to pixels for the current density. At density 2.0 the bottom margin is
      	// 280 px.
      	plusButtonParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, _activity.getResources().getDisplayMetrics());

        plusOneLayout.addView(plusOneButton, plusButtonParams);
        mFrameLayout.addView(plusOneLayout);
        // The layout is added before it is hidden, so show and hide later only switch its
        // visibility.
        plusOneLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The Runnable sends its own label later on the UI thread; tracklevelno keeps the latest one.
	 * Analytics errors are swallowed and never reach the caller.
	 */
	public static void trackLevelPassEvent(String levelno) {
		_activity.tracklevelno = levelno;
		 _activity.runOnUiThread(new Runnable() {

			@Override
	            public void run() {
	           try{
	        		Tracker t = _activity.getTracker(TrackerName.GLOBAL_TRACKER);
					// Example: levelno "7" is sent with category "SSAnd-level", action "complete"
					// and label "Level-7".
					t.send(new HitBuilders.EventBuilder().setCategory("SSAnd-level").setAction("complete").setLabel("Level-"+levelno).build());
	        	}
	        	catch (RejectedExecutionException e)
	        	{
	        	}
	        	catch (Exception e)
	        	{
	        	}
	        }
		});
	 }
	
	
	/**
	 * Mirrors trackLevelPassEvent but uses action "Fail" instead of "complete", so pass and fail
	 * events for one level share the same label.
	 */
	public static void trackLevelFailEvent(String levelno) {	
		_activity.tracklevelno = levelno;
        _activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                	try{
                		Tracker t = _activity.getTracker(TrackerName.GLOBAL_TRACKER);
                	
                		t.send(new HitBuilders.EventBuilder().setCategory("SSAnd-level").setAction("Fail").setLabel("Level-"+levelno).build());
                	}
                	catch (RejectedExecutionException e)
                	{
                	}
                	catch (Exception e)
                	{
                	}
                }
        });
}
	
	public static void showPlusOneButton() {

        _activity.runOnUiThread(new Runnable() {
        	@Override
            public void run() {
            	try{
            	 // Visibility is changed on the UI thread, hence runOnUiThread. The button's
            	 // target is not set here; hidePlusOneButton sets it.
            	 plusOneLayout.setVisibility(View.VISIBLE);
            	}
            	catch(Exception e){
            		Log.d("@##$$%", e.getMessage());            		
            	}            	
            }
        });
	}
	
	public static void hidePlusOneButton(){
		
        _activity.runOnUiThread(new Runnable() {
            	@Override
                public void run() {
                	try{
                    	// The +1 target URL and request code are set every time the button is
                    	// hidden, before it becomes GONE.
                    	plusOneButton.initialize(PLAYSTORE_URL, PLUS_ONE_REQUEST_CODE);
                    	plusOneLayout.setVisibility(View.GONE);
                	}
                	catch(Exception e){
                		Log.d("@##$$%", e.getMessage());                		
                	}                	
                }
            });
	}
    
    /**
    The AdMob SDK
    **/
    private AdView admobAdView;	
	private InterstitialAd interstitial;
	/**
	 * Both timestamps start five minutes in the past, so the first show and first reload are not
	 * held back by the 20, 30, 90 or 120 second gates. Example: created at t, a show at t+1 s
	 * passes because t+1000 > t-300000+90000.
	 */
	private long lastTimeAdShown = System.currentTimeMillis()-5*60*1000;
	private long lastTimeAdFail = System.currentTimeMillis()-5*60*1000;
	int displayAdNetwork = 0;

	
	public static void showBannerAd(){
	}
	
	
	/**
	 * Creates the interstitial and registers a listener that keeps an ad loading. After a close it
	 * requests the next ad; after a failure it retries at most once per 20 seconds. Any exception
	 * during setup is logged.
	 */
	public void configureAds(){
		// Create the interstitial.
			try{
			interstitial = new InterstitialAd(_activity);
			interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
			// Create ad request.
			AdRequest interstitialAdRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitial.loadAd(interstitialAdRequest);
			interstitial.setAdListener(new AdListener() {
			    @Override
			    public void onAdLoaded() {
			        
			    }

			    @Override
			    public void onAdFailedToLoad(int errorCode) {
			    	long timestamp = System.currentTimeMillis();
			    	// A failure less than 20 s after the last recorded failure gets no retry. The
			    	// next load then comes from a show request or an ad close. The show methods
			    	// also reset lastTimeAdFail, so their reloads move this window too.
			    	if(timestamp> (lastTimeAdFail+20*1000)){

			            // Create an ad request.
			        	AdRequest interstitialAdRequest = new AdRequest.Builder().build();
			        	interstitial.loadAd(interstitialAdRequest);
			    		lastTimeAdFail = timestamp;	    			
			    	}
			    }
			    
			    @Override
			    public void onAdClosed() {
		        	AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		        	interstitial.loadAd(interstitialAdRequest);
			    	// Pairs with the Cocos2dxHelper.onPause call just before show, so the engine
			    	// resumes once the ad is dismissed.
			    	Cocos2dxHelper.onResume();
			    
			    }
			});}
		catch(Exception e){
		    Log.d("@##$$%", e.getMessage());
		}
	}
	
	
	/**
	 * Can be called from the game thread: it only posts a message. The handler, and then
	 * runOnUiThread, move the work to the UI thread.
	 */
	public  static void showAds(){
        handler.sendEmptyMessage(SHOW_ADS);
	}
	
	public  static void showAdsNow(){

        handler.sendEmptyMessage(SHOW_ADS_NOW);

	}

	/**
	 * If the ad is loaded and more than 90 s have passed since the last show, it is shown. If not
	 * loaded, a new one is requested at most once per 30 s measured from lastTimeAdFail. A false
	 * argument does nothing. Example: after a show at 100 s, a request at 150 s is ignored and one
	 * at 191 s shows.
	 */
	public void ShowHideInterstitialAd(Boolean visibility)
	{
		if (visibility)
        {
            runOnUiThread(new Runnable() {
            	@Override
                public void run() {

                        try{
                        if (interstitial.isLoaded()) {
        			    	long timestamp = System.currentTimeMillis();
        			    	if(timestamp> (lastTimeAdShown+90*1000)){
        			    		// The engine is paused before showing and onAdClosed resumes it.
        			    		// lastTimeAdShown changes only when an ad is actually shown.
        			    		Cocos2dxHelper.onPause();
        						interstitial.show();		        
        						lastTimeAdShown = timestamp;
        						
        			    	}
        			    }
        				else
        				{
        					// Ad not loaded at this time.
        					long timestamp = System.currentTimeMillis();
        					// This reload also sets lastTimeAdFail, so this 30 s gate and the
        					// listener's 20 s retry window run on one clock.
        					if(timestamp> (lastTimeAdFail+30*1000)){
        	    			 // Create ad request.	
        					AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        	    			// Begin loading your interstitial.
        	    			interstitial.loadAd(interstitialAdRequest);
        	    			lastTimeAdFail = timestamp;
        					}
        				}
                        }
                        	catch(Exception e){
                        	Log.d("@##$$%", e.getMessage());
                        	}
                	
                }
            });
        }
		
	}
	
	/**
	 * Same flow as ShowHideInterstitialAd, but both gates are 120 s. A show needs more than 120 s
	 * since the last show, and a reload needs more than 120 s since lastTimeAdFail.
	 */
	public void ShowHideInterstitialAdNow(Boolean visibility)
	{
		if (visibility)
        {
            runOnUiThread(new Runnable() {
            	@Override
                public void run() {

                        try{
                        if (interstitial.isLoaded()) {
        			    	long timestamp = System.currentTimeMillis();
        			    	if(timestamp> (lastTimeAdShown+120*1000)){
        			    		Cocos2dxHelper.onPause();
        						interstitial.show();		        
        						lastTimeAdShown = timestamp;
        						
        			    	}
        			    }
        				else
        				{
        					// Ad not loaded at this time.
        					long timestamp = System.currentTimeMillis();
        					if(timestamp> (lastTimeAdFail+120*1000)){
        	    			 // Create ad request.	
        					AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        	    			// Begin loading your interstitial.
        	    			interstitial.loadAd(interstitialAdRequest);
        	    			lastTimeAdFail = timestamp;
        					}
        				}
                        }
                        	catch(Exception e){
                        	Log.d("@##$$%", e.getMessage());
                        	}
                	
                }
            });
        }
		
	}
	
    @Override
    public void onPause()
    {
        super.onPause();
    }

	@Override
    public void onResume()
    {
        super.onResume();

    }
	
	// Google Analytics
	  @Override
	  public void onStart() {
	    super.onStart();

	    // Paired with reportActivityStop in onStop, so the analytics library sees when this
	    // activity starts and stops.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();

	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }

	/**
	* Returns 1 if the screen is wider than 320 pixels, otherwise 0.
	*/
	
	public static int IsDrawNodeAllowed(){
		// An exception while reading the metrics also yields 0. widthPixels follows the current
		// orientation, so one device can answer differently in portrait and landscape.
		int draw_nodes_values = 0;
		try{
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = _activity.getWindowManager();
	        Display d = wm.getDefaultDisplay();
	         
	        d.getMetrics(dm);
			if(dm.widthPixels > 320)
			{
				draw_nodes_values =  1;
			}
		}catch(Exception e){
		}
		
		return draw_nodes_values;
		
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Assigned before configureAds and createPlusButton because both reach the instance
        // through _activity.
        _activity = this; 
        
        AppRater.app_launched(this);

		// Builds the global tracker now, so the track methods later find it in the cache.
		getTracker(TrackerName.GLOBAL_TRACKER);

		configureAds();
		createPlusButton();

	    // The banner is created and loaded once per activity, placed at bottom centre over the
	    // game view, and destroyed in onDestroy.
	    admobAdView = new AdView(this);
		admobAdView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		admobAdView.setAdSize(AdSize.BANNER);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		
		 // Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		admobAdView.loadAd(adRequest);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addContentView(admobAdView,params);
		
    }

	
	@Override
	protected void onDestroy(){
		// Exceptions from super.onDestroy or from destroying the banner are caught and ignored.
		// One thrown by super.onDestroy also skips the banner's destroy call.
		try{
			super.onDestroy();
			 if (admobAdView != null) {
					admobAdView.destroy();
			 }
		}
		catch(Exception e){
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		try{
			// Any exception while saving state is caught and ignored.
			super.onSaveInstanceState(outState);
		}
		catch (Exception e){
		}
	}
	
	public String sharingScore = "5000";    
	/**
	 * The UI-thread Runnable shares its own score; sharingScore keeps the latest one. The text goes
	 * out through the system chooser, and failures are swallowed.
	 */
	public static void showFBShareWithScore(String score) {
		// The score is inserted as given: "1200" produces "...score of 1200 in seven stars."
		// followed by the store link.
		_activity.sharingScore = score;
           _activity.runOnUiThread(new Runnable() {

               @Override
               public void run() {
               try{
                   Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                   sharingIntent.setType("text/plain");
                   String shareText = "Hey! I just won gold medal and score of "+ score + " in seven stars." + " http://play.google.com/store/apps/details?id=com.farseer.starsaga";

                   sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                   _activity.startActivity(Intent.createChooser(sharingIntent, "Share with"));
               }
               	catch (RejectedExecutionException e)
               	{
               	}
               	catch (Exception e)
               	{
               	}
               }
           });
	}
	
	/**
	 * Last level label passed to trackLevelPassEvent or trackLevelFailEvent; starts as "1".
	 */
	public String tracklevelno = "1";
  	/**
  	 * Returns 1 at once, because the Runnable is only queued on the UI thread; the value says
  	 * nothing about whether sharing worked. An analytics event is sent before the attempt. If the
  	 * explicit component fails to start, a second event with a different label is sent and the
  	 * generic chooser is used.
  	 */
  	public static int showWhatsAppShare() {
    	  _activity.runOnUiThread(new Runnable() {
                
              @Override
              public void run() {

            	Tracker t = _activity.getTracker(TrackerName.GLOBAL_TRACKER);
        		t.send(new HitBuilders.EventBuilder().setCategory("SSAnd-ExtraLife").setAction("Share").setLabel("whatsApp").build());

      		    String shareBody = "Hey! I like this game very much! Click on the link to download! http://play.google.com/store/apps/details?id=com.farseer.starsaga";
      		    try
      		    {
      				Intent shareToWhatsApp = new Intent(Intent.ACTION_SEND);
      				shareToWhatsApp.setType("text/plain");
      		        shareToWhatsApp.putExtra(Intent.EXTRA_TEXT, shareBody);    
      		        // setClassName makes the intent explicit. If that package or activity is not
      		        // installed, startActivity throws ActivityNotFoundException and control moves
      		        // to the catch.
      		        shareToWhatsApp.setClassName("com.whatsapp", "com.whatsapp.ContactPicker");    

      		        _activity.startActivity(shareToWhatsApp);
      		    }
      		    catch (Exception e)
      		    {
      		    	t.send(new HitBuilders.EventBuilder().setCategory("SSAnd-ExtraLife").setAction("Share").setLabel("whatsAppNotAvail").build());
      		    	
      		        // WhatsApp is not available, use the generic share popup
	            		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	                    sharingIntent.setType("text/plain");
	                    
	                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	                    _activity.startActivity(Intent.createChooser(sharingIntent, "Share with"));
	                
      		    }
            	
              }
          });
		return 1;
    }  	
	
  	
	/**
	 * Same explicit-then-chooser flow as showWhatsAppShare, but with no analytics events and no
	 * return value.
	 */
	public static void showSharePopup() {
   	
   	  _activity.runOnUiThread(new Runnable() {
             
           @Override
           public void run() {

       		    String shareBody = "Hey! I like this game very much! Click on the link to download! http://play.google.com/store/apps/details?id=com.farseer.starsaga";
       		    try
       		    {
       				Intent shareToWhatsApp = new Intent(Intent.ACTION_SEND);
       				shareToWhatsApp.setType("text/plain");
       		        shareToWhatsApp.putExtra(Intent.EXTRA_TEXT, shareBody);    
       		        shareToWhatsApp.setClassName("com.whatsapp", "com.whatsapp.ContactPicker");    

       		        _activity.startActivity(shareToWhatsApp);
       		    }
       		    catch (Exception e)
       		    {
	            		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	                    sharingIntent.setType("text/plain");
	                    
	                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	                    _activity.startActivity(Intent.createChooser(sharingIntent, "Share with"));
	                
       		    }
         	
           }
       });
    }  	

	
}
