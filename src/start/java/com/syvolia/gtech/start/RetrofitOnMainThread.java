package com.syvolia.gtech.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Part of the Robolectric host: Retrofit delivers its callbacks on the main thread only when it sees
 * an Android VM ("Dalvik"), which it looks for once, when its Platform class loads. This makes it
 * load while the VM name says so, as on a device.
 */
public class RetrofitOnMainThread implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String vmName = System.getProperty("java.vm.name");
        // The name is changed only for the class load. The finally block puts the real name back.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // true initializes the class now, so its one-time VM check sees "Dalvik".
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
