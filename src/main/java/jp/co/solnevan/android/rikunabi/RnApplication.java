/*
 * Sets up app-wide services when the process starts and keeps a small activity-state code that
 * other code reads through isStarted and isInForeground. onCreate first runs library, analytics
 * and termination handling. It then configures attribution tracking, the image loader with a
 * User-Agent downloader, the lifecycle tracker, search state, the advertising-ID lookup, the push
 * client and Marketing Cloud registration. The nested ForegroundTracker counts started and stopped
 * activities and writes the state code back into the application through setActivityState. The
 * advertising ID is fetched on its own thread and stored in preferences, so readers may only see
 * it some time after startup.
 */
package jp.co.solnevan.android.rikunabi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.config.AppConfig;
import app.messages.AppPreferences;
import app.messages.SearchConditions;
import app.messages.SearchOptions;

import device.DeviceIdProvider;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.common.SelectAnswerActivity;
import jp.co.solnevan.android.rikunabi.activity.login.DemoSplashActivity;
import jp.co.solnevan.android.rikunabi.activity.login.SplashActivity;
import jp.co.solnevan.android.rikunabi.activity.bravodex.BravoDexActivity;
import jp.co.solnevan.android.rikunabi.activity.mirozo.MiroZoCategoryListActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdjustTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;

import initializer.LibraryInitializer;

import push.PushClient;

import tracking.WebViewHelper;

import app.update2.ActivityUtil;

public class RnApplication extends Application
{
    // state
    private RnActivity currentActivity;
    /**
     * Holds a state code, not a count: 0 when no activity is started, 1 when started but not
     * counted as foreground, and 2 when in the foreground. It starts at 1, so before the tracker
     * first reports, isStarted is true and isInForeground is false.
     */
    private int        activityCount = 1;

    // The activity class to be launched.
    private Class<? extends RnActivity> launchActivityClass;

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
    }

    public Class<? extends RnActivity> getLaunchActivityClass()
    {
        return launchActivityClass;
    }

    /**
     * True for states 1 and 2; only state 0, set when the last started activity stops, makes this
     * false.
     */
    public boolean isStarted()
    {
        return 0 != activityCount;
    }

    public boolean isInForeground()
    {
        return 2 == activityCount;
    }

    /**
     * Its own activityCount is the number of activities started but not yet stopped. That is
     * separate from the application's state code of the same name, which each start or stop event
     * may rewrite through setActivityState.
     */
    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks
    {
        private int activityCount = 0;
        private RnApplication app;

        public ForegroundTracker(RnApplication app)
        {
            this.app = app;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            activityCount++;

            // The first started activity decides the state: a splash screen gives 1, any other
            // activity gives 2.
            if ( 1 == activityCount )
            {
                if ( activity instanceof SplashActivity || activity instanceof DemoSplashActivity)
                {
                    app.setActivityState(1);
                }
                else
                {
                    app.setActivityState(2);
                }
            }
            else if ( activityCount > 1 )
            {
                // When another activity starts while one is already started, the state drops to 1.
                // The exception is one of these three screens starting while the state is 2, which
                // keeps it at 2. Example: Home (state 2) then SelectAnswerActivity stays at 2,
                // while Home then any other screen gives 1.
                if ( activity instanceof MiroZoCategoryListActivity ||
                     activity instanceof SelectAnswerActivity ||
                     activity instanceof BravoDexActivity )
                {
                    //これらの画面への遷移では状態2を維持する
                    if ( 2 == app.activityCount )
                    {
                        return;
                    }
                }

                app.setActivityState(1);
            }
        }

        @Override
        public void onActivityResumed(Activity activity)
        {

        }

        @Override
        public void onActivityPaused(Activity activity)
        {

        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            activityCount--;
            // The state reaches 0 only when every started activity has stopped. In a transition
            // between screens the next activity's start arrives before the previous one's stop, so
            // the count stays above zero.
            if ( 0 == activityCount )
            {
                app.setActivityState(0);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
        {

        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }
    }

    /**
     * Synchronized writer for the state code; the tracker, resetActivityState and
     * notifyDialogDismissed all change the state through here.
     */
    private synchronized void setActivityState(int state)
    {
        this.activityCount = state;
    }

    /**
     * Puts the state back to 1, the same value a non-exempt screen start produces.
     */
    public void resetActivityState()
    {
        setActivityState(1);
    }

    /** ダイアログが閉じられた時の通知。状態は resetActivityState と同じく戻す。 */
    public void notifyDialogDismissed()
    {
        resetActivityState();
    }

    public void setCurrentActivity(RnActivity activity)
    {
        this.currentActivity = activity;
    }

    public void setLaunchActivityClass(Class<? extends RnActivity> activityClass)
    {
        this.launchActivityClass = activityClass;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Initialize the libraries.
        LibraryInitializer.initialize(this);
        AdobeAnalyticsTracker.initialize(this);
        ActivityUtil.handleTermination(this);
        
        // Initialize Adjust SDK
        AdjustConfig adjustConfig = AdjustTracker.createConfig(this);
        // Stores the attribution tracker token and name in preferences only when a token is
        // present. Both are written together, and only when either differs from what is stored.
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener()
        {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution)
            {
                if (attribution != null && attribution.trackerToken != null)
                {
                    Context applicationContext = getApplicationContext();
                    String currentId = AppPreferences.getAdjustTrackerId(applicationContext);
                    String currentName = AppPreferences.getAdjustTrackerName(applicationContext);

                    // Example: stored token abc with name x and new attribution abc with name y
                    // gives isChanged true, and both values are rewritten. New attribution abc
                    // with name x gives false, and nothing is written. On first run the stored
                    // values are null, so any token counts as a change.
                    boolean isChanged = !(TextUtils.equals(currentId, attribution.trackerToken) && TextUtils.equals(currentName, attribution.trackerName));
                    if (isChanged)
                    {
                        AppPreferences.setAdjustTrackerId(applicationContext, attribution.trackerToken );
                        AppPreferences.setAdjustTrackerName(applicationContext, attribution.trackerName );
                    }
                }

            }
        });
        // The listener has to be on the config before this call, because the config passed here is
        // what Adjust starts with.
        Adjust.onCreate(adjustConfig);
        
        // 4 * 1024 * 1024 = 4,194,304 bytes, used both as the memory cache limit and as the disk
        // cache size.
        LruMemoryCache cache = new LruMemoryCache(4 * 1024 * 1024);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(cache)
                .diskCacheSize(4 * 1024 * 1024)
                .imageDownloader(new UserAgentConnectionOpener(getApplicationContext()))
                .build();
        // The singleton must be initialized before any code asks ImageLoader to load images, since
        // Universal Image Loader refuses to work without a configuration.
        ImageLoader.getInstance().init(config);

        // Track the activity lifecycle.
        registerActivityLifecycleCallbacks(new ForegroundTracker(this));

        // Initialize the SearchConditions.
        SearchOptions.getInstance().resetAll();
        SearchConditions.getInstance().reload();


        // 広告IDの取得処理(別スレッドで実行)
        fetchAdvertisingId();

        // Configure the karte.
        WebViewHelper.initialize(this, getString(R.string.karte_app_key));

        // Configure the push client.
        PushClient.getInstance(getApplicationContext())
                .setAppId(AppConfig.getPackageName())
                .setDeviceId(DeviceIdProvider.getDeviceId(this))
                .initialize();

        // Initialize the Marketing Cloud SDK
        MarketingCloudSdk.init(this, MarketingCloudConfig.builder()
                .setApplicationId(AppConfig.getAppId())
                .setAccessToken(AppConfig.getOauthConsumerKey())
                .setSenderId(AppConfig.getProjectNumber())
                .setMarketingCloudServerUrl(AppConfig.getMarketingCloudUrl())
                .setMid(AppConfig.getMarketingAccountId())
                .setNotificationCustomizationOptions(
                        NotificationCustomizationOptions.create(R.drawable.icon_notification_android))
                .setDelayRegistrationUntilContactKeyIsSet(true)
                .build(this), new MarketingCloudSdk.InitializationListener()
        {
            @Override
            public void complete(InitializationStatus status)
            {
                // Only the outcome is logged here: success at verbose level, and failure at error
                // level with the unrecoverable exception attached.
                switch (status.status()) {
                case SUCCESS:
                    Log.v("MyApp", "Marketing Cloud init was successful");
                    break;
                case FAILED:
                    Log.e("MyApp", String.format("Marketing Cloud failed to initialize.  Status: %s", status),
                            status.unrecoverableException());
                    break;
                case COMPLETED_WITH_DEGRADED_FUNCTIONALITY:
                    if (status.locationsError()) GoogleApiAvailability.getInstance().isUserResolvableError(status.playServicesStatus());
                    else status.messagingPermissionError();
                    break;
                default:
                }
            }
        });

        // The same device ID given to the push client becomes the Marketing Cloud contact key.
        // Registration was configured to wait for a contact key, so setting and committing it in
        // the ready callback below is what lets registration go ahead. The variable is final so
        // the anonymous listener can capture it.
        final String contactKey = DeviceIdProvider.getDeviceId(this);
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener()
        {
            @Override
            public void ready(MarketingCloudSdk sdk)
            {
                sdk.getRegistrationManager().edit().setContactKey(contactKey).commit();
            }
        });

        // WebViewのデバッグを無効にする。
        WebView.setWebContentsDebuggingEnabled(false);
    }

    /**
     * Image downloader used by the loader configured in onCreate. Every HTTP connection it opens
     * carries a User-Agent built from a fixed app label and the current version name from
     * AppConfig.
     */
    private static class UserAgentConnectionOpener extends BaseImageDownloader
    {
        public UserAgentConnectionOpener(Context context)
        {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url,Object handle) throws IOException
        {
            // The base class builds and configures the connection; only the request header is
            // added on top.
            HttpURLConnection iconnection = super.createConnection(url,handle);
            iconnection.setRequestProperty("User-Agent",
                    String.format("Android(rikunabi_application;Version/%s)", AppConfig.getVersionName(context)));
            return iconnection;
        }
    }

    /**
     * Runs the lookup on a new thread because the Play Services advertising-ID call blocks and may
     * not run on the main thread. onCreate returns without waiting for it.
     */
    private void fetchAdvertisingId()
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Context context = getApplicationContext();
                try
                {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // The ID and the limit-tracking flag come from the same Info object and are
                    // written together.
                    AppPreferences.setAdvertisingId(context, adInfo.getId());
                    AppPreferences.setAdvertisingIsLimited(context, adInfo.isLimitAdTrackingEnabled());
                }
                catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e)
                {
                    // On any of the listed failures both stored values are cleared, so an ID and
                    // flag from an earlier run are not left in place.
                    AppPreferences.clearAdvertisingId(context);
                    AppPreferences.clearAdvertisingIsLimited(context);
                }
            }
        });

        t.start();
    }
}
