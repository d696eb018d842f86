/*
 * Walks MainActivity's bottom tabs for a logged-in user and checks that each shows its own
 * fragment and title.
 */
package com.bm.zhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.fragment.CenterFragment;
import com.bm.zhm.fragment.HomePageFragment;
import com.bm.zhm.fragment.UserShareFragment;
import com.bm.zhm.fragment.VideoFragment;

import org.junit.Test;

/** A stored user: the start opens MainActivity, whose four tabs each show their fragment and title. */
public class MainTabsTest extends AppTestBase {

	@Test
	public void mainTabs() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		assertShown(main, HomePageFragment.class);
		assertEquals("首页", title(main));

		click(main, R.id.tv_main_two);
		assertShown(main, UserShareFragment.class);
		assertEquals("用户分享", title(main));

		click(main, R.id.tv_main_four);
		assertShown(main, VideoFragment.class);
		assertEquals("视频课程", title(main));

		click(main, R.id.tv_main_five);
		assertShown(main, CenterFragment.class);
		// The center tab hides the shared title bar instead of setting a title.
		assertFalse(main.findViewById(R.id.ll_title_layout).isShown());
	}

	/**
	 * The fragment of cls must be present and visible, and any other top-level fragment added in
	 * realtabcontent must be hidden; nested fragments and those in other containers are ignored.
	 */
	private static void assertShown(MainActivity main, Class<?> cls) {
		boolean found = false;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == cls) {
				found = true;
				assertTrue(f.isVisible());
			} else if (f.getParentFragment() == null && f.isAdded() && f.getId() == R.id.realtabcontent) {
				assertFalse(cls.getSimpleName() + " shown with " + f, f.isVisible());
			}
		}
		assertTrue(found);
	}
}
