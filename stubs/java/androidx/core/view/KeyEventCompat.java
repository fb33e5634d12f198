package androidx.core.view;

import android.view.KeyEvent;

/**
 * Stand-in for the support library's KeyEventCompat, which AndroidX dropped but the jetified
 * slider library (ViewPagerEx) still calls. Delegates to KeyEvent's own methods.
 */
public final class KeyEventCompat {

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
