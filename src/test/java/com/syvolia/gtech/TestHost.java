package com.syvolia.gtech;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvolia.gtech.activities.BusinessProfileViewActivity;
import com.syvolia.gtech.activities.BusinessRegistrationFourthActivity;
import com.syvolia.gtech.activities.SubmitBusinessReviewActivity;
import com.syvolia.gtech.others.BusinessRegistrationTempData;
import com.syvolia.gtech.others.ItemSelection;
import com.syvolia.gtech.others.SelectedActivityName;
import com.syvolia.gtech.others.TempProfileData;
import com.syvolia.gtech.others.TempStoreData;
import com.syvolia.gtech.stub.ApiServer;
import com.syvolia.gtech.util.GlobalStore;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-in server, started once per test JVM, and a wait that lets answers from
 * background threads arrive on Robolectric's paused main looper.
 */
public final class TestHost {

    /**
     * Classes whose non-final static fields carry state from one test to the next. A holder not
     * listed here is not reset.
     */
    private static final Class<?>[] SHARED_STATE = {GlobalStore.class, ItemSelection.class, TempStoreData.class,
            TempProfileData.class, SelectedActivityName.class, BusinessRegistrationTempData.class,
            BusinessRegistrationFourthActivity.class, BusinessProfileViewActivity.class, SubmitBusinessReviewActivity.class};

    /**
     * The stand-in server, started on the first call, with its data and the app's static state set
     * back to how a fresh start has them.
     */
    public static ApiServer server() {
        try {
            ApiServer server = ApiServer.startOnce();
            // The data is reset on every call, while the server starts only once per JVM.
            server.reset();
            for (Class<?> holder : SHARED_STATE) {
                for (Field field : holder.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Final fields are left as they are. Only the changeable statics are reset.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        // Strings go back to "", as GlobalStore's fields start. Primitives go to
                        // their zero, read from a new one-element array (0, false). Other types go
                        // to null.
                        field.set(null, type == String.class ? "" : type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
                    }
                }
            }
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper idles before each check, so answers posted since the last round run
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the screen's answers");
            }
            try {
                // The short sleep gives the request thread time to post its answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
