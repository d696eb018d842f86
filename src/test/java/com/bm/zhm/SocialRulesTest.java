/*
 * Checks the social rules: a guest gets a login prompt for each action, feed-row toggles start
 * from the row's current state, no user can follow themself, and only teachers grade, once, with a
 * score from 1 to 100. The tests use SocialJobsTest's feed, row, detail and view helpers. count
 * and followIcon read through rowView, so they return a value that fails the match while the feed
 * reloads. askedToLogIn asserts that the latest dialog is the login prompt and returns it for the
 * caller to answer.
 */
package com.bm.zhm;

import static com.bm.zhm.SocialJobsTest.detail;
import static com.bm.zhm.SocialJobsTest.header;
import static com.bm.zhm.SocialJobsTest.newestFeed;
import static com.bm.zhm.SocialJobsTest.res;
import static com.bm.zhm.SocialJobsTest.row;
import static com.bm.zhm.SocialJobsTest.rowView;
import static com.bm.zhm.SocialJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Rules under issue 6 jobs 9–16: guests are sent to log in, toggles follow the row's state, grading. */
public class SocialRulesTest extends AppTestBase {

	@Test
	public void guestActionsAskToLogIn() {
		// Marking the first start as done skips the guide, so the launcher leads to login.
		Utils.saveSharePre(AppKey.SP_KEY_IS_FIRST, false, context());
		LoginActivity login = (LoginActivity) follow(start(LauncherActivity.class));
		click(login, R.id.tv_login_visitor);
		MainActivity main = (MainActivity) follow(login);
		ListView feed = newestFeed(main);
		// Every one of these row controls, the avatar included, must raise the prompt.
		for (int id : new int[] { R.id.tv_left, R.id.tv_center, R.id.tv_right, R.id.iv_right_icon, R.id.iv_head }) {
			row(feed, "周末计划").findViewById(id).performClick();
			// Declining closes the prompt, so the next tap's dialog becomes the latest one.
			askedToLogIn().findViewById(R.id.tv_no).performClick();
		}
		// Declining starts nothing, whichever control raised the prompt.
		assertNull(shadowOf(main).getNextStartedActivity());

		VideoDetailActivity d = detail(main, feed, "周末计划").get();
		for (View v : new View[] { d.findViewById(R.id.tv_upvote), d.findViewById(R.id.rl_right_next), d.findViewById(R.id.tv_comment) }) {
			v.performClick();
			askedToLogIn().findViewById(R.id.tv_no).performClick();
		}
		assertNull(shadowOf(d).getNextStartedActivity());
		header(d).findViewById(R.id.iv_right_icon).performClick();
		// Only accepting the prompt, here on the header follow icon, leads to login.
		askedToLogIn().findViewById(R.id.tv_yes).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedRowTogglesFollowItsState() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		ListView feed = newestFeed(main);
		row(feed, "周末计划").findViewById(R.id.tv_center).performClick();
		// Both the toast and the count must match, since the old count can still show until the
		// reload ends.
		waitUntil(() -> "收藏成功".equals(toast()) && count(feed, "1"));
		row(feed, "周末计划").findViewById(R.id.tv_center).performClick();
		waitUntil(() -> "已取消收藏".equals(toast()) && count(feed, "0"));

		// 小明 follows 小红 in the seed: the first tap unfollows
		assertEquals(R.drawable.following, res(row(feed, "周末计划").findViewById(R.id.iv_right_icon).getBackground()));
		row(feed, "周末计划").findViewById(R.id.iv_right_icon).performClick();
		// followIcon gives 0 while the row is missing, so the wait holds until the reloaded row
		// shows the new icon.
		waitUntil(() -> "已取消关注".equals(toast()) && followIcon(feed) == R.drawable.cancel_follow);
		row(feed, "周末计划").findViewById(R.id.iv_right_icon).performClick();
		waitUntil(() -> "关注成功".equals(toast()) && followIcon(feed) == R.drawable.following);

		// no following oneself
		assertEquals(View.INVISIBLE, row(feed, "我的自我介绍").findViewById(R.id.iv_right_icon).getVisibility());
		VideoDetailActivity own = detail(main, feed, "我的自我介绍").get();
		// The author's own detail header also hides the follow icon.
		assertEquals(View.INVISIBLE, header(own).findViewById(R.id.iv_right_icon).getVisibility());
	}

	@Test
	public void gradeOnlyFrom1To100AndOnce() {
		MainActivity main = startLoggedIn(3, "13900000001", "teacher");
		VideoDetailActivity d = detail(main, newestFeed(main), "周末计划").get();
		TextView score = header(d).findViewById(R.id.tv_score);
		score.performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		EditText in = dlg.findViewById(R.id.tv_content);
		// Empty input has its own message, while 0 and 101 fall just outside 1 to 100 and get the
		// range message.
		String[][] refused = { { "", "请输入分数" }, { "0", "抱歉，只能输入1~100的数字" }, { "101", "抱歉，只能输入1~100的数字" },
				{ "1a", "抱歉，只能输入1~100的数字" } }; // 1a: pasted text
		for (String[] r : refused) {
			in.setText(r[0]);
			dlg.findViewById(R.id.tv_yes).performClick();
			assertEquals(r[1], toast());
			// Each refused input leaves the dialog open for another try.
			assertTrue(dlg.isShowing());
		}
		// 100, the upper bound, is accepted.
		in.setText("100");
		dlg.findViewById(R.id.tv_yes).performClick();
		waitUntil(() -> "评分成功".equals(toast()) && "100".equals(score.getText().toString()));
		assertFalse(score.hasOnClickListeners());
	}

	@Test
	public void onlyTeachersGrade() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		ListView feed = newestFeed(main);
		// A student sees the placeholder score on the feed row and in the detail header.
		assertEquals("暂无", text(row(feed, "周末计划"), R.id.tv_score));
		TextView score = header(detail(main, feed, "周末计划").get()).findViewById(R.id.tv_score);
		assertEquals("暂无", score.getText().toString());
		// No click listener on the score means a student cannot open the grade dialog.
		assertFalse(score.hasOnClickListeners());
	}

	private static boolean count(ListView feed, String colls) {
		View v = rowView(feed, "周末计划", R.id.tv_center);
		// A missing row gives false, so the caller's wait keeps going during a reload.
		return v != null && colls.equals(((TextView) v).getText().toString());
	}

	private static int followIcon(ListView feed) {
		View v = rowView(feed, "周末计划", R.id.iv_right_icon);
		return v == null ? 0 : res(v.getBackground());
	}

	/** The login prompt the tap just made brings up (earlier ones were closed). */
	private static Dialog askedToLogIn() {
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		// Both the message and the accept button's label are checked, so another dialog is not
		// mistaken for the prompt.
		assertEquals("您还未登录,请登录后进行操作", ((TextView) dlg.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("去登录", ((TextView) dlg.findViewById(R.id.tv_yes)).getText().toString());
		return dlg;
	}
}
