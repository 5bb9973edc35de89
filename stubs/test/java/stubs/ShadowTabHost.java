/*
 * Each call returns a new empty View, never an actual tab indicator.
 */
package stubs;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: Robolectric's TabHost keeps the tab specs but never selects a tab, so it has no
 * current tab view (on a device, the current tab's indicator); this gives it a plain view.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends org.robolectric.shadows.ShadowTabHost {
	@Implementation
	protected View getCurrentTabView() {
		return new View(RuntimeEnvironment.getApplication());
	}
}
