/*
 * Checks the rules around the lesson flow, reusing LessonJobsTest's static helpers: a guest may
 * open only lessons open to its level, play and collect must wait for a slow detail, and preview
 * is refused until each segment is recorded. It also covers publishing after failed uploads. Slow
 * loading comes from filling the HttpUtils thread pool, and failed uploads from deleting take
 * files or using an account the server refuses.
 */
package com.bm.zhm;

import static com.bm.zhm.LessonJobsTest.confirm;
import static com.bm.zhm.LessonJobsTest.downloaded;
import static com.bm.zhm.LessonJobsTest.lessonsTab;
import static com.bm.zhm.LessonJobsTest.openLesson;
import static com.bm.zhm.LessonJobsTest.preview;
import static com.bm.zhm.LessonJobsTest.record;
import static com.bm.zhm.LessonJobsTest.recordAll;
import static com.bm.zhm.LessonJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.PreviewSoundActivity;
import com.bm.zhm.activity.VideoClassDetailActivity;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.utils.Utils;

import com.lidroid.xutils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Rules under the lesson jobs: the level check, preview only when all is recorded, a failed publish. */
public class LessonRulesTest extends AppTestBase {

	/** A guest (level tourist) may open 问候与介绍 (tourist,student,teacher) but not 点餐 (student,teacher). */
	@Test
	public void levelCheck() {
		// With the first-run flag cleared, the launcher's next screen is login, and
		// tv_login_visitor enters as a guest.
		Utils.saveSharePre(AppKey.SP_KEY_IS_FIRST, false, context());
		Activity login = follow(start(LauncherActivity.class));
		click(login, R.id.tv_login_visitor);
		MainActivity main = (MainActivity) follow(login);
		GridView grid = lessonsTab(main);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_image).performClick();
		Activity list = follow(main);

		// Row 1 is refused: a toast appears and no activity is started.
		row(list, R.id.video_list_listView, 1).findViewById(R.id.video_image).performClick();
		assertEquals("暂无权限", toast());
		assertNull(shadowOf(list).getNextStartedActivity());

		row(list, R.id.video_list_listView, 0).findViewById(R.id.video_image).performClick();
		assertEquals(VideoClassDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** On a slow network play and collect wait for the course detail; leaving the page ends its timer. */
	@Test
	public void lessonBeforeDetailAndAfterLeaving() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		GridView grid = lessonsTab(main);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_image).performClick();
		Activity list = follow(main);
		View lesson = row(list, R.id.video_list_listView, 0);
		// the three request threads are busy: the detail request waits
		CountDownLatch busy = new CountDownLatch(1);
		// EXECUTOR is private in HttpUtils and read by reflection; three tasks waiting on the
		// latch hold its threads for up to 10 s.
		ExecutorService pool = ReflectionHelpers.getStaticField(HttpUtils.class, "EXECUTOR");
		for (int i = 0; i < 3; i++)
			pool.execute(() -> { try { busy.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { } });
		lesson.findViewById(R.id.video_image).performClick();
		ActivityController<VideoClassDetailActivity> ctl = Robolectric.buildActivity(VideoClassDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		VideoClassDetailActivity detail = ctl.get();
		// Play and collect are tapped while lessEntity is still null, and the test requires
		// neither to throw.
		click(detail, R.id.play_image);
		click(detail, R.id.rl_right_next);
		// Releasing the latch frees the threads, so the queued detail request runs.
		busy.countDown();
		waitUntil(() -> detail.lessEntity != null);
		// The private timer thread is read first so that its end can be awaited after destroy.
		Thread timer = field(detail, "delaythread");
		ctl.pause().stop().destroy();
		waitUntil(() -> !timer.isAlive());
	}

	@Test
	public void previewRefusedUntilAllRecorded() {
		VideoClassDetailActivity detail = downloaded(openLesson(1, 0));
		record(detail, 1);
		// Only segment 1 is recorded, so confirming preview must show '未录制全部' and start nothing.
		confirm(detail, R.id.bt_preview);
		assertEquals("未录制全部", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** 发布 again after a failed try publishes the dub once. */
	@Test
	public void releaseAgainPublishesOnce() throws Exception {
		VideoClassDetailActivity detail = downloaded(openLesson(1, 0));
		PreviewSoundActivity preview = preview(recordAll(detail));
		// The user's video count from the centre endpoint before publishing is the baseline.
		int videos = post("/person/centre.do", "userid", "1").getJSONObject("data").getIntValue("videos");
		File take = new File(detail.list.get(0).getRecordPath());
		// Deleting the first take makes the first release fail, and rewriting it lets the second
		// succeed, so the count must rise by exactly one.
		take.delete();
		click(preview, R.id.bt_release);
		waitUntil(() -> "发布失败，请重试".equals(toast()));
		Files.write(take.toPath(), "AAC".getBytes());
		click(preview, R.id.bt_release);
		follow(preview);
		assertEquals(videos + 1, post("/person/centre.do", "userid", "1").getJSONObject("data").getIntValue("videos"));
	}

	/** Lost recordings (the upload cannot start) and a refusal in the storage callback both end in the message. */
	@Test
	public void publishFailure() throws Exception {
		// an account the server no longer knows: its callback refuses the clip
		VideoClassDetailActivity detail = downloaded(openLesson(startLoggedIn(99, "13800000099", "student"), 1, 0));
		PreviewSoundActivity preview = preview(recordAll(detail));
		// With every take deleted the upload cannot start, and the message must appear with the
		// progress dialog closed.
		for (VideoRecordEntity e : detail.list)
			new File(e.getRecordPath()).delete();
		click(preview, R.id.bt_release);
		waitUntil(() -> "发布失败，请重试".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Toasts are reset so that the next wait sees a new message and not the first one.
		ShadowToast.reset();
		for (VideoRecordEntity e : detail.list)
			Files.write(new File(e.getRecordPath()).toPath(), "AAC".getBytes());
		click(preview, R.id.bt_release);
		waitUntil(() -> "发布失败，请重试".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		// After idling nothing has been started, so the refused callback did not lead to the
		// success screen.
		assertNull(shadowOf(preview).getNextStartedActivity());
	}
}
