/*
 * Launch screen that prepares global state and then hands control to either a preselected module
 * or the main FirstPage activity. On the main thread it fixes the locale to English, registers the
 * asset manager and database helper, stores any push alert from the launching intent, and lets a
 * defaultModule extra override the settings. A background thread then waits the configured splash
 * delay and routes onward before finishing this activity. The MobileSettings singleton is shared
 * state, read and changed by both the main thread and the splash thread. It also subscribes to or
 * unsubscribes from a debug push channel depending on the doDebug setting.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;
import com.saba.DefaultApp;
import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.engine.Nasim0CustomSystemCommandRunner;
import com.ralvivik.mobile.portal.engine.Nasim1PortalCustomSystemCommandRunner;
import com.ralvivik.mobile.portal.services.MobileServiceItem;

import exir.systemCommand.ExirFinishModuleInterface;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.utils.ExirDebugger;

import java.util.Locale;

import org.json.JSONObject;

import sama.framework.controls.transparent.cotainer.GalleryArrayAdapter;
import sama.framework.graphics.ImageUtils;

public class SplashPage extends DefaultApp implements ExirFinishModuleInterface {

    private static final String ENGLISH_LANGUAGE_SHORT_NAME = "en";
    private static final String FRSI_LANGUAGE_SHORT_NAME = "fa";
    private static final String ARABIC_LANGUAGE_SHORT_NAME = "ar";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.splash_page);

        // Applied before any further setup, so resources and string formatting in this process use
        // English regardless of the device language.
        setLocale(ENGLISH_LANGUAGE_SHORT_NAME);

        // ImageUtils keeps the asset manager in a static field, so it has to be set before any
        // image is loaded through it.
        ImageUtils._AssetManager = getAssets();

        DataBaseHelper.databaseHelper(this);

        final MobileSettings se = MobileSettings.getInstance();


        TextView lblVersion = (TextView) findViewById(R.id.lblVersion);
        // For one particular package name the version label keeps its layout text instead of
        // showing the build date.
        if (!getPackageName().equals("com.ralvivik.hamrahRazavi"))
        lblVersion.setText(se.buildDate);

        ParseAnalytics.trackAppOpenedInBackground(getIntent());


        // save pushAlert in setting
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The push payload is JSON under the key com.parse.Data, and its "alert" value is
                // saved as the pushAlert setting. A missing payload is turned into an exception so
                // that it falls to the catch and is only logged.
                String data = extras.getString("com.parse.Data");
                if (data == null)
                    throw new Exception("no parse data");
                JSONObject jObject = new JSONObject(data);
                String res = jObject.getString("alert");

                ExirSystemCommandRunner.androidSaveSetting(null, "pushAlert", res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        GalleryArrayAdapter._EachItemPercent = 1.3;//percent of screen which will be used for show each element of array
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Passing defaultModule also turns on console debugging and sets the splash delay to
            // zero, so the splash thread skips its sleep. The fallback value 1000000 applies only
            // if the stored extra cannot be read as an int.
            if (extras.containsKey("defaultModule")) {
                se.defaultModule = extras.getInt("defaultModule",1000000);
                se.consoleDebug = true;
                se.splashDilayTime=0;
                Log.d("defaultModule", Integer.toString(extras.getInt("defaultModule")));

            } else
                Log.d("defaultModule", "no defaultModule here");
        }
        // The project is initialized here only when a module will be opened directly, because the
        // other path goes through FirstPage instead.
        if (se.defaultModule > 0)
            FirstPage.initProject(this.getWindowManager(), se, this);


        // create a splash tread to show for seconds
        final SplashPage sPlashScreen = this;
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {

                    if (se.splashDilayTime > 0) {
                        sleep(se.splashDilayTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Running in finally means routing happens even if the sleep is interrupted.
                    // When hasMem is set but mobileNo is empty, activation is cleared before the
                    // defaults are applied.
                    if (se.hasMem && se.mobileNo.compareTo("") == 0)
                        se.activate = false;
                    se.setDefaults(sPlashScreen);

                    int defaultModule = se.defaultModule;
                    if (defaultModule > 0) {
                        ExirDebugger.println("load default module : " + defaultModule);
                        MobileServiceItem servItem = new MobileServiceItem(0);

                        servItem = (MobileServiceItem) servItem.createModule(defaultModule);
                        // Both command runners get this activity as their finish handler, so
                        // finishModulePress returns the user to FirstPage when the module
                        // finishes.
                        Nasim0CustomSystemCommandRunner._ModuleFinished = sPlashScreen;
                        Nasim1PortalCustomSystemCommandRunner._ModuleFinished = sPlashScreen;
                        servItem.showService();
                    } else {
                        startManagerActivity();
                    }
                    // The splash activity is closed on both paths, so Back from the next screen
                    // does not return to it.
                    finish();
                }
            }


        };
        splashTread.start();

        // With doDebug on, the app subscribes to the ralvivikDebug channel; otherwise it
        // unsubscribes. A change to doDebug takes effect on the next launch.
        if (se.doDebug)
            ParsePush.subscribeInBackground("ralvivikDebug", new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        Log.d("com.parse.push", "successfully subscribed to the ralvivikDebug channel.");
                    } else {
                        Log.e("com.parse.push", "failed to subscribe for push", e);
                    }
                }
            });
        else
            ParsePush.unsubscribeInBackground("ralvivikDebug");
    }

    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Configuration conf = new Configuration();
        // Both the JVM default locale and the base context's resource configuration are replaced,
        // affecting formatting and resource lookup alike.
        Locale.setDefault(myLocale);
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf,
                getBaseContext().getResources().getDisplayMetrics());

    }

    // switches to the manager activity
    private void startManagerActivity() {

        Intent manageActivityIntent = new Intent(this, FirstPage.class);
        startActivity(manageActivityIntent);

    }

    @Override
    public void finishModulePress() {
        startManagerActivity();
    }


}
