/*
 * Lets the framework's own TabHost run under Robolectric, whose built-in TabHost shadow keeps the
 * tabs to itself and shows no tab views. Registered in robolectric.properties for the start
 * command and the tests.
 */
package com.teltanix.thaiastrolite.hosts;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
