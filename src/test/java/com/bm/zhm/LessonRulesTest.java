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
import android.widget.GridView;

import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.PreviewSoundActivity;
import com.bm.zhm.activity.VideoClassDetailActivity;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Rules under the lesson jobs: the level check, preview only when all is recorded, a failed publish. */
public class LessonRulesTest extends AppTestBase {

	/** A guest (level tourist) may open 问候与介绍 (tourist,student,teacher) but not 点餐 (student,teacher). */
	@Test
	public void levelCheck() {
		Utils.saveSharePre(AppKey.SP_KEY_IS_FIRST, false, context());
		Activity login = follow(start(LauncherActivity.class));
		click(login, R.id.tv_login_visitor);
		MainActivity main = (MainActivity) follow(login);
		GridView grid = lessonsTab(main);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_image).performClick();
		Activity list = follow(main);

		row(list, R.id.video_list_listView, 1).findViewById(R.id.video_image).performClick();
		assertEquals("暂无权限", toast());
		assertNull(shadowOf(list).getNextStartedActivity());

		row(list, R.id.video_list_listView, 0).findViewById(R.id.video_image).performClick();
		assertEquals(VideoClassDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void previewRefusedUntilAllRecorded() {
		VideoClassDetailActivity detail = downloaded(openLesson(1, 0));
		record(detail, 1);
		confirm(detail, R.id.bt_preview);
		assertEquals("未录制全部", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** Lost recordings (the upload cannot start) and a refusal in the storage callback both end in the message. */
	@Test
	public void publishFailure() throws Exception {
		// an account the server no longer knows: its callback refuses the clip
		VideoClassDetailActivity detail = downloaded(openLesson(startLoggedIn(99, "13800000099", "student"), 1, 0));
		PreviewSoundActivity preview = preview(recordAll(detail));
		for (VideoRecordEntity e : detail.list)
			new File(e.getRecordPath()).delete();
		click(preview, R.id.bt_release);
		waitUntil(() -> "发布失败，请重试".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		for (VideoRecordEntity e : detail.list)
			Files.write(new File(e.getRecordPath()).toPath(), "AAC".getBytes());
		click(preview, R.id.bt_release);
		waitUntil(() -> "发布失败，请重试".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(preview).getNextStartedActivity());
	}
}
