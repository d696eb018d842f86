/*
 * Exercises social features through the UI against the server's seed data: liking, collecting,
 * following, commenting and replying, another user's page with its fans list, a teacher's grade,
 * and searching users and videos. Most tests start from the newest feed and open a row's detail
 * with detail, then wait for toasts and counts, because each action updates the screen only after
 * an asynchronous reply. The list helpers bind rows fresh through the adapter's getView rather
 * than reading on-screen children, so they see what the adapter holds at that moment; header and
 * rows split a ListView into header views and item rows. detail returns the ActivityController so
 * a test can pause and resume the screen before waiting for new comments. SocialRulesTest imports
 * these helpers.
 */
package com.bm.zhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.UserShareSearchActivity;
import com.bm.zhm.activity.conter.FollowActivity;
import com.bm.zhm.activity.conter.OtherCenterActivity;
import com.bm.zhm.activity.homepage.CommentActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.fragment.BaseNewFragment;
import com.bm.zhm.fragment.NewFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 6 jobs 9–16: like, collect, follow, comment, reply, another user's page, grading, search. */
public class SocialJobsTest extends AppTestBase {

	@Test
	public void likeOnFeedRowThenUnlikeOnDetail() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		ListView feed = newestFeed(main);
		// On a feed row tv_left is the like count, and tapping it likes without opening the
		// detail.
		row(feed, "周末计划").findViewById(R.id.tv_left).performClick();
		waitUntil(() -> "点赞成功".equals(toast()));
		// The feed reloads after the like and is empty while it does, so rowView gives null and
		// the wait keeps going instead of failing.
		waitUntil(() -> rowView(feed, "周末计划", R.id.tv_left) != null && "1".equals(text(row(feed, "周末计划"), R.id.tv_left)));
		// res maps the drawable back to its resource id, here the icon drawn left of the count.
		assertEquals(R.drawable.upvoted, res(((TextView) row(feed, "周末计划").findViewById(R.id.tv_left)).getCompoundDrawables()[0]));

		VideoDetailActivity d = detail(main, feed, "周末计划").get();
		// The detail header shows the same count, and the detail's tv_upvote toggles it back.
		assertEquals("1", text(header(d), R.id.tv_left));
		click(d, R.id.tv_upvote);
		waitUntil(() -> "已取消点赞".equals(toast()));
		waitUntil(() -> "0".equals(text(header(d), R.id.tv_left)));
		assertEquals(R.drawable.upvote, res(((TextView) d.findViewById(R.id.tv_upvote)).getCompoundDrawables()[0]));
	}

	@Test
	public void collectAndUncollectOnDetail() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		VideoDetailActivity d = detail(main, newestFeed(main), "周末计划").get();
		// rl_right_next is the collect star, whose drawable flips between the two icons.
		ImageView star = d.findViewById(R.id.rl_right_next);
		assertEquals(R.drawable.collection_star, res(star.getDrawable()));
		star.performClick();
		waitUntil(() -> "收藏成功".equals(toast()));
		// In the detail header tv_center is the collection count.
		waitUntil(() -> "1".equals(text(header(d), R.id.tv_center)));
		assertEquals(R.drawable.ic_collection, res(star.getDrawable()));

		star.performClick();
		waitUntil(() -> "已取消收藏".equals(toast()));
		waitUntil(() -> "0".equals(text(header(d), R.id.tv_center)));
		assertEquals(R.drawable.collection_star, res(star.getDrawable()));
	}

	@Test
	public void followAndUnfollowOnDetail() {
		MainActivity main = startLoggedIn(3, "13900000001", "teacher");
		VideoDetailActivity d = detail(main, newestFeed(main), "周末计划").get();
		View focus = header(d).findViewById(R.id.iv_right_icon);
		// The teacher does not follow this author yet, as the cancel_follow background shows, so
		// the first tap follows.
		assertEquals(R.drawable.cancel_follow, res(focus.getBackground()));
		focus.performClick();
		waitUntil(() -> "关注成功".equals(toast()));
		waitUntil(() -> res(focus.getBackground()) == R.drawable.following);

		focus.performClick();
		waitUntil(() -> "已取消关注".equals(toast()));
		waitUntil(() -> res(focus.getBackground()) == R.drawable.cancel_follow);
	}

	@Test
	public void commentOnVideo() {
		MainActivity main = startLoggedIn(2, "13800000002", "student");
		ActivityController<VideoDetailActivity> ctl = detail(main, newestFeed(main), "我的自我介绍");
		VideoDetailActivity d = ctl.get();
		click(d, R.id.tv_comment);
		// send checks the screen's title, posts the text and waits for the comment screen to
		// finish.
		send((CommentActivity) follow(d), "评论", "说得很好");

		// The screen is paused and resumed before waiting, so that the comment list can pick up
		// the new comment.
		ctl.pause().resume();
		waitUntil(() -> comments(d).size() == 1);
		assertEquals("小红", text(comments(d).get(0), R.id.tv_name));
		assertEquals("说得很好", text(comments(d).get(0), R.id.tv_reply_content));
		// In the header tv_right is the comment count.
		assertEquals("1", text(header(d), R.id.tv_right));
	}

	@Test
	public void replyToComment() throws Exception {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		ListView feed = newestFeed(main);
		// The first comment is posted directly to the server as user 2, so user 1 has a comment to
		// reply to; the server reports status 1 for it.
		assertEquals(1, post("/userPublish/sendComments.do", "userid", "2", "my_videoid", item(feed, "我的自我介绍").getId(), "meg", "加油").getIntValue("status"));
		ActivityController<VideoDetailActivity> ctl = detail(main, feed, "我的自我介绍");
		VideoDetailActivity d = ctl.get();
		waitUntil(() -> comments(d).size() == 1);
		// Replying from a comment row opens the same comment screen, under the reply title.
		comments(d).get(0).findViewById(R.id.iv_reply).performClick();
		send((CommentActivity) follow(d), "回复", "谢谢");

		ctl.pause().resume();
		waitUntil(() -> comments(d).size() == 2);
		// A reply's name line joins the replier and the user replied to.
		assertEquals("小明 回复 小红", text(comments(d).get(1), R.id.tv_name));
		assertEquals("谢谢", text(comments(d).get(1), R.id.tv_reply_content));
	}

	@Test
	public void otherUsersPage() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		// Tapping a row's avatar opens that author's page.
		row(newestFeed(main), "周末计划").findViewById(R.id.iv_head).performClick();
		OtherCenterActivity o = (OtherCenterActivity) follow(main);
		ListView lv = list(o, R.id.pull_refresh_list);
		// The user's details sit in a header of the page's list, and the wait keys on the name
		// filling in.
		waitUntil(() -> "小红".equals(text(header(lv, R.id.tv_user_name), R.id.tv_user_name)));
		View head = header(lv, R.id.tv_user_name);
		assertEquals("1", text(head, R.id.tv_video_no));
		assertEquals("1", text(head, R.id.tv_focus));
		assertEquals("1", text(head, R.id.tv_fans));
		assertEquals(R.drawable.ic_c_follow_true, res(((ImageView) head.findViewById(R.id.iv_save)).getDrawable()));
		assertEquals(1, rows(lv).size());
		assertEquals("周末计划", text(rows(lv).get(0), R.id.tv_movie_name));

		// ll_fans opens the fans list, which holds the single follower from the seed data.
		head.findViewById(R.id.ll_fans).performClick();
		FollowActivity fans = (FollowActivity) follow(o);
		ListView fl = list(fans, R.id.pull_refresh_list);
		waitUntil(() -> rows(fl).size() == 1);
		assertEquals("小明", text(rows(fl).get(0), R.id.tv_name));
	}

	@Test
	public void teacherGradesVideo() {
		MainActivity main = startLoggedIn(3, "13900000001", "teacher");
		VideoDetailActivity d = detail(main, newestFeed(main), "周末计划").get();
		TextView score = header(d).findViewById(R.id.tv_score);
		// The teacher's tap on the score opens the grade dialog; onlyTeachersGrade shows a
		// student's score has no click listener.
		score.performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		((EditText) dlg.findViewById(R.id.tv_content)).setText("88");
		dlg.findViewById(R.id.tv_yes).performClick();
		waitUntil(() -> "评分成功".equals(toast()));
		waitUntil(() -> "88".equals(score.getText().toString()));
		assertFalse(dlg.isShowing());
		// Grading removes the click listener, so a video is graded only once.
		assertFalse(score.hasOnClickListeners());
	}

	@Test
	public void searchUsersAndVideos() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		click(main, R.id.tv_main_two);
		click(main, R.id.rl_right);
		UserShareSearchActivity s = (UserShareSearchActivity) follow(main);
		PullToRefreshListView ptr = s.findViewById(R.id.home_page_lv);
		ListView lv = ptr.getRefreshableView();
		s.onPullUpToRefresh(ptr); // no search yet: the selected type's first page
		// Three rows with the expected first name is the unfiltered first page of users.
		waitUntil(() -> rows(lv).size() == 3 && "小明".equals(text(rows(lv).get(0), R.id.tv_name)));
		search(s, "小红");
		waitUntil(() -> rows(lv).size() == 1);
		assertEquals("小红", text(rows(lv).get(0), R.id.tv_name));
		// The fans line carries a label before the count.
		assertEquals("粉丝：1", text(rows(lv).get(0), R.id.tv_fans));

		click(s, R.id.ll_search);
		// ll_search opens a popup of search types, and tv_type_shop switches to videos, as the
		// label check shows.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_type_shop).performClick();
		assertEquals("视频", text(s.findViewById(R.id.ll_search), R.id.tv_search_type));
		search(s, "问候");
		waitUntil(() -> rows(lv).size() == 1 && "问候与介绍".equals(text(rows(lv).get(0), R.id.tv_movie_name)));

		click(s, R.id.ll_search);
		// tv_type_item switches the type back before the user name is searched again.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_type_item).performClick();
		((EditText) s.findViewById(R.id.et_search_text)).setText("小红");
		s.onPullDownToRefresh(ptr); // the picked type is shown, not fed to the video list
		// Only user rows have tv_fans, so a row with it shows the search ran on users.
		waitUntil(() -> rows(lv).size() == 1 && rows(lv).get(0).findViewById(R.id.tv_fans) != null);
		assertEquals("小红", text(rows(lv).get(0), R.id.tv_name));
	}

	// ---- helpers ----

	static ListView newestFeed(MainActivity main) {
		// Picks the NewFragment whose type is NEW among the main screen's fragments and waits for
		// its first rows.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof NewFragment && BaseNewFragment.VideoType.NEW.equals(((NewFragment) f).getType())) {
				ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.home_page_lv)).getRefreshableView();
				waitUntil(() -> !rows(lv).isEmpty());
				return lv;
			}
		// Fails the test when no fragment matches.
		throw new AssertionError("no newest feed");
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static InfoEntity item(ListView lv, String name) {
		// Matches on the InfoEntity name; if names repeat, the first match wins.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof InfoEntity && name.equals(((InfoEntity) lv.getAdapter().getItem(i)).getName()))
				return (InfoEntity) lv.getAdapter().getItem(i);
		throw new AssertionError("no row " + name);
	}

	/** The row of the item with this name, as the list's adapter binds it. */
	static View row(ListView lv, String name) {
		// item is looked up again on each pass and compared by identity, so i ends as the item's
		// adapter position, headers included.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) == item(lv, name))
				return lv.getAdapter().getView(i, null, lv);
		throw new AssertionError();
	}

	/** A view of the named row, null while the list does not hold it (a reload clears the list first). */
	static View rowView(ListView lv, String name, int id) {
		try {
			// item throws AssertionError when the name is missing, and that case is returned as
			// null.
			return row(lv, name).findViewById(id);
		} catch (AssertionError e) {
			return null;
		}
	}

	/** The list's rows below its header views. */
	static List<View> rows(ListView lv) {
		List<View> l = new ArrayList<>();
		// Positions run from the header count to the count minus footers; with one header, two
		// items and one footer, i takes 1 and 2.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			l.add(lv.getAdapter().getView(i, null, lv));
		return l;
	}

	/** The header view of lv holding the view id. */
	static View header(ListView lv, int id) {
		// Returns the first header that contains the id, and fails when none does.
		for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (v.findViewById(id) != null)
				return v;
		}
		throw new AssertionError("no header");
	}

	static View header(VideoDetailActivity d) {
		// The detail list's header is the one that holds the movie name.
		return header(d.findViewById(R.id.lv_home_page_video), R.id.tv_movie_name);
	}

	static List<View> comments(VideoDetailActivity d) {
		return rows(d.findViewById(R.id.lv_home_page_video));
	}

	/** Opens the detail of a feed row's video and waits for it to load; the controller lets a test leave and come back. */
	static ActivityController<VideoDetailActivity> detail(MainActivity main, ListView feed, String name) {
		// The tap only records the start intent, so the activity is then built and set up from
		// that intent by hand.
		row(feed, name).findViewById(R.id.iv_movie_img).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<VideoDetailActivity> ctl = Robolectric.buildActivity(VideoDetailActivity.class, next).setup();
		// Prints the screen and its title to the test log.
		System.out.println("screen: VideoDetailActivity " + title(ctl.get()));
		// The header shows this video's name once the detail has loaded.
		waitUntil(() -> name.equals(text(header(ctl.get()), R.id.tv_movie_name)));
		return ctl;
	}

	/** Writes text in the comment screen of the given title, sends it and waits for the screen to close. */
	static void send(CommentActivity c, String title, String text) {
		// The title tells the comment screen apart from the reply screen.
		assertEquals(title, text(c, R.id.tv_title_content));
		((EditText) c.findViewById(R.id.et_content)).setText(text);
		click(c, R.id.tv_right);
		waitUntil(() -> {
			// Each check moves the main looper on by 200 ms, so work posted with a delay can run
			// before finishing is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return c.isFinishing();
		});
	}

	static void search(UserShareSearchActivity s, String text) {
		EditText et = s.findViewById(R.id.et_search_text);
		et.setText(text);
		// Sends the IME search action, as the keyboard's search key would.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the whole window through its decor view.
		return text(a.getWindow().getDecorView(), id);
	}

	static int res(Drawable d) {
		// A null drawable gives 0, which matches no resource id, so waits that compare icons keep
		// waiting.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}


}
