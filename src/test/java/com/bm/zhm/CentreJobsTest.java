/*
 * Walks personal-centre jobs from a logged-in start through the app's screens: profile summary,
 * avatar, nickname and signature, password, own videos, follows and fans, another user's videos,
 * collections, messages, graded videos, feedback and cache clearing. Tests prepare data by posting
 * straight to the server or by editing its store through reflection. They then open screens with
 * open, which taps a view and starts what the host asked for. List checks go through rows and row,
 * which skip the pull-to-refresh header, and pullUp fakes the gesture that loads the next page.
 */
package com.bm.zhm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.ReleaseSuccessActivity;
import com.bm.zhm.activity.conter.*;
import com.bm.zhm.entity.OtherCenterEntity.DataEntity.UserVoEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.fragment.CenterFragment;
import com.bm.zhm.utils.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

/** Personal centre jobs (issue 9), each from the start through the app's own screens. */
public class CentreJobsTest extends AppTestBase {
	/**
	 * Fixed bytes written wherever a test needs a file: the picked avatar and the files that the
	 * cache clear must remove.
	 */
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	@Test
	public void profileSummary() {
		MainActivity main = xiaoming();
		View c = centre(main);
		// The name shows once the profile reply has arrived, so the summary is checked only after
		// that.
		waitUntil(() -> text(c, R.id.tv_name).equals("小明"));
		assertSummary(c);
		// own avatar on one's own video → MyCenterActivity shows the same
		MyVideoActivity mv = open(main, c, R.id.ll_btn2);
		ListView l = page(mv, 0);
		waitUntil(() -> rows(l) == 1);
		tapRow(l, 0);
		Activity detail = follow(mv);
		waitUntil(() -> text(root(detail), R.id.tv_movie_name).equals("我的自我介绍"));
		// Tapping the author's head on one's own video opens MyCenterActivity.
		Activity my = open(detail, root(detail), R.id.iv_head);
		assertTrue(my instanceof MyCenterActivity);
		View v = root(my);
		waitUntil(() -> text(v, R.id.tv_name).equals("小明"));
		assertSummary(v);
	}

	/**
	 * The expected values are the profile the server returns for user 1, shown the same way in the
	 * me tab and in MyCenterActivity.
	 */
	private static void assertSummary(View v) {
		assertEquals("每天练口语", text(v, R.id.tv_alias));
		assertEquals("积分120", text(v, R.id.tv_integral));
		assertEquals("学生", text(v, R.id.tv_register));
		assertEquals("1", text(v, R.id.tv_my_voide_number));
		assertEquals("2", text(v, R.id.tv_ll_follow_number));
		assertEquals("1", text(v, R.id.tv_atts_number));
	}

	@Test
	public void changeAvatar() throws IOException {
		// Done first, so that the avatar upload uses a ViewUtils made for this test's storage.
		freshViewUtils();
		MainActivity main = xiaoming();
		MyDatumActivity datum = open(main, centre(main), R.id.content);
		click(datum, R.id.rl_phone);
		dialogClick(R.id.tv_bt2); // 从相册中选取
		IntentForResult pick = shadowOf(datum).getNextStartedActivityForResult();
		File img = new File(context().getCacheDir(), "pick.png");
		Files.write(img.toPath(), PNG);
		// Hands the picker result back as the system would, pointing at the file just written.
		shadowOf(datum).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		// Waits for the latest dialog to close once the picked image has been handled.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		// Back on main, the stored user's avatar path must move off the old one and stay under
		// /head/.
		returnTo(main);
		waitUntil(() -> !UserInfo.getInstance(context()).getHeadPortraitPath().equals("/head/u1.png"));
		assertTrue(UserInfo.getInstance(context()).getHeadPortraitPath().startsWith("/head/"));
	}

	@Test
	public void nicknameAndSignature() {
		MainActivity main = xiaoming();
		View c = centre(main);
		MyDatumActivity datum = open(main, c, R.id.ll_center1);
		View d = root(datum);
		// the row labelled 昵称
		NicknameActivity nick = open(datum, d, R.id.rl_l_signname);
		assertEquals("小明", text(root(nick), R.id.et_content));
		edit(nick, R.id.et_content, "明明");
		click(nick, R.id.btn_back);
		waitUntil(nick::isFinishing);
		// Saving the nickname on close updates the row in MyDatumActivity without reopening it.
		assertEquals("明明", text(d, R.id.tv_nickname));

		NicknameAndSignnameActivity sign = open(datum, d, R.id.rl_l_nickname);
		edit(sign, R.id.et_content, "Keep going");
		click(sign, R.id.btn_back);
		waitUntil(sign::isFinishing);
		assertEquals("Keep going", text(d, R.id.tv_signname));

		returnTo(main);
		// Returning to main shows both changes in the me tab.
		waitUntil(() -> text(c, R.id.tv_name).equals("明明") && text(c, R.id.tv_alias).equals("Keep going"));
	}

	@Test
	public void changePassword() {
		MainActivity main = xiaoming();
		SetupActivity setup = open(main, centre(main), R.id.ll_btn);
		RevisePasswordActivity rp = open(setup, root(setup), R.id.btn3);
		edit(rp, R.id.et_oldPassword, "wrong1");
		edit(rp, R.id.et_new_password, "xyz789");
		edit(rp, R.id.et_new_password_mk, "xyz789");
		click(rp, R.id.btn_back);
		// A wrong old password is refused by the server, and the screen stays open for another
		// try.
		waitUntil(() -> toast().equals("原密码错误"));
		assertFalse(rp.isFinishing());
		edit(rp, R.id.et_oldPassword, "abc123");
		click(rp, R.id.btn_back);
		waitUntil(rp::isFinishing);

		// btn4 logs out and opens the login screen, where only the new password is tried.
		Activity login = open(setup, root(setup), R.id.btn4);
		edit(login, R.id.et_account, "13800000001");
		edit(login, R.id.et_password, "xyz789");
		click(login, R.id.bt_login);
		assertTrue(follow(login) instanceof MainActivity);
		// The old password now gets status 0 from the server.
		assertEquals(0, post("/web/login.do", "account", "13800000001", "password", "abc123").getIntValue("status"));
	}

	@Test
	public void myVideos() {
		MainActivity main = xiaoming();
		View c = centre(main);
		MyVideoActivity mv = open(main, c, R.id.ll_btn2);
		ListView pub = page(mv, 0);
		waitUntil(() -> rows(pub) == 1);
		assertEquals("我的自我介绍", text(row(pub, 0), R.id.tv_name));
		tapRow(pub, 0);
		// Tapping a published video hands its id as the info_entity extra; next reads that intent
		// without starting the screen.
		assertEquals("16", next(mv).getStringExtra("info_entity"));
		menu(row(pub, 0), R.id.tv_bt2); // 设为私有
		// Making a video private ends on ReleaseSuccessActivity; a new MyVideoActivity is then
		// opened to see the private tab.
		assertTrue(follow(mv) instanceof ReleaseSuccessActivity);

		MyVideoActivity mv2 = open(main, c, R.id.ll_btn2);
		click(mv2, R.id.tv_btn2);
		// Page 1 of the pager is the private tab that tv_btn2 switched to.
		ListView pri = page(mv2, 1);
		waitUntil(() -> rows(pri) == 1);
		menu(row(pri, 0), R.id.tv_bt2); // 设为公开
		assertTrue(follow(mv2) instanceof ReleaseSuccessActivity);
		menu(row(pri, 0), R.id.tv_bt1); // 删除
		waitUntil(() -> toast().equals("删除成功"));
		// After the delete, the server counts no videos for user 1.
		assertEquals(0, post("/person/centre.do", "userid", "1").getJSONObject("data").getIntValue("videos"));
	}

	/** A my-video row's menu: option tv_bt1 (删除) or tv_bt2 (设为私有/公开), then confirm. */
	private static void menu(View row, int option) {
		tap(row, R.id.im_pop_btn);
		dialogClick(option);
		dialogClick(R.id.tv_yes);
	}

	@Test
	public void followsAndFans() {
		MainActivity main = xiaoming();
		View c = centre(main);
		FollowActivity follows = open(main, c, R.id.ll_btn4);
		assertEquals("关注", title(follows));
		ListView l = list(follows);
		waitUntil(() -> rows(l) == 2);
		assertEquals("小红", text(row(l, 0), R.id.tv_name));
		// A followed user's row shows ic_c_save_true; a fan who is not followed back shows
		// ic_c_save_false further down.
		assertEquals(R.drawable.ic_c_save_true, icon(row(l, 0)));
		tap(row(l, 0), R.id.iv_headview);
		Intent other = next(follows);
		assertEquals(OtherCenterActivity.class.getName(), other.getComponent().getClassName());
		// The other user's centre gets the row's UserVoEntity, here user 2.
		assertEquals("2", ((UserVoEntity) other.getSerializableExtra("item")).getUserid());
		tap(row(l, 0), R.id.iv_save); // 取消关注
		// Unfollowing drops the row, leaving the second followed user first.
		waitUntil(() -> rows(l) == 1);
		assertEquals("王老师", text(row(l, 0), R.id.tv_name));

		FollowActivity fans = open(main, c, R.id.ll_btn5);
		assertEquals("粉丝", title(fans));
		ListView f = list(fans);
		waitUntil(() -> rows(f) == 1);
		assertEquals(R.drawable.ic_c_save_false, icon(row(f, 0)));
		tap(row(f, 0), R.id.iv_save); // 关注
		// Following a fan back keeps the row and flips its icon.
		waitUntil(() -> rows(f) == 1 && icon(row(f, 0)) == R.drawable.ic_c_save_true);
	}

	@Test
	public void otherUsersVideosByPage() throws Exception {
		for (int i = 1; i <= 10; i++) { // 小红 publishes 10 more: 11 public videos, two pages
			// Each upload is a PUT of the file followed by the storage callback that registers it
			// as a video of user 2.
			HomeJobsTest.send("PUT", server.baseUrl() + "/root-1/v" + i + ".mp4", "video");
			HomeJobsTest.call("/app/mobile/oss/ossUploadedCallback", "object=v" + i + ".mp4&x:userid=2&x:videoid=0");
		}
		MainActivity main = xiaoming();
		FollowActivity follows = open(main, centre(main), R.id.ll_btn4);
		waitUntil(() -> rows(list(follows)) == 2);
		tap(row(list(follows), 0), R.id.iv_headview); // 小红
		Activity other = follow(follows);
		// The first page holds 10 rows; pulling up at the end loads the eleventh.
		waitUntil(() -> rows(list(other)) == 10);
		pullUp(list(other));
		waitUntil(() -> rows(list(other)) == 11);
	}

	@Test
	public void collections() {
		// Collections are made on the server first: one video, one lesson and one news item for
		// user 1.
		post("/index/collect.do", "userid", "1", "videoid", "17", "ok", "0");
		post("/index/collect.do", "userid", "1", "videoid", "5", "ok", "0");
		post("/index/collectNews.do", "userid", "1", "id", "19", "ok", "1");
		MainActivity main = xiaoming();
		MyCollectActivity mc = open(main, centre(main), R.id.ll_center2);
		collected(mc, 0, R.id.tv_title, "周末计划", "info_entity", "17");
		click(mc, R.id.ll_btn2);
		collected(mc, 1, R.id.tv_name, "问候与介绍", "class_id", "5");
		click(mc, R.id.ll_btn3);
		collected(mc, 2, R.id.tv_title, "卓美口语秀上线啦", "newsid", "19");
		// Cancelling in each tab also removed the item on the server, so all three lists come back
		// empty.
		assertEquals(0, count("/person/collectUserCourse.do", "userid", "1", "isCorV", "1"));
		assertEquals(0, count("/person/collectUserCourse.do", "userid", "1", "isCorV", "0"));
		assertEquals(0, count("/person/collect4mes.do", "currentUserid", "1"));
	}

	@Test
	public void collectionTabsComeBackAtTheirFirstPage() throws Exception {
		HomeJobsTest.addNews(11);
		// The lessons, ids 3001 to 3011, are added straight into the server's video map by
		// building its private Video class through reflection.
		Map<Integer, Object> videos = field(field(server, "store"), "videos");
		for (int i = 1; i <= 11; i++) { // 11 lessons and 11 news collected: two pages each
			Object v = ReflectionHelpers.callConstructor(Class.forName("zhm.server.Store$Video"));
			ReflectionHelpers.setField(v, "id", 3000 + i);
			ReflectionHelpers.setField(v, "name", "课程" + i);
			videos.put(3000 + i, v);
			post("/index/collect.do", "userid", "1", "videoid", 3000 + i + "", "ok", "0");
			post("/index/collectNews.do", "userid", "1", "id", 1000 + i + "", "ok", "1");
		}
		MainActivity main = xiaoming();
		MyCollectActivity mc = open(main, centre(main), R.id.ll_center2);
		int[] tabs = { R.id.ll_btn1, R.id.ll_btn2, R.id.ll_btn3 };
		// Only tabs 1 and 2, the lesson and news tabs, are checked: each fills one page of 10,
		// loads an 11th by pulling up, and must drop back to 10 after leaving and returning.
		for (int t = 1; t <= 2; t++) {
			click(mc, tabs[t]);
			ListView l = page(mc, t);
			waitUntil(() -> rows(l) == 10);
			pullUp(l);
			waitUntil(() -> rows(l) == 11);
			click(mc, R.id.ll_btn1);
			click(mc, tabs[t]); // back on the tab: its first ten again
			waitUntil(() -> rows(l) == 10);
		}
	}

	/** One collection tab: its row, opening it, cancelling it. */
	private static void collected(MyCollectActivity mc, int tab, int titleId, String name, String extra, String id) {
		ListView l = page(mc, tab);
		waitUntil(() -> rows(l) == 1);
		assertEquals(name, text(row(l, 0), titleId));
		tapRow(l, 0);
		// next checks the extra without starting the screen, so mc stays in front for the cancel.
		assertEquals(id, next(mc).getStringExtra(extra));
		tap(row(l, 0), R.id.im_pop_btn);
		dialogClick(R.id.tv_bt1); // 取消收藏
		waitUntil(() -> rows(l) == 0);
	}

	@Test
	public void messages() {
		// User 2 comments on user 1's video 16 straight through the server, which gives user 1 one
		// reply.
		post("/userPublish/sendComments.do", "userid", "2", "my_videoid", "16", "meg", "说得真好");
		MainActivity main = xiaoming();
		View c = centre(main);
		MyNewsActivity replies = open(main, c, R.id.ll_center3);
		assertEquals("我的回复", title(replies));
		ListView l = list(replies);
		waitUntil(() -> rows(l) == 1);
		assertEquals("小红", text(row(l, 0), R.id.tv_name));
		// The reply text is shown with a leading colon.
		assertEquals(":说得真好", text(row(l, 0), R.id.tv_huifu));
		tapRow(l, 0);
		assertEquals("16", next(replies).getStringExtra("info_entity"));

		MyNewsActivity sys = open(main, c, R.id.ll_center4);
		ListView s = list(sys);
		// The system message list holds two entries; the first opens a detail page with its full
		// text.
		waitUntil(() -> rows(s) == 2);
		assertEquals("学习提醒", text(row(s, 0), R.id.tv_title));
		tapRow(s, 0);
		Activity detail = follow(sys);
		assertEquals("本周新增电影配音课程，快去试试吧。", text(root(detail), R.id.tv_content));
	}

	@Test
	public void gradedVideos() {
		// User 3, a teacher, grades two videos on the server before logging in.
		post("/index/giveVideoMark.do", "userid", "3", "my_videoid", "16", "grade", "90");
		post("/index/giveVideoMark.do", "userid", "3", "my_videoid", "17", "grade", "80");
		MainActivity main = startLoggedIn(3, "13900000001", "teacher");
		ScoringVideoActivity sv = open(main, centre(main), R.id.ll_center5);
		ListView l = list(sv);
		// Waits on the activity's own list field, which holds the loaded grades.
		waitUntil(() -> sv.list != null && sv.list.size() == 2);
		tapRow(l, 0);
		assertEquals(sv.list.get(0).getId(), next(sv).getStringExtra("info_entity"));
		// date filter: nothing graded from tomorrow on
		click(sv, R.id.tv_time);
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar t = Calendar.getInstance();
		t.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar months start at 0, the same count updateDate takes, so tomorrow is passed as it
		// is.
		dp.updateDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// No grade is dated from tomorrow on, so the list empties.
		waitUntil(() -> sv.list.isEmpty());
		// search by author
		SearchScoringActivity ss = open(sv, root(sv), R.id.rl_right_btn);
		EditText et = ss.findViewById(R.id.et_serach);
		et.setText("小红");
		// The search runs on the IME search action, as the keyboard's search key would fire it.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> ss.list.size() == 1);
		// Only video 17 matches that author.
		assertEquals("17", ss.list.get(0).getId());
	}

	@Test
	public void feedback() throws Exception {
		MainActivity main = xiaoming();
		SetupActivity setup = open(main, centre(main), R.id.ll_btn);
		FeedbackActivity fb = open(setup, root(setup), R.id.btn1);
		click(fb, R.id.tv_right);
		// An empty feedback is refused locally with a toast, and the screen stays open.
		assertEquals("请输入反馈的内容", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());
		edit(fb, R.id.et_content, "希望增加更多课程");
		click(fb, R.id.tv_right);
		waitUntil(fb::isFinishing);
		List<String[]> stored = field(field(server, "store"), "feedback");
		// The server keeps each feedback as a string array with the text at index 2.
		assertEquals("希望增加更多课程", stored.get(0)[2]);
	}

	@Test
	public void clearCache() throws IOException {
		// A file inside a subfolder and one at the top level check that clearing empties the whole
		// external files folder.
		File dir = context().getExternalFilesDir(null);
		new File(dir, "ZhuomeiRec").mkdirs();
		Files.write(new File(dir, "ZhuomeiRec/1.mp4").toPath(), PNG);
		Files.write(new File(dir, "a.txt").toPath(), PNG);
		MainActivity main = xiaoming();
		SetupActivity setup = open(main, centre(main), R.id.ll_btn);
		click(setup, R.id.btn2);
		dialogClick(R.id.tv_yes);
		waitUntil(() -> "数据清除完毕！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, dir.list().length);
	}

	// ---------- helpers, also for CentreRulesTest ----------

	/** Drops the ViewUtils singleton an earlier test made (it keeps that test's storage folder). */
	static void freshViewUtils() {
		ReflectionHelpers.setStaticField(ViewUtils.class, "instance", null);
	}

	/** The me tab's view, once the profile has arrived (the stored user lacks the avatar until then). */
	static View centre(MainActivity main) {
		click(main, R.id.tv_main_five);
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof CenterFragment) {
				waitUntil(() -> !text(f.getView(), R.id.tv_name).equals("未登录/注册"));
				return f.getView();
			}
		throw new AssertionError("no CenterFragment");
	}

	static MainActivity xiaoming() {
		// User 1, level student, is the account most tests here start as.
		return startLoggedIn(1, "13800000001", "student");
	}

	/** Taps id in v and starts the screen host opens. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity host, View v, int id) {
		tap(v, id);
		// The started intent is recorded on the host, not on the tapped view, so the host is what
		// follow waits on.
		return (T) follow(host);
	}

	static void tap(View v, int id) {
		v.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Unlike follow, this gives the next intent without starting its screen, for checking extras
	 * only.
	 */
	static Intent next(Activity a) {
		final Intent[] i = new Intent[1];
		waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Back on a after a screen it opened closed: paused, then resumed. */
	static void returnTo(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a made again from its saved state, as the system does after a configuration change or killing the app. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T restored(T a) {
		Bundle state = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
		return (T) Robolectric.buildActivity(a.getClass(), a.getIntent()).setup(state).get();
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void edit(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The list of a ViewPager page (MyVideoActivity, MyCollectActivity). */
	static ListView page(FragmentActivity a, int n) {
		// This is the tag FragmentPagerAdapter gives page n of the pager R.id.vp, so the page
		// fragment is found without going through the adapter.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + n);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The user lets go of the list after pulling it up at its end, where its mode allows that. */
	static void pullUp(ListView l) {
		// The ListView sits two levels below its PullToRefreshListView.
		PullToRefreshListView ptr = (PullToRefreshListView) l.getParent().getParent();
		// Fails at once when the list's mode does not allow pulling from the end.
		assertTrue(ptr.getMode().showFooterLoadingLayout());
		// Sets the drag state a real pull would leave, so the ACTION_UP below is taken as a
		// release that refreshes from the end.
		ReflectionHelpers.setField(ptr, "mIsBeingDragged", true);
		ReflectionHelpers.setField(ptr, "mState", PullToRefreshBase.State.RELEASE_TO_REFRESH);
		ReflectionHelpers.setField(ptr, "mCurrentMode", PullToRefreshBase.Mode.PULL_FROM_END);
		ptr.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int rows(ListView l) {
		// Counts the wrapped adapter, so header and footer views are left out.
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Data row i (the list's row i + 1: the pull-to-refresh header comes first). */
	static View row(ListView l, int i) {
		return l.getAdapter().getView(i + 1, null, l);
	}

	static void tapRow(ListView l, int i) {
		// Clicks at position i + 1 to skip the header.
		l.performItemClick(row(l, i), i + 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int icon(View row) {
		// The icon's resource id, compared with drawable constants in the tests.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_save)).getDrawable()).getCreatedFromResId();
	}

	static View dialog() {
		// Dialogs are found as the latest one shown, so a click goes to whichever dialog opened
		// last.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static void dialogClick(int id) {
		dialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}



	static int count(String path, String... kv) {
		// The length of the data.info array the server returns, used to check that its lists are
		// empty.
		return post(path, kv).getJSONObject("data").getJSONArray("info").size();
	}
}
