/*
 * Shows ad content in a single activity that picks its screen from the launching intent's action.
 * The screens are the ad wall page, a wall info page, a download manager list, an APK install, a
 * spot ad view, a web ad view, and handlers for WEB, DOW and TEL notification clicks. For those
 * three it removes the four-character prefix from the url extra before acting on it. It starts
 * report tasks on their own threads. onDestroy, onStop and onRestart undo or end the state that
 * belongs to the chosen action.
 */
package cn.ralrinor.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdSpotActivity extends Activity {
	Context context = null;
	Handler handler = null;
	private PackageChangeReceiver receiver = null;
	private Intent intent = null;
	private String action = null;
	/**
	 * For SHOWAD this comes from AdManager.adData; for the other ad actions it is
	 * AdInfo.getInstance() filled with the intent's url and rsd.
	 */
	AdInfo adData = null;
	private AdWebView adView = null;
	/**
	 * Holds the full prefixed url from the extras, e.g. "dow:file"; handlers receive
	 * url.substring(4), here "file".
	 */
	private String url = null;
	// download manager
	protected SharedPreferences downloadPrefs = null;
	/**
	 * All entries of the "downloadinfo" preferences, keyed by preference name; each value is one
	 * '#'-joined download record.
	 */
	protected Map downloadInfo = null;
	protected Map extraMap = null;
	/**
	 * Group list for the expandable adapter; loadDownloads puts a single header map in it.
	 */
	protected List downloadItems = null;
	/**
	 * Child lists per group; it holds one list, matching the single header in downloadItems.
	 */
	protected List downloadRows = null;
	protected AdExpandableAdapter adapter = null;
	protected Map headerItem = null;
	protected List itemList = null;
	protected Map itemMap = null;
	protected DownloadListLayout listLayout = null;
	protected ExpandableListView listView = null;
	protected Button closeButton = null;
	protected Collection values = null;
	protected Iterator iterator = null;
	protected String entry = null;
	protected String[] parts = null;
	protected int longPressedPosition = 0;
	/**
	 * Set in onDestroy for the ADWALL and ADWALL_INFO actions.
	 */
	boolean notifyFinished = true;
	boolean notifyPending = true;
	/**
	 * Assigned by showWapPage or showWebPage, whichever the action selects.
	 */
	WebView webView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		context = this;
		intent = getIntent();
		action = intent.getAction();
		// These checks are not chained with else, but action is one string, so at most one branch
		// matches.
		if(action.equals("ADWALL")){
			showWapPage(AdSdkHelper.getWallUrl(context));
		}
		if(action.equals("ADWALL_INFO")){
			// AdNotifyService has already removed the "wal:" prefix from this url.
			String url=intent.getExtras().getString("url");
			showWapPage(url);
		}
		if(action.equals("DOWNLOADMNG")){
			AdLog.logDebug("DDD","DOWNLAOD_MANAGER_MODE_OK......");
			loadDownloads();
		}
		if(action.equals("INSTALL_RUN")){
			// Uses the WebView held statically by WallJsBridge, so install results can reach a
			// wall page opened by an earlier activity.
			handleInstallIntent(WallJsBridge.webView);
		}
		if(action.equals("SHOWAD")){
			AdLog.logDebug("DDD","ADSPOTVIEW_MODE_OK......");
			adData = AdManager.adData;
			showSpotView(adData);
		}
		if(action.equals("WAPAD")){
			AdLog.logDebug("DDD","ADSPOTVIEW_MODE_OK......");
			adData = AdInfo.getInstance();
			adData.setRsd(intent.getExtras().getString("rsd"));
			showAdContent(adData);
		}
		if(action.equals("WEB")){
			// The report thread is created here but started only after adData carries the url and
			// rsd.
			Thread spotClickDown = new Thread(new ReportWebClickTask(this));
			url=intent.getExtras().getString("url");
			adData = AdInfo.getInstance();
			adData.setUrl(url);
			adData.setRsd(intent.getExtras().getString("rsd"));
			spotClickDown.start();
			// substring(4) removes "web:" or "scr:", so "web:page" loads "page".
			showWebPage(adData,url.substring(4));
		}
		if(action.equals("DOW")){
			Thread spotClick = new Thread(new ReportDownloadClickTask(this));
			url=intent.getExtras().getString("url");
			adData = AdInfo.getInstance();
			adData.setUrl(url);
			adData.setRsd(intent.getExtras().getString("rsd"));
			spotClick.start();
			downloadApk(adData,url.substring(4));
		}
		if(action.equals("TEL")){
			Thread clickTask = new Thread(new ReportClickTask(this));
			url=intent.getExtras().getString("url");
			adData = AdInfo.getInstance();
			adData.setUrl(url);
			adData.setRsd(intent.getExtras().getString("rsd"));
			clickTask.start();
			AdLog.logDebug("DDD","CALLTEL_MODE_OK......");
			// For "tel:12345" the number passed on is "12345".
			installAndFinish(adData,url.substring(4));
		}
	}
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clearing adShowing lets AdManager.ShowAd launch again; it happens only when a listener
		// was registered.
		if(action.equals("SHOWAD")&&AdManager.activityListener!=null){
			AdManager.adShowing = false;
			AdManager.activityListener.onAdActivityFinished();
		}
		if(action.equals("DOWNLOADMNG")){
			
		}
		if(action.equals("INSTALL_RUN")){
			// Unregisters the receiver that handleInstallIntent registered for this action.
			unregisterReceiver(receiver);
		}
		if(action.equals("ADWALL")){
			notifyFinished = true;
			notifyPending = false;
		}
		if(action.equals("WAPAD")){
			
		}
		if(action.equals("ADWALL_INFO")){
			notifyFinished = true;
			notifyPending = false;
		}
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Finishes whatever the request or result codes are, so the activity ends when a launched
		// screen returns.
		finish();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the installer restarts this activity, and it then finishes rather than
		// staying as an empty screen.
		if(action.equals("INSTALL_RUN")){
			finish();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
		if(action.equals("SHOWAD")){
		}
		// The download manager list closes as soon as it is no longer visible.
		if(action.equals("DOWNLOADMNG")){
			finish();
		}
	}
	
	
	private void downloadApk(AdInfo adInfo,String url){
		AdLog.logDebug("DDD","DOWNLOAD_APK_MODE_OK......");
		// requestWindowFeature must come before any content is set; here no content follows
		// because the activity finishes right after starting the download.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AdSdkHelper.startDownload(context,adInfo,url);
		finish();
	}
	private void showSpotView(AdInfo adData) {
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	// The view comes from AdSpotView.getInstance, and the show report starts only after it is set
	// as content.
	setContentView(AdSpotView.getInstance(this, adData));
	Thread spotViewShow = new Thread(new SpotShowTask(this, adData));
	spotViewShow.start();
	}
	
	private void handleInstallIntent(WebView webView){
		Bundle bundle = intent.getExtras();
		// The "install_from" extra decides which fields are copied: ADWALL copies ext, adId, rsd,
		// plusCent and type, while APK_INSTALL copies only rsd.
		InstallInfo.installFrom=bundle.getString("install_from");
		if(InstallInfo.getInstallFrom() !=null){
			if(InstallInfo.getInstallFrom().equals("ADWALL")){
				InstallInfo.ext = intent.getExtras().getString("ext");
				InstallInfo.adId = intent.getExtras().getString("adId");
				InstallInfo.rsd = intent.getExtras().getString("rsd");
				InstallInfo.plusCent = intent.getExtras().getString("plusCent");
				InstallInfo.type = intent.getExtras().getString("type");
			}
			if(InstallInfo.getInstallFrom().equals("APK_INSTALL")){
				InstallInfo.rsd = intent.getExtras().getString("rsd");
			}
		}
		// The receiver is registered before installApk runs, so package added, removed and changed
		// broadcasts from this install reach it; those broadcasts carry a package: URI, which is
		// why the filter adds the "package" scheme.
		receiver = new PackageChangeReceiver(handler,webView);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_CHANGED");
		filter.addAction("android.intent.action.BOOT_COMPLETED");
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
		String fileName=bundle.getString("file");
		File file = AdSdkHelper.getCacheFile(context, fileName);
		if(InstallInfo.installFrom!=null){
			if(InstallInfo.installFrom.equals("ADWALL")){
				// Only wall installs whose type is "0" start the install report.
				if(InstallInfo.type.equals("0")){
				// report the ad wall install
					Thread wallInstallEvent = new Thread(new WallInstallStartTask(this));
					wallInstallEvent.start();
				}
			}
			if(InstallInfo.getInstallFrom().equals("APK_INSTALL")){
				// adData gets the rsd before the report thread starts, so the report can use it.
				adData = AdInfo.getInstance();
				adData.setRsd(InstallInfo.getRsd());
				Thread apkInstall = new Thread(new ApkInstallStartTask(this));
				apkInstall.start();
			}
		}
		// The install starts last, after the receiver and report threads are in place.
		AdSdkHelper.installApk(context, file);
	}
	
	private void installAndFinish(AdInfo adInfo,String phoneNum){
		// Dials, starts the dial report in the background and finishes at once without waiting for
		// it.
		AdSdkHelper.dialPhone(context,phoneNum);
		Thread pageTask = new Thread(new ReportDialTask(this, adInfo));
		pageTask.start();
		finish();
	}


	private void showAdContent(AdInfo adData) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		adView = AdWebView.getInstance();
		// Adds the shared AdWebView instance on top of the window at full size; the load report
		// runs on its own thread.
		addContentView(adView, layoutParams);
		Thread prePostThread = new Thread(new ReportLoadTask(this, adData));
		prePostThread.start();
	}
	
	/**
	 * Builds a white full-size layout with a horizontal progress bar above a WebView. It loads the
	 * wall url with JavaScript on and exposes WallJsBridge as "AduuJS". WallWebViewClient and
	 * AdChromeClient handle navigation and drive the progress bar.
	 */
	private void showWapPage(String url)
	{
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	RelativeLayout backRelLayout = new RelativeLayout(context);
    	RelativeLayout.LayoutParams frmLayOut = 
		   new RelativeLayout.LayoutParams(
		           RelativeLayout.LayoutParams.FILL_PARENT, 
		           RelativeLayout.LayoutParams.FILL_PARENT
		   );
    	backRelLayout.setBackgroundColor(Color.WHITE);
    	this.addContentView(backRelLayout, frmLayOut);

    	ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);	
    	backRelLayout.addView(progress,
    	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    	);
    	RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)progress.getLayoutParams();
    	// Changes the params object the bar already holds, so the 8 px height applies at the next
    	// layout pass.
    	lp.height = 8; 
    	  	
    	RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	webView = new WebView(context);
    	backRelLayout.addView(webView,webLayout);
    
    	webView.setHorizontalScrollBarEnabled(false);
    	webView.setVerticalScrollBarEnabled(false);
    	webView.loadUrl(url);
    	webView.setOnKeyListener(new WebBackKeyListener(this));
    	WebSettings wSet;
    	wSet = webView.getSettings();
    	wSet.setJavaScriptEnabled(true);
    	wSet.setDefaultTextEncodingName("utf-8");
        webView.addJavascriptInterface(new WallJsBridge(this, handler ,webView), "AduuJS");
    	WallWebViewClient webClient = new WallWebViewClient(this,backRelLayout);
    	AdChromeClient chromeClient = new AdChromeClient(this , progress );
    	webView.setWebViewClient(webClient);
    	webView.setWebChromeClient(chromeClient);
    	wSet.setCacheMode(WebSettings.LOAD_DEFAULT);

	}		
	
	/**
	 * Same layout as showWapPage, but with visible scroll bars, zoom controls,
	 * ActivityWebBackListener, and clients that receive adData so page events can be tied to this
	 * ad.
	 */
	private void showWebPage(AdInfo adData,String url) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	RelativeLayout backRelLayout = new RelativeLayout(context);
	    	RelativeLayout.LayoutParams frmLayOut = 
    		   new RelativeLayout.LayoutParams(
    		           RelativeLayout.LayoutParams.FILL_PARENT, 
    		           RelativeLayout.LayoutParams.FILL_PARENT
    		   );
	    	backRelLayout.setBackgroundColor(Color.WHITE);
	    	this.addContentView(backRelLayout, frmLayOut);
    
	    	ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);	
	    	backRelLayout.addView(progress,
	    	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
	    	);
	    	RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)progress.getLayoutParams();
	    	lp.height = 8; 
	    	  	
	    	RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	webView = new WebView(context);
	    	backRelLayout.addView(webView,webLayout);
	    	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    	webView.requestFocus(View.FOCUS_DOWN);
	    	webView.getSettings().setBuiltInZoomControls(true);
	    	webView.setHorizontalScrollBarEnabled(true);
	    	webView.setVerticalScrollBarEnabled(true);
	    	webView.loadUrl(url);
	    	webView.setOnKeyListener(new ActivityWebBackListener(this));
	    	WebSettings wSet;
	    	wSet = webView.getSettings();
	    	wSet.setJavaScriptEnabled(true);
	    	wSet.setDefaultTextEncodingName("utf-8");
            webView.addJavascriptInterface(new WallJsBridge(this, handler ,webView), "AduuJS");
	    	AdWebViewClient webClient = new AdWebViewClient(this,adData,backRelLayout);
	    	SpotChromeClient chromeClient = new SpotChromeClient(this , progress ,adData);
	    	webView.setWebViewClient(webClient);
	    	webView.setWebChromeClient(chromeClient);
	    	wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
	    	

	   }	
	
	/**
	 * Builds the download manager list: one header whose title shows the entry count, e.g. two
	 * entries give the localized "downloading" text followed by "(2)", with one child row per
	 * stored download.
	 */
	private void loadDownloads() {
		downloadPrefs = getSharedPreferences("downloadinfo",Context.MODE_PRIVATE);
		downloadInfo = downloadPrefs.getAll();
		setTitle(AdStrings.localize("download_manager"));
		downloadItems = new ArrayList();
		headerItem= new HashMap();
		headerItem.put("titel", AdStrings.localize("downloading")+"("+String.valueOf(downloadInfo.size())+")");
		downloadItems.add(headerItem);
		
		itemList = new ArrayList();
		values = downloadInfo.values();
		iterator = values.iterator();
		// each stored entry is "name#url#progress#size#rsd"
		while(iterator.hasNext()) {
			itemMap = new HashMap();
			entry = (String)iterator.next();
			// Fields 0 to 4 become APKNAME, APKURL, APKPRO, APKSIZE and APKRSD in that order.
			parts = entry.split("#");
			AdLog.logDebug("DDD",parts[0]+"#"+parts[1]+"#"+parts[2]+"#"+parts[3]+"#"+parts[4]+"#");
			itemMap.put("APKNAME", parts[0]);
			itemMap.put("APKURL", parts[1]);
			itemMap.put("APKPRO", parts[2]);
			itemMap.put("APKSIZE", parts[3]);
			itemMap.put("APKRSD", parts[4]);
			itemList.add(itemMap);
		}
		downloadRows = new ArrayList();
		// Wraps all rows as the children of the single header group.
		downloadRows.add(itemList);
		adapter=new AdExpandableAdapter(
			this,
			context, 
			downloadItems, 
			downloadRows 
		);
		listLayout = new DownloadListLayout(this,context);
		listView = listLayout.expandableList;
		listView.setAdapter(adapter);
		// Long-press and context-menu handling are attached before the list is shown.
		listView.setOnItemLongClickListener(new SpotItemLongClickListener(this));
		listView.setOnCreateContextMenuListener(new ContextMenuBuilder(this));
		setContentView(listLayout);
		closeButton = listLayout.cancelButton;
		closeButton.setOnClickListener(new CloseClickListener(this));
		// The poller starts only after the list, adapter and close button are set up.
		new Thread(new DownloadPoller(this)).start();
	}
	
}
