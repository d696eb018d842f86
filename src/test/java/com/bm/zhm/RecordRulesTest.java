/*
 * Checks the rules around recording and publishing: when the tips dialog shows, which titles the
 * publish screen refuses, how upload failures are reported, cancelling a take by sliding up, and
 * retaking when the camera cannot be opened. The tests reuse RecordJobsTest's recordAndUse, touch
 * and recorded, so they share its record, wait and publish steps. BusyCamera is a Robolectric
 * shadow that makes every Camera.open throw, and it applies only to the test whose Config
 * registers it.
 */
package com.bm.zhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.RecordVideoActivity;
import com.bm.zhm.activity.RecordVideoPublishActivity;
import com.bm.zhm.manager.MediaRecorderManager;
import com.yixia.weibo.sdk.model.MediaObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Rules under recording and publishing: the tips dialog, the title check, upload failures. */
public class RecordRulesTest extends AppTestBase {

	@Test
	public void tipsShowUntilConfirmedTicked() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		// openRecord returns the new tips dialog, or null when no new dialog appeared.
		Dialog tips = openRecord(main);
		assertTrue(tips.isShowing());
		tips.findViewById(R.id.tv_tips_make_sure).performClick(); // 未勾选
		assertFalse(tips.isShowing());

		// Confirming without ticking the box leaves the tips on, so the next visit shows them
		// again.
		tips = openRecord(main);
		assertTrue(tips.isShowing());
		tips.findViewById(R.id.cb_tips_yellow).performClick();
		tips.findViewById(R.id.tv_tips_make_sure).performClick();

		// Null means the latest dialog is still the earlier one: once the box was ticked, no tips
		// showed.
		assertNull(openRecord(main));
	}

	@Test
	public void titleRequiredWithoutSpecialChars() {
		RecordVideoPublishActivity pub = RecordJobsTest.recordAndUse(startLoggedIn(1, "13800000001", "student"));
		// An empty title gets its own toast, different from the special-character one.
		commit(pub, "");
		assertEquals("请录入影片名称", toast());
		// Each of <, >, ' and & is refused, also after a line break; the title doubles as the
		// assertion message, so a failure names the input.
		for (String t : new String[] { "a<b", "a>b", "it's", "A&B", "第一行\n第二行<" }) {
			commit(pub, t);
			assertEquals(t, "不能录入特殊字符", toast());
		}
		// 未开始上传
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No screen was started, so a refused title never leaves the publish screen.
		assertNull(shadowOf(pub).getNextStartedActivity());
	}

	@Test
	public void uploadFailureSaysRetry() {
		// 服务器不认识的用户: 存储回调拒收
		RecordVideoPublishActivity pub = RecordJobsTest.recordAndUse(startLoggedIn(99, "13800000099", "student"));
		// Counting toasts before the commit lets the wait catch the new toast, because the same
		// text could be left over from earlier.
		int n = ShadowToast.shownToastCount();
		commit(pub, "我的视频");
		waitUntil(() -> ShadowToast.shownToastCount() > n);
		assertEquals("发布失败，请重试", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 文件没了: 上传本身失败
		assertTrue(new File(((MediaObject) field(pub, "mMediaObject")).getOutputVideoPath()).delete());
		int m = ShadowToast.shownToastCount();
		commit(pub, "我的视频");
		waitUntil(() -> ShadowToast.shownToastCount() > m);
		assertEquals("发布失败，请重试", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(pub).getNextStartedActivity());
		// After a failure the screen stays open, so the user can retry.
		assertFalse(pub.isFinishing());
	}

	/** Sliding up past the cancel offset drops the take; the next one is saved alone. */
	@Test
	public void slideUpCancelsTake() throws Exception {
		RecordVideoActivity rec = openRecorder();
		RecordJobsTest.touch(rec, MotionEvent.ACTION_DOWN);
		// A y of -110 moves the finger above the button, past the cancel offset.
		RecordJobsTest.touch(rec, MotionEvent.ACTION_MOVE, -110);
		RecordJobsTest.touch(rec, MotionEvent.ACTION_UP);
		MediaObject obj = ((MediaRecorderManager) field(rec, "mMediaRecorderManager")).getObj();
		assertFalse(rec.findViewById(R.id.tv_use_record_video).isShown());
		// No output file means the cancelled take was never encoded.
		assertFalse(new File(obj.getOutputVideoPath()).exists());

		RecordJobsTest.touch(rec, MotionEvent.ACTION_DOWN);
		RecordJobsTest.touch(rec, MotionEvent.ACTION_UP);
		RecordJobsTest.recorded(rec);
		// The part counter still counted the dropped take, so the saved file begins with part 1.
		assertEquals("part 1", new String(Files.readAllBytes(new File(obj.getOutputVideoPath()).toPath()), "UTF-8").substring(0, 6));
	}

	/** A camera held by another app: 重拍 leaves the preview blank, and recording still works. */
	@Test
	@Config(shadows = BusyCamera.class)
	public void reRecordWithBusyCamera() {
		RecordVideoActivity rec = openRecorder();
		RecordJobsTest.touch(rec, MotionEvent.ACTION_DOWN);
		RecordJobsTest.touch(rec, MotionEvent.ACTION_UP);
		RecordJobsTest.recorded(rec);
		// With the camera unavailable, 重拍 must still reset the progress and let the next take
		// finish.
		click(rec, R.id.tv_re_record);
		assertEquals(0, ((ProgressBar) rec.findViewById(R.id.record_progressbar)).getProgress());
		RecordJobsTest.touch(rec, MotionEvent.ACTION_DOWN);
		RecordJobsTest.touch(rec, MotionEvent.ACTION_UP);
		RecordJobsTest.recorded(rec);
	}

	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int cameraId) {
			// The exception carries the message a camera held elsewhere produces, and it is thrown
			// for any cameraId.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	private static RecordVideoActivity openRecorder() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		click(main, R.id.tv_main_three);
		RecordVideoActivity rec = (RecordVideoActivity) follow(main);
		// The tips are confirmed without ticking the box; this expects the dialog to exist and
		// fails if the latest dialog is null.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_make_sure).performClick();
		return rec;
	}

	/** Centre tab → the record screen; returns the tips dialog it shows, or null. */
	private static Dialog openRecord(MainActivity main) {
		// The dialog from before the click is kept, so an older dialog is not mistaken for a new
		// one.
		Dialog before = ShadowDialog.getLatestDialog();
		click(main, R.id.tv_main_three);
		follow(main);
		Dialog d = ShadowDialog.getLatestDialog();
		return d == before ? null : d;
	}

	private static void commit(RecordVideoPublishActivity pub, String title) {
		((EditText) pub.findViewById(R.id.et_search_text)).setText(title);
		click(pub, R.id.bt_commit);
	}

}
