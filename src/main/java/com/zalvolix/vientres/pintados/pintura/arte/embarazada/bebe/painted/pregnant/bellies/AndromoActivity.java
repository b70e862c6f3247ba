package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import java.util.Arrays;

/**
 * Base of the app's screens: sets the screen's layout, shows or hides the action bar and offers Up
 * (to the manifest's parentActivityName) where the screen has a parent.
 */
public abstract class AndromoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses set their layout here, before the action bar is read.
        setContentView();

        ActionBar actionBar = getActionBar();
        // The action bar is null under themes without one, and then neither hiding nor Up applies.
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // Up also shows on detail screens whose parent is not reachable; photo screens rely on
            // this, since they return false for isParentReachable().
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable() || isDetailActivity());
        }
    }

    /**
     * Called when ads may be loaded late; nothing does so while ads are a stand-in.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Implementations call setContentView(int) with their layout; onCreate invokes this right
     * after super.onCreate().
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Tells whether a screen can reach its parent: it is one of the parent's listed children.
     */
    static class ParentChecker {
        /**
         * Only simple class names are compared, so the listed names must carry no package.
         */
        boolean isReachable(AndromoActivity activity, String style) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getSimpleName());
        }
    }
}
