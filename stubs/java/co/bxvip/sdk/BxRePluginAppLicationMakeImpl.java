// Stand-in for the co.bxvip.sdk Application base class (not served by any registry): an
// Application whose onCreate runs the two set-up hooks that the app's Application overrides.
package co.bxvip.sdk;

import android.app.Application;

public abstract class BxRePluginAppLicationMakeImpl extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initRePluginYourNeed();
        initJPushYouNeed();
    }

    public abstract void initRePluginYourNeed();

    public abstract void initJPushYouNeed();
}
