package a.b.k;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resources: strings by id, drawables by name. The application sets the
 * shared instance i when it is created, so it is usable from MyApp.onCreate on.
 */
public class o {
    public static o i;

    private final Context context;

    public o(Context context) {
        this.context = context;
    }

    public String c(int stringId) {
        return context.getString(stringId);
    }

    public Drawable c(String drawableName) {
        return context.getDrawable(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
    }
}
