/*
 * Builds the guide's content in memory when the process starts: five help pages, each filled in
 * order with HTML-formatted steps through ParagraphSeeder.addStep, plus four menu entries. It then
 * sets up one shared interstitial ad that reloads itself after every close. Activities reach this
 * state through getInstance, which casts AppBase.instance to MyApp. The ad helpers show nothing
 * while adsRemoved is true, and maybeShowInterstitial passes on about one call in seven to
 * showInterstitial. getAdSize turns the screen width into density-independent units to size an
 * adaptive banner.
 */
package net.obtetro.setupbixby.global;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Display;

import app.util.ParagraphSeeder;

import shared.app.core.base.AppBase;
import shared.app.core.base.AppResources;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Random;

import net.obtetro.setupbixby.R;

public class MyApp extends AppBase {
    /**
     * Both showInterstitial and maybeShowInterstitial check this flag, and while it is true no
     * interstitial is shown.
     */
    public boolean adsRemoved = false;

    /**
     * The field is static so the close listener and both show helpers use the same ad object; it
     * stays null until onCreate creates it.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Pages are addressed only by position, so the order in which onCreate adds them decides which
     * list each block of steps lands in.
     */
    public ArrayList<Page> pages;
    /**
     * Menu entries reuse Page just for a title and an icon name, so their step lists stay empty.
     */
    public ArrayList<Page> menuItems;

    /**
     * The text field carries inline HTML such as <br/> and <b>, not plain text, so whatever
     * displays it has to render that markup.
     */
    public class Step {
        public String title;
        public String text;

        public Step(String title, String text) {
            this.title = title;
            this.text = text;
        }
    }

    /**
     * The icon is kept as a name string such as "ic_transparent", not as a resource id; steps
     * always starts as an empty list.
     */
    public class Page {
        public String title;
        public ArrayList<Step> steps;
        public String icon;

        public Page(String title, String icon) {
            this.title = title;
            this.icon = icon;
            this.steps = new ArrayList<>();
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // Both lists are built from scratch here, so they hold content only after onCreate has
        // run.
        pages = new ArrayList<>();
        menuItems = new ArrayList<>();

        // This order fixes indices 0 to 4, which every pages.get call below relies on; inserting a
        // page in the middle moves steps onto the wrong page.
        pages.add(new Page("Bixby Setup", "ic_transparent"));
        pages.add(new Page("Bixby Voice", "ic_transparent"));
        pages.add(new Page("Bixby Vision Setup", "ic_transparent"));
        pages.add(new Page("Bixby Vision", "ic_transparent"));
        pages.add(new Page("Bixby Settings", "ic_transparent"));

        // bixby setup
        ParagraphSeeder.addStep(this, "STEP 1", "From the Home screen, swipe from the left to right or press the Bixby button.", pages.get(0).steps);
        // Step labels are literal strings, so inserting a step means renumbering the following
        // labels by hand.
        ParagraphSeeder.addStep(this, "STEP 2", "From the Bixby screen, tap Next as needed then tap Sign in.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 3", "From the Bixby Voice screen, select the appropriate language then tap Confirm.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 4", "From the Samsung Account screen, enter the appropriate information then tap Sign In.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 5", "From the Samsung Account screen, review your profile picture then tap Done to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 6", "Review the terms and conditions, tap (check) all appropriate checkboxes then tap Next (located in the lower-right) to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 7", "From the Give it a try screen, follow the tutorial to proceed or tap Skip to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 8", "From the Help Bixby learn your voice screen, follow the voice training or tap Skip to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 9", "From the Unlock your phone with your voice screen, follow the voice password setup or tap Skip to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 10", "From the Teach Bixby your pronunciation style screen, follow the enunciation instructions or tap Skip to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 11", "From the Open [app/service] and [perform a task] screen, review the available options then tap Next to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 12", "From the Bixby works with these apps screen, review the available apps then tap Next to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 13", "From the Bixby is experimenting with more apps screen, review the available apps then tap Next to continue.<br/><b>Note:</b> Tap to turn app experimentation on Switch on or off Switch off.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 14", "From the Here are all the things Bixby can do screen, review the available actions then tap Next to continue.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 15", "From the Build your experience with Bixby screen, review the experience points detail then tap Done.", pages.get(0).steps);
        ParagraphSeeder.addStep(this, "STEP 16", "After completion of setup, the Bixby home screen is displayed.", pages.get(0).steps);

        // bixby voice
        ParagraphSeeder.addStep(this, "STEP 1", "Press and hold the Bixby button on the side of the device while speaking commands.<br/><b>Note:</b> Alternatively, from the Bixby home screen, tap the Bixby Voice icon Bixby Vision icon.", pages.get(1).steps);
        ParagraphSeeder.addStep(this, "STEP 2", "From Bixby Voice popup, review the prompt then tap Full screen as needed.", pages.get(1).steps);
        ParagraphSeeder.addStep(this, "STEP 3", "From Bixby Voice screen, review or search available commands then tap the Bixby icon to begin listening.<br/><b>Note:</b> Alternatively, press and hold the Bixby button at any time to speak commands.", pages.get(1).steps);

        // bixby vision setup
        ParagraphSeeder.addStep(this, "STEP 1", "From the Camera, tap the Bixby Vision icon Bixby Vision icon.<br/><b>Note:</b> Alternatively, from the Bixby home screen, tap the Bixby Vision icon.", pages.get(2).steps);
        ParagraphSeeder.addStep(this, "STEP 2", "From the Bixby Vision screen, review the information then tap Start to continue.", pages.get(2).steps);
        ParagraphSeeder.addStep(this, "STEP 3", "To continue, review the terms and conditions, tap (check) the appropriate checkboxes then tap OK (located in the lower-right).", pages.get(2).steps);
        ParagraphSeeder.addStep(this, "STEP 4", "If prompted for permissions, tap Allow to continue setup.", pages.get(2).steps);

        // bixby vision
        ParagraphSeeder.addStep(this, "STEP 1", "From the Camera, tap the Bixby Vision icon Bixby Vision icon.<br/><b>Note:</b> Alternatively from Bixby tap the Bixby Vision icon.", pages.get(3).steps);
        ParagraphSeeder.addStep(this, "STEP 2", "From Bixby Vision, center the viewfinder on the image.", pages.get(3).steps);
        ParagraphSeeder.addStep(this, "STEP 3", "From Bixby Vision, tap the appropriate category (e.g., Image, Place, Shopping, QR Code, Text, etc.) then follow the on-screen prompts.", pages.get(3).steps);

        // bixby settings
        ParagraphSeeder.addStep(this, "STEP 1", "From the Bixby screen, tap the Menu icon Bixby menu icon then tap Settings.", pages.get(4).steps);
        // The entire settings list is a single step, with one HTML string whose entries are
        // separated by <br/> and headed by bold labels.
        ParagraphSeeder.addStep(this, "STEP 2", "From Settings, select to modify any of the following:<br/><b>- Cards:</b> Select apps to show as cards on Bixby Home.<br/><b>Note:</b> Tap to turn on Switch on or off Switch off.<br/><b>- Show on Lock screen:</b> Select apps to show as cards when the screen is locked. Tap to turn on or off.<br/><b>- Apps with cards:</b> Displays all apps available with Bixby Home cards.<br/><b>- Bixby Voice:</b> Tap to turn on or off.<br/><b>- Background color:</b> Adjust the background color and earn Bixby XP.<br/><b>- Language and speaking style:</b> Modify the available languages.<br/><b>- Voice Feedback:</b> Tap to turn on or off.<br/><b>- Feedback style:</b> Modify the feedback style (i.e., short or full).<br/><b>- Voice wake-up:</b> Use your voice to wake and control your phone.<br/><b>- Unlock with voice password:</b> Unlock your phone by saying your voice password aloud.<br/><b>- Enhanced voice recognition:</b> Improve recognition based on your pronunciation style.<br/><b>- Dictation on keyboard:</b> Tap to turn on or off.<br/><b>- Read aloud in high quality:</b> Tap to turn on or off.<br/><b>- Voice apps and services:</b> View the list of apps you can control with your voice.<br/><b>- Bixby labs:</b> View the list of apps Bixby is learning to use. Tap to turn on or off.<br/><b>- Auto-update 3rd party app plug-in:</b> Adjust the update settings (i.e., Off, Using Wi-Fi only, At any time.)<br/><b>- Auto update using mobile data:</b> Tap to turn on or off.<br/><b>- Notifications:</b> Tap to turn the following on on or off.<br/>- Bixby Home cards.<br/>- Edge-of-screen alerts.<br/>- Marketing information.<br/>- Privacy<br/>- About Bixby", pages.get(4).steps);


        // menu
        menuItems.add(new Page("Configure", "ic_configure"));
        // Unlike the pages, which all use ic_transparent, each menu entry names its own icon.
        menuItems.add(new Page("Remove Adverts", "ic_trash"));
        menuItems.add(new Page("Share this App", "ic_share_app"));
        menuItems.add(new Page("Review this App", "ic_rating"));

        // The SDK is initialized with the app id from resources before the interstitial is
        // created; both ids are read through AppResources.instance.
        MobileAds.initialize(this, AppResources.instance.getString(R.string.admob_app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppResources.instance.getString(R.string.admob_popup));
        // Loading starts at once so that an ad may be ready by the first show request; until it
        // finishes, isLoaded returns false and showInterstitial does nothing.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A loaded interstitial can be shown only once, so a new request is made after
                // each close; without it, every later isLoaded check would fail.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /* ===========================================
 * STATIC fields and Methods
 * =========================================== */
    public static synchronized MyApp getInstance() {
        // Returns whatever AppBase.instance holds, cast to MyApp; synchronized only guards this
        // read and does not create an instance.
        return (MyApp)AppBase.instance;
    }


    /* ===========================================
     * GENERAL METHODS
     * =========================================== */
    public AdSize getAdSize(Activity activity) {
        Display display =  activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The metrics are read from the activity's current display, so a rotated screen gives the
        // rotated width.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels are divided by density to get dp, then truncated: for example, 1080 px at density
        // 2.625 gives 411.4, which becomes 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( activity, adWidth);
    }

    public void playClickSound() {
        // Each click creates its own player, so clicks in quick succession play over one another
        // instead of restarting a single sound.
        MediaPlayer mSound = MediaPlayer.create(this.getBaseContext(), R.raw.userinterface_6);
        mSound.start();
        mSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Each player releases itself when playback ends; without this, every click would
                // keep a native player alive.
                mediaPlayer.release();
            }
        });
    }

    public void showInterstitial() {
        // The ad is shown only if both checks pass; if the ad is still loading, the request is
        // dropped and not queued for later.
        if (!MyApp.getInstance().adsRemoved && MyApp.interstitialAd.isLoaded())
            MyApp.interstitialAd.show();
    }

    public void maybeShowInterstitial() {
        // nextInt(7) returns a value from 0 to 6, so it equals 4 on about one call in seven; a new
        // Random is made for each call, and showInterstitial checks adsRemoved again along with
        // whether the ad is loaded.
        if (!MyApp.getInstance().adsRemoved && new Random().nextInt(7) == 4)
            showInterstitial();
    }
}
