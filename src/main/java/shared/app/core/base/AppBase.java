package shared.app.core.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's Application: keeps the running instance and the app's preferences.
 */
public class AppBase extends Application {
    public static AppBase instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppResources.instance = new AppResources(this);
    }

    public static Context getContext() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    }
}
