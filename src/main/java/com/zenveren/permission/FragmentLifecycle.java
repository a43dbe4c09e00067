/*
 * Tracks whether a host is started, stopped or destroyed, and relays each change to registered
 * listeners. Listeners are held weakly, so one no longer referenced elsewhere drops out without
 * removeLifecycle. A listener added later is brought up to date at once: it gets onDestroy if the
 * host is destroyed, else onStart or onStop.
 */
package com.zenveren.permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class FragmentLifecycle implements Lifecycle {

    /**
     * The weak keys mean this set does not keep listeners alive, so callers must hold their own
     * reference.
     */
    private Set<LifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean isStarted;
    /**
     * This flag is never reset, so after callDestory every newly added listener gets only
     * onDestroy.
     */
    private boolean isDestroyed;



    @Override
    public void addLifecycle(LifecycleListener lifecycleListener) {
        lifecycleListeners.add(lifecycleListener);

        if(isDestroyed) {
            lifecycleListener.onDestroy();
        }else if(isStarted){
            lifecycleListener.onStart();
        }else {
            // A listener added before any callStart gets onStop, because isStarted starts out
            // false.
            lifecycleListener.onStop();
        }

    }

    @Override
    public void removeLifecycle(LifecycleListener lifecycleListener) {
        lifecycleListeners.remove(lifecycleListener);
    }

    public void callStart(){
        isStarted = true;
        // A copy of the set is iterated, so a listener may remove itself inside these callbacks, as
        // a finished request does.
        for (LifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onStart();
        }
    }

    public void callStop(){
        isStarted = false;
        for (LifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onStop();
        }
    }

    public void callDestory(){
        // The flag is set before notifying, so a listener added from inside onDestroy also
        // receives onDestroy straight away.
        isDestroyed = true;
        for (LifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onDestroy();
        }
    }
}
