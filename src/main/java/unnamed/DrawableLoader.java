/*
 * Loads drawables by resource id, first through AppCompatResources and otherwise through
 * ResourcesCompat's framework loader.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {
    /**
     * Cleared after the first NoClassDefFoundError; it is a volatile static, so every later call
     * on any thread goes straight to the framework loader.
     */
    public static volatile boolean vectorDrawablesEnabled = true;

    public static Drawable getDrawable(Context context, int id, Resources.Theme theme) {
        return loadDrawableCompat(context, context, id, theme);
    }

    public static Drawable getDrawableForContext(Context context, Context compatContext, int id) {
        return loadDrawableCompat(context, compatContext, id, null);
    }

    /**
     * An IllegalStateException is rethrown when both contexts share a package; otherwise it falls
     * back to ContextCompat without a theme. A missing resource falls through to the framework
     * loader, which uses compatContext's theme when theme is null.
     */
    public static Drawable loadDrawableCompat(Context context, Context compatContext, int id, Resources.Theme theme) {
        try {
            if (vectorDrawablesEnabled) {
                return loadAppCompatDrawable(compatContext, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            vectorDrawablesEnabled = false;
        } catch (IllegalStateException e2) {
            if (context.getPackageName().equals(compatContext.getPackageName())) {
                throw e2;
            }
            return ContextCompat.getDrawable(compatContext, id);
        } catch (Resources.NotFoundException e3) {
        }
        return loadFrameworkDrawable(compatContext, id, theme == null ? compatContext.getTheme() : theme);
    }

    public static Drawable loadFrameworkDrawable(Context context, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), id, theme);
    }

    public static Drawable loadAppCompatDrawable(Context context, int id, Resources.Theme theme) {
        // A non-null theme is applied by wrapping the context, because AppCompatResources takes
        // only a context.
        if (theme != null) {
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, id);
    }
}
