package standin;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * HOST SETUP for Robolectric, not app code: a pass-through shadow that lets android.widget.TabHost and its TabSpec run
 * their own code (Robolectric's default TabHost shadow keeps the tab buttons out of the TabWidget, so the app's
 * getTabWidget().getChildAt(i) finds nothing). Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
