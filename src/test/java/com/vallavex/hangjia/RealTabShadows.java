/*
 * Robolectric shadows that let real tab screens load their tab activities.
 * ControllerLocalActivityManager builds the activity for a tab id once, gives it the manager's
 * parent, drives it to resumed, and caches it. Later switches to that id reuse the cached instance
 * and only move mCurrentId. getActivity, getCurrentActivity and getCurrentId answer from that
 * cache.
 */
package com.vallavex.hangjia;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric自带的TabHost/TabSpec/TabActivity/ActivityGroup影子不启动tab里的Activity，框架的
 * LocalActivityManager又要用Robolectric没有的ActivityThread启动流程。这里的空影子让框架自己的tab代码运行，
 * LocalActivityManager的影子用ActivityController创建tab里的Activity（在robolectric.properties里登记）
 */
public class RealTabShadows {
	/**
	 * No methods are overridden, so calls run the framework's own TabHost code.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class ControllerLocalActivityManager {
		/**
		 * The real manager, read only for its mParent field.
		 */
		@RealObject
		private LocalActivityManager mReal;
		private final Map<String, Activity> mActivities = new HashMap<String, Activity>();
		private String mCurrentId;

		@Implementation
		public Window startActivity(String id, Intent intent) {
			// The activity is looked up by tab id, so each id is built only once.
			Activity a = mActivities.get(id);
			if (a == null) {
				ActivityController<? extends Activity> c = Robolectric.buildActivity(
						ReflectionHelpers.loadClass(getClass().getClassLoader(), intent.getComponent().getClassName())
								.asSubclass(Activity.class), intent);
				// The instance is cached before create, so a lookup by id during its onCreate
				// already finds it.
				a = c.get();
				mActivities.put(id, a);
				c.create();
				// The parent is copied from the manager onto the activity's field and its shadow
				// after create and before start and resume.
				Activity parent = ReflectionHelpers.getField(mReal, "mParent");
				ReflectionHelpers.setField(Activity.class, a, "mParent", parent);
				Shadows.shadowOf(a).setParent(parent);
				// The lifecycle is completed to resumed before the window is returned to the tab
				// host.
				c.start().postCreate(null).resume();
			}
			// Set for both new and cached tabs; getCurrentActivity and getCurrentId read it.
			mCurrentId = id;
			return a.getWindow();
		}

		@Implementation
		public Activity getActivity(String id) {
			return mActivities.get(id);
		}

		@Implementation
		public Activity getCurrentActivity() {
			return mActivities.get(mCurrentId);
		}

		@Implementation
		public String getCurrentId() {
			return mCurrentId;
		}
	}
}
