/*
 * Robolectric tests that drive the personal centre screens through their views and check the rules
 * they keep. A guest who taps the centre tab gets a login prompt instead of the tab, and the
 * password and name editors refuse bad input and stay open. A cancelled avatar pick starts
 * nothing, while a camera shot ends in a changed head portrait on the server. The message lists
 * split replies, audit results and system messages by user level, and the video tabs ask before
 * changing a video's privacy. Each test starts the app through helpers from the test base and the
 * jobs test, waits with waitUntil for server answers to reach the screen, and reads the server's
 * state back with post.
 */
package com.bm.zhm;

import static com.bm.zhm.CentreJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.conter.*;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.fragment.CenterFragment;
import com.bm.zhm.utils.Utils;
import com.bm.zhm.widget.Select_InputdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Rules the personal centre jobs rest on (issue 9). */
public class CentreRulesTest extends AppTestBase {

	@Test
	public void guestIsAskedToLogInForTheMeTab() {
		// Marks the app as already run, so the screen the launcher moves to is the login screen
		// that the next line follows.
		Utils.saveSharePre(AppKey.SP_KEY_IS_FIRST, false, context());
		Activity login = follow(start(LauncherActivity.class));
		click(login, R.id.tv_login_visitor);
		MainActivity main = (MainActivity) follow(login);
		// Taps the fifth tab, the centre, while logged in as a guest.
		click(main, R.id.tv_main_five);
		View d = dialog();
		assertEquals("您还未登录,请登录后进行操作", text(d, R.id.tv_content));
		assertEquals("去登录", text(d, R.id.tv_yes));
		// No CenterFragment may be attached, so the login gate must stop the tab before it is
		// built.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			assertFalse(f instanceof CenterFragment);
		// Confirming the dialog has to start LoginActivity rather than open the centre.
		dialogClick(R.id.tv_yes);
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void editorsRefuseBadInput() {
		MainActivity main = xiaoming();
		View c = centre(main);
		SetupActivity setup = open(main, c, R.id.ll_btn);
		RevisePasswordActivity rp = open(setup, root(setup), R.id.btn3);
		// Each case is old password, new password, repeated new password and the expected toast.
		// The cases are an empty form, a repeat that differs by one character, and a new password
		// too short, whose message is read from the app's login_pass string so the test follows
		// that resource.
		String[][] cases = { { "", "", "", "旧密码不能为空" }, { "abc123", "xyz789", "xyz788", "两次密码不一致" },
				{ "abc123", "ab", "ab", rp.getString(R.string.login_pass) } };
		for (String[] k : cases) {
			edit(rp, R.id.et_oldPassword, k[0]);
			edit(rp, R.id.et_new_password, k[1]);
			edit(rp, R.id.et_new_password_mk, k[2]);
			// btn_back is the editor's submit control here; every case is refused before anything
			// is sent.
			click(rp, R.id.btn_back);
			assertEquals(k[3], toast());
		}
		// After all three refusals the screen is still open.
		assertFalse(rp.isFinishing());
		// The server still accepts the old password, which shows that none of the refused
		// submissions changed it.
		assertEquals(1, post("/web/login.do", "account", "13800000001", "password", "abc123").getIntValue("status"));

		MyDatumActivity datum = open(main, c, R.id.content);
		View d = root(datum);
		NicknameActivity nick = open(datum, d, R.id.rl_l_signname);
		edit(nick, R.id.et_content, "");
		click(nick, R.id.btn_back);
		// The nickname toast is awaited rather than read at once, unlike the other editors'
		// toasts.
		waitUntil(() -> toast().equals("昵称不能为空"));
		assertFalse(nick.isFinishing());
		// The rl_l_nickname row opens the combined editor, whose empty-input message differs from
		// the nickname editor's.
		NicknameAndSignnameActivity sign = open(datum, d, R.id.rl_l_nickname);
		edit(sign, R.id.et_content, "");
		click(sign, R.id.btn_back);
		assertEquals("请输入昵称", toast());
		assertFalse(sign.isFinishing());
	}

	@Test
	public void avatarFromCameraAndCancelledPick() throws IOException {
		// Registers MediaScanner under the MediaStore authority so the app's media-store calls
		// reach it instead of a real provider.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		freshViewUtils();
		MainActivity main = xiaoming();
		MyDatumActivity datum = open(main, centre(main), R.id.content);
		click(datum, R.id.rl_phone);
		dialogClick(R.id.tv_bt2);
		IntentForResult pick = shadowOf(datum).getNextStartedActivityForResult();
		// Cancels the pick with no data Intent.
		shadowOf(datum).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// The latest dialog is still the choice dialog, so the cancelled result opened nothing
		// further.
		assertTrue(ShadowDialog.getLatestDialog() instanceof Select_InputdateDialog); // no upload started

		click(datum, R.id.rl_phone);
		dialogClick(R.id.tv_bt1); // 拍照
		IntentForResult cam = shadowOf(datum).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		// MediaScanner.scanned is set only once the app has called the provider, so this write
		// needs the capture flow to have reached it first.
		Files.write(MediaScanner.scanned.toPath(), PNG); // the camera writes the photo into the media row
		shadowOf(datum).receiveResult(cam.intent, Activity.RESULT_OK, null);
		// The head portrait path has to move off the seeded /head/u1.png, which happens only once
		// the photo is uploaded and saved.
		waitUntil(() -> !post("/person/centre.do", "userid", "1").getJSONObject("data").getString("headPortraitPath")
				.equals("/head/u1.png"));
	}

	/** The phone's media scanner: a camera intent with a file Uri is turned into a media row for that file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Static, so the test can read the path after the instance that Robolectric created has
		 * handled the call; it keeps the last value across tests.
		 */
		static File scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The call's argument is taken as the photo file's path.
			scanned = new File(arg);
			Bundle b = new Bundle();
			// Answers with one fixed media Uri under EXTRA_STREAM whatever the method or argument.
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return b;
		}

		/**
		 * Returning true lets the provider be set up; the members below are not used by these
		 * tests and answer null or 0.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void replyAndAuditRowsAndSystemMessagesByLevel() {
		// Makes video 16 public and has user 2 comment on it, so user 1 has exactly one reply and
		// one audit result.
		post("/person/setVideo2Public.do", "id", "16");
		post("/userPublish/sendComments.do", "userid", "2", "my_videoid", "16", "meg", "加油");
		MainActivity main = xiaoming();
		MyNewsActivity replies = open(main, centre(main), R.id.ll_center3);
		ListView l = list(replies);
		// Row 0 is the reply and row 1 the audit result, whose text names the approved video.
		waitUntil(() -> rows(l) == 2);
		assertEquals("我的消息", text(row(l, 0), R.id.tv_msg_huifu));
		assertEquals("审核结果", text(row(l, 1), R.id.tv_msg_huifu));
		assertEquals("您的视频《我的自我介绍》已通过审核", text(row(l, 1), R.id.tv_huifu));

		// User 3 is a teacher; the system message list depends on level, and the teacher's two
		// messages come in this order.
		MainActivity teacher = startLoggedIn(3, "13900000001", "teacher");
		MyNewsActivity sys = open(teacher, centre(teacher), R.id.ll_center4);
		ListView s = list(sys);
		waitUntil(() -> rows(s) == 2);
		assertEquals("评分任务", text(row(s, 0), R.id.tv_title));
		assertEquals("欢迎", text(row(s, 1), R.id.tv_title));
	}

	@Test
	public void videoTabsShowAuditAndAskBeforeChanging() {
		MainActivity main = startLoggedIn(2, "13800000002", "student");
		MyVideoActivity mv = open(main, centre(main), R.id.ll_btn2);
		// Page 0 is the public tab and page 1 the private tab; user 2 has one video in each.
		ListView pub = page(mv, 0), pri = page(mv, 1);
		waitUntil(() -> rows(pub) == 1 && rows(pri) == 1);
		assertEquals("已审核", text(row(pub, 0), R.id.tv_audit));
		assertEquals("私人练习", text(row(pri, 0), R.id.tv_name));
		// The audit label is hidden (INVISIBLE, so it still takes space) on private rows.
		assertEquals(View.INVISIBLE, row(pri, 0).findViewById(R.id.tv_audit).getVisibility());

		// For each tab, the label of the menu action and the text of the confirmation it leads to;
		// only going public mentions the audit.
		String[][] tabs = { { "设为私有", "确定将视频改为私有？" }, { "设为公开", "确定将视频改为公开？\n公开视频将会在后台审核后发布" } };
		ListView[] lists = { pub, pri };
		for (int i = 0; i < 2; i++) {
			tap(row(lists[i], 0), R.id.im_pop_btn);
			assertEquals(tabs[i][0], text(dialog(), R.id.tv_bt2));
			dialogClick(R.id.tv_bt2);
			assertEquals(tabs[i][1], text(dialog(), R.id.tv_content));
			// tv_no cancels, so neither video changes.
			dialogClick(R.id.tv_no);
		}
		// Cancelling starts no screen.
		assertNull(shadowOf(mv).getNextStartedActivity());
		// Each tab's list was requested exactly once, so opening and cancelling the confirmation
		// did not reload it.
		assertEquals(1, count("/person/myVideo.do", "currentUserid", "2", "authority", "1"));
		assertEquals(1, count("/person/myVideo.do", "currentUserid", "2", "authority", "2"));
		ListView again = page(restored(mv), 1); // the private tab, once the system has made the screen again
		waitUntil(() -> rows(again) == 1);
		assertEquals("私人练习", text(row(again, 0), R.id.tv_name));
	}
}
