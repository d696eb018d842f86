/*
 * Checks the launch route: on a first start the launcher leads to the guide and the guide to
 * login, while a second launch in the same test goes straight to login, so the first run changes
 * the route.
 */
package com.bm.zhm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bm.zhm.activity.GuideActivity;
import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.LoginActivity;

import org.junit.Test;

/** The start: LauncherActivity → GuideActivity → LoginActivity on a first start, → LoginActivity later. */
public class StartTest extends AppTestBase {

	@Test
	public void startRoute() {
		Activity guide = follow(start(LauncherActivity.class));
		assertTrue(guide instanceof GuideActivity);
		assertTrue(follow(guide) instanceof LoginActivity);

		assertTrue(follow(start(LauncherActivity.class)) instanceof LoginActivity);
	}
}
