package shared.app.core.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resources: strings by id, drawables by name. The application sets the
 * shared instance when it is created, so it is usable from MyApp.onCreate on.
 */
public class AppResources {
    public static AppResources instance;

    private final Context context;

    public AppResources(Context context) {
        this.context = context;
    }

    public String getString(int stringId) {
        return context.getString(stringId);
    }

    public Drawable getDrawable(String drawableName) {
        return context.getDrawable(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
    }
}
