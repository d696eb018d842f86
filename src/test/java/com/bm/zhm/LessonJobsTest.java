/*
 * Drives the lessons and dubbing flow under Robolectric, from the lessons tab of MainActivity
 * through a category's list and a lesson's screen to recording, preview and publishing, and checks
 * what the screens and media shadows show. The static helpers chain into one path that the other
 * test class reuses. lessonsTab fills the grid, openLesson clicks through to
 * VideoClassDetailActivity and waits for its lessEntity, and downloaded taps play once to fetch
 * the video. record and recordAll take segments and write their files, and preview or previewCtl
 * confirm the dialog and build PreviewSoundActivity. Most steps click and then idle the main
 * looper or poll a condition, so each assertion sees the work the click posted.
 */
package com.bm.zhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bm.zhm.activity.ClassSearchActivity;
import com.bm.zhm.activity.ClassSearchResultActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.PreviewSoundActivity;
import com.bm.zhm.activity.ReleaseSuccessActivity;
import com.bm.zhm.activity.VideoClassDetailActivity;
import com.bm.zhm.activity.VideoListActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.entity.VideoRecordEntity;
import com.bm.zhm.utils.Utils;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Lessons and dubbing (issue 7): from the lessons tab through a lesson's screen to the published dub. */
public class LessonJobsTest extends AppTestBase {

	@Test
	public void categories() {
		GridView grid = lessonsTab(startLoggedIn(1, "13800000001", "student"));
		// getView is called on the adapter with no convert view, so the row is built fresh and its
		// texts can be read before the grid lays out its children; position 1 is the second
		// category.
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("电影配音", text(row, R.id.item_movie_type));
		assertEquals("1视频", text(row, R.id.item_movie_number));
		// the picture comes from the server's /img
		waitUntil(() -> grid.getChildCount() > 1
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.item_image)).getDrawable() instanceof GlideBitmapDrawable);
	}

	@Test
	public void categoryLessons() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		GridView grid = lessonsTab(main);
		// The first category's image is clicked on a freshly built row rather than through the
		// grid's item click, and it opens that category's lesson list.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_image).performClick();
		VideoListActivity list = (VideoListActivity) follow(main);
		assertEquals("日常口语", title(list));
		assertEquals("问候与介绍", text(row(list, R.id.video_list_listView, 0), R.id.video_name));
		View second = row(list, R.id.video_list_listView, 1);
		assertEquals("点餐", text(second, R.id.video_name));
		second.findViewById(R.id.video_image).performClick();
		VideoClassDetailActivity detail = (VideoClassDetailActivity) follow(list);
		// The lesson screen fills lessEntity only once its detail arrives, so the title is read
		// after waiting for it.
		waitUntil(() -> detail.lessEntity != null);
		assertEquals("点餐", text(detail, R.id.tv_video_title));
	}

	@Test
	public void searchLessons() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		lessonsTab(main);
		// rl_right on the lessons tab opens the search screen.
		click(main, R.id.rl_right);
		ClassSearchResultActivity search = (ClassSearchResultActivity) follow(main);
		search("狮子", search);
		View row = row(search, R.id.lv_listView, 0);
		assertEquals("狮子王片段", text(row, R.id.video_name));
		row.findViewById(R.id.video_image).performClick();
		VideoClassDetailActivity detail = (VideoClassDetailActivity) follow(search);
		waitUntil(() -> detail.lessEntity != null);
		assertEquals("狮子王片段", text(detail, R.id.tv_video_title));

		// A query with no match is expected to end in the '暂无数据' toast, which is polled for
		// because the answer arrives later.
		search("没有这个课", search);
		waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchScreenHandsOnItsText() {
		ClassSearchActivity a = start(ClassSearchActivity.class);
		search("狮子", a);
		// The started intent is taken and built by hand into ClassSearchResultActivity, so the
		// results prove the query travels in that intent.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertNull(shadowOf(a).getNextStartedActivity()); // one screen for one enter
		ClassSearchResultActivity r = start(ClassSearchResultActivity.class, it);
		assertEquals("狮子王片段", text(row(r, R.id.lv_listView, 0), R.id.video_name));
	}

	@Test
	public void openLesson() {
		VideoClassDetailActivity detail = openLesson(1, 0);
		assertEquals("课程详情", title(detail));
		assertEquals("狮子王片段", text(detail, R.id.tv_video_title));
		// getCreatedFromResId tells which drawable the star was made from; collection_star is the
		// not-collected state that collectLesson toggles away from and back to.
		assertEquals(R.drawable.collection_star, shadowOf(((ImageView) detail.findViewById(R.id.rl_right_next)).getDrawable()).getCreatedFromResId());
		ListView segs = detail.findViewById(R.id.listView);
		// Lesson 0 of category 1 has two segments, and row 1 is the second.
		assertEquals(2, segs.getAdapter().getCount());
		View seg = segs.getAdapter().getView(1, null, segs);
		assertEquals("Hakuna Matata!", text(seg, R.id.tv_english));
		assertEquals("无忧无虑！", text(seg, R.id.tv_chinese));
		assertEquals("00:02", text(seg, R.id.time));
		// cover from the server; share opens its dialog
		waitUntil(() -> ((ImageView) detail.findViewById(R.id.video_image)).getDrawable() instanceof GlideBitmapDrawable);
		// rl_right is the share button; the check reads the latest dialog the shadow recorded.
		click(detail, R.id.rl_right);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void downloadLessonVideo() throws Exception {
		VideoClassDetailActivity detail = openLesson(1, 0);
		// The video is stored under the app's sdcard path in ZhuomeiRec, named after the lesson
		// file, and it must not exist yet so that the first tap on play_image downloads instead of
		// playing.
		File f = new File(Utils.getSdcardPath(detail) + "/ZhuomeiRec/lesson_lion.mp4");
		assertFalse(f.exists());
		click(detail, R.id.play_image);
		waitUntil(() -> "下载成功".equals(toast()));
		// The file must hold exactly the bytes the server sends for that name, read back as UTF-8.
		assertEquals("ZHM placeholder media lesson_lion.mp4", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		// The download must leave the lesson screen open.
		assertFalse(detail.isFinishing());
	}

	@Test
	public void playLessonVideo() {
		VideoClassDetailActivity detail = downloadedLesson();
		click(detail, R.id.play_image);
		assertTrue(player(detail).isPlaying());
		assertEquals(View.GONE, detail.findViewById(R.id.play_image).getVisibility());
		// The end time and the seek bar's max both come from the 20000 ms length: 20000 ms shows
		// as 00:20.
		assertEquals("00:20", text(detail, R.id.tv_end_time));
		SeekBar bar = detail.findViewById(R.id.sb_video_progress);
		assertEquals(20000, bar.getMax());
		// idleFor moves the shadow main looper's clock 2 s ahead so the progress ticks run; the
		// bar then reaches 2000 ms, shown as 00:02.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil(() -> bar.getProgress() >= 2000);
		assertEquals("00:02", text(detail, R.id.tv_start_time));
		// a tap on the video pauses it; play goes on from there
		click(detail, R.id.video_view);
		assertFalse(player(detail).isPlaying());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.play_image).getVisibility());
		click(detail, R.id.play_image);
		// assertAt accepts 2000 to 2099 ms, so resuming must continue from the paused point and
		// not from zero.
		assertAt(2000, player(detail));
	}

	@Test
	public void dubSegment() {
		VideoClassDetailActivity detail = downloadedLesson();
		// Preview is disabled while nothing is recorded, and it is enabled once both segments are.
		assertFalse(detail.findViewById(R.id.bt_preview).isEnabled());
		// the second segment, 00:00:03–00:00:05
		click(segRow(detail, 1), R.id.record);
		// The recorder is a private field read by reflection, and its shadow exposes the state,
		// source, max duration and output path that the recording set up.
		ShadowMediaRecorder rec = shadowOf((MediaRecorder) ReflectionHelpers.getField(detail, "mMediaRecorder"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, rec.getAudioSource());
		// The max duration is the segment length: 5000 − 3000 = 2000 ms.
		assertEquals(2000, rec.getMaxDuration());
		// The take for segment index 1 is written to 1.mp3 in ZhuomeiRec.
		assertEquals(Utils.getSdcardPath(detail) + "/ZhuomeiRec/1.mp3", rec.getOutputPath());
		MediaPlayer video = player(detail);
		assertTrue(video.isPlaying());
		// While recording, the video plays muted from the segment start at 3000 ms.
		assertAt(3000, video);
		assertEquals(0f, shadowOf(video).getLeftVolume(), 0);
		waitRecorded(detail);
		// When the take ends only segment 1's progress bar is full (100), segment 0's stays at 0,
		// and the video has stopped.
		assertEquals(100, ((ProgressBar) segRow(detail, 1).findViewById(R.id.progressbar)).getProgress());
		assertEquals(0, ((ProgressBar) segRow(detail, 0).findViewById(R.id.progressbar)).getProgress());
		assertFalse(video.isPlaying());

		// Recording segment 0 as well completes the set, which enables preview.
		record(detail, 0);
		assertTrue(detail.findViewById(R.id.bt_preview).isEnabled());
	}

	@Test
	public void hearSegment() {
		VideoClassDetailActivity detail = downloadedLesson();
		record(detail, 1);
		// the original: the lesson video from the segment start, with its sound
		segRow(detail, 1).findViewById(R.id.play).performClick();
		// The play button opens a chooser dialog: tv_bt1 plays the lesson video and tv_bt2 plays
		// the user's take.
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose.isShowing());
		click(choose.findViewById(R.id.tv_bt1));
		assertFalse(choose.isShowing());
		MediaPlayer video = player(detail);
		assertTrue(video.isPlaying());
		assertAt(3000, video);
		// A left volume of 1 means the lesson's own sound is on, unlike the 0 used while
		// recording.
		assertEquals(1f, shadowOf(video).getLeftVolume(), 0);
		// my recording, over the muted video
		segRow(detail, 1).findViewById(R.id.play).performClick();
		choose.findViewById(R.id.tv_bt2).performClick();
		// The take plays in a second private player, mediaPlayer, whose source must be the
		// segment's record path while the video player stays muted.
		MediaPlayer mine = ReflectionHelpers.getField(detail, "mediaPlayer");
		assertTrue(mine.isPlaying());
		assertEquals(DataSource.toDataSource(detail.list.get(1).getRecordPath()), shadowOf(mine).getDataSource());
		assertEquals(0f, shadowOf(player(detail)).getLeftVolume(), 0);
	}

	@Test
	public void previewDub() {
		// The preview is built with 20000 ms registered as the lesson file's duration, hence the
		// 00:20 end time.
		PreviewSoundActivity preview = preview(recordAll(downloadedLesson()));
		assertEquals("预览配音", title(preview));
		assertEquals("狮子王片段", text(preview, R.id.tv_video_title));
		assertEquals("00:20", text(preview, R.id.tv_end_time));
		click(preview, R.id.play_image);
		MediaPlayer video = player(preview);
		assertTrue(video.isPlaying());
		// at 00:00 the first recording is dropped in and the video is muted
		waitUntil(() -> ReflectionHelpers.getField(preview, "mediaPlayer") != null
				&& shadowOf((MediaPlayer) ReflectionHelpers.getField(preview, "mediaPlayer")).getDataSource() != null);
		MediaPlayer clip = ReflectionHelpers.getField(preview, "mediaPlayer");
		// The first clip is 0.mp3, the take of segment 0.
		assertEquals(DataSource.toDataSource(Utils.getSdcardPath(preview) + "/ZhuomeiRec/0.mp3"), shadowOf(clip).getDataSource());
		assertTrue(clip.isPlaying());
		assertEquals(0f, shadowOf(video).getLeftVolume(), 0);
	}

	/** Leaving and coming back pauses and goes on; a take shorter than its segment plays once; leaving ends the ticks. */
	@Test
	public void previewAcrossLeaving() {
		VideoClassDetailActivity detail = recordAll(downloadedLesson());
		// Registering 1000 ms for segment 0's take makes the shadow player treat it as shorter
		// than its segment, so it has ended by the 1500 ms point checked below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail.list.get(0).getRecordPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<PreviewSoundActivity> ctl = previewCtl(detail);
		PreviewSoundActivity preview = ctl.get();
		click(preview, R.id.play_image);
		waitUntil(() -> ((MediaPlayer) ReflectionHelpers.getField(preview, "mediaPlayer")).isPlaying());
		MediaPlayer video = player(preview), clip = ReflectionHelpers.getField(preview, "mediaPlayer");
		// Controller pause runs the screen's pause step, and both players must stop; resume must
		// start both again.
		ctl.pause();
		assertFalse(video.isPlaying() || clip.isPlaying());
		ctl.resume();
		assertTrue(video.isPlaying() && clip.isPlaying());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		SeekBar bar = preview.findViewById(R.id.sb_video_progress);
		waitUntil(() -> bar.getProgress() >= 1500);
		assertFalse(clip.isPlaying());
		// After the take ends, the video's sound is back at full volume.
		assertEquals(1f, shadowOf(video).getLeftVolume(), 0);

		// The tick thread is read before destroy so that its end can be awaited afterwards.
		Thread ticks = ReflectionHelpers.getField(preview, "delaythread");
		ctl.pause().stop().destroy();
		waitUntil(() -> !ticks.isAlive());
	}

	@Test
	public void publishDub() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		// The same main instance is kept so that the test can go back to its tabs after
		// publishing.
		VideoClassDetailActivity detail = recordAll(downloaded(openLesson(main, 1, 0)));
		PreviewSoundActivity preview = preview(detail);
		click(preview, R.id.sb_power); // 公开
		click(preview, R.id.bt_release);
		ReleaseSuccessActivity done = (ReleaseSuccessActivity) follow(preview);
		assertEquals("发布成功", title(done));
		// Publishing opens ReleaseSuccessActivity and finishes the preview screen.
		assertTrue(preview.isFinishing());

		// my videos, public tab: the dub of that lesson; its detail plays my clips in order
		click(main, R.id.tv_main_five);
		// tv_main_five is the center tab, and ll_btn2 opens the user's own videos.
		click(main, R.id.ll_btn2);
		Activity mine = follow(main);
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		View dub = row(mine, R.id.pull_refresh_list, 0);
		assertEquals("狮子王片段", text(dub, R.id.tv_name));
		// Position 1 counts the header row that row() skips.
		lv.performItemClick(dub, 1, 1);
		VideoDetailActivity watch = (VideoDetailActivity) follow(mine);
		// videoLrs is set once the dub's detail has loaded, and play is tapped only after that.
		waitUntil(() -> ReflectionHelpers.getField(watch, "videoLrs") != null);
		click(watch, R.id.iv_movie_play_img);
		MediaPlayer clip = ReflectionHelpers.getField(watch, "mediaPlayer");
		assertTrue(clip.isPlaying());
		// The published clips play from storage addresses, not from local files, and stored()
		// builds the expected one.
		assertEquals(stored(detail.list.get(0)), shadowOf(clip).getDataSource());
		// Advancing 20 s, the whole lesson length, moves playback past segment 0, so reading the
		// field again yields the player for segment 1's clip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		clip = ReflectionHelpers.getField(watch, "mediaPlayer");
		assertEquals(stored(detail.list.get(1)), shadowOf(clip).getDataSource());
	}

	@Test
	public void collectLesson() {
		VideoClassDetailActivity detail = openLesson(1, 0);
		ImageView star = detail.findViewById(R.id.rl_right_next);
		star.performClick();
		// Each tap toggles the collected state, and the toast and the star's drawable change
		// together, so both are awaited.
		waitUntil(() -> "收藏成功".equals(toast()) && shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection);
		star.performClick();
		waitUntil(() -> "已取消收藏".equals(toast()) && shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.collection_star);
	}

	// ---------- helpers ----------

	/** The lessons tab of main, once its grid is filled. */
	static GridView lessonsTab(MainActivity main) {
		// tv_main_four selects the lessons tab; the grid sits inside a PullToRefreshGridView, so
		// the real GridView is unwrapped.
		click(main, R.id.tv_main_four);
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.gridView)).getRefreshableView();
		// Returning only once the adapter has rows lets callers call getView at once.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	/** From the start as 小明: lessons tab → category → lesson. */
	static VideoClassDetailActivity openLesson(int category, int lesson) {
		return openLesson(startLoggedIn(1, "13800000001", "student"), category, lesson);
	}

	/**
	 * category is the zero-based grid position and lesson the zero-based row in the list after its
	 * header.
	 */
	static VideoClassDetailActivity openLesson(MainActivity main, int category, int lesson) {
		GridView grid = lessonsTab(main);
		grid.getAdapter().getView(category, null, grid).findViewById(R.id.item_image).performClick();
		Activity list = follow(main);
		row(list, R.id.video_list_listView, lesson).findViewById(R.id.video_image).performClick();
		VideoClassDetailActivity detail = (VideoClassDetailActivity) follow(list);
		waitUntil(() -> detail.lessEntity != null);
		return detail;
	}

	/** 狮子王片段 with its video downloaded (a lesson control while the file is missing). */
	static VideoClassDetailActivity downloadedLesson() {
		return downloaded(openLesson(1, 0));
	}

	/**
	 * The first tap on play_image downloads while the file is missing; waiting for '下载成功' makes
	 * later taps play the video.
	 */
	static VideoClassDetailActivity downloaded(VideoClassDetailActivity detail) {
		click(detail, R.id.play_image);
		waitUntil(() -> "下载成功".equals(toast()));
		return detail;
	}

	/** Records segment i through its row; the file appears as the device's recorder would write it. */
	static void record(VideoClassDetailActivity detail, int i) {
		segRow(detail, i).findViewById(R.id.record).performClick();
		waitRecorded(detail);
	}

	/**
	 * The end of a take is marked by the screen clearing mMediaRecorder. Then 'AAC' bytes are
	 * written to every entity flagged as recorded, so earlier takes are rewritten too and
	 * unrecorded ones are left alone.
	 */
	static void waitRecorded(VideoClassDetailActivity detail) {
		waitUntil(() -> ReflectionHelpers.getField(detail, "mMediaRecorder") == null);
		for (VideoRecordEntity e : detail.list)
			if (e.isRecord())
				try {
					Files.write(new File(e.getRecordPath()).toPath(), "AAC".getBytes());
				} catch (Exception ex) {
					// The method declares no exceptions, so an IO failure is rethrown unchecked
					// and fails the test.
					throw new RuntimeException(ex);
				}
	}

	/**
	 * Segment 0 is recorded before segment 1, and each record waits for its take to end before the
	 * next starts.
	 */
	static VideoClassDetailActivity recordAll(VideoClassDetailActivity detail) {
		record(detail, 0);
		record(detail, 1);
		return detail;
	}

	/** bt_preview → "是否确认录制完成" → yes; the lesson file's length as the device reads it. */
	static PreviewSoundActivity preview(VideoClassDetailActivity detail) {
		return previewCtl(detail).get();
	}

	static ActivityController<PreviewSoundActivity> previewCtl(VideoClassDetailActivity detail) {
		// The duration must be registered before the preview screen is built, because that screen
		// reads the lesson file's length when it starts.
		ShadowMediaMetadataRetriever.addMetadata(Utils.getSdcardPath(detail) + "/ZhuomeiRec/lesson_lion.mp4",
				MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
		confirm(detail, R.id.bt_preview);
		// The intent the lesson screen started is built into an activity by hand, and setup takes
		// it through creation to resumed and visible.
		return Robolectric.buildActivity(PreviewSoundActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
	}

	/** Clicks id, then yes in the MyYesNoDialog it opens. */
	static void confirm(Activity a, int id) {
		click(a, id);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
		// Idling runs what the yes button posted, such as the preview check or the start of the
		// next screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void search(String text, Activity a) {
		EditText edit = a.findViewById(R.id.et_search);
		// the user taps the field (the host's shadow keeps the focused view itself)
		edit.requestFocus();
		shadowOf(a).setCurrentFocus(edit);
		edit.setText(text);
		// Enter is sent as a down and an up event; searchScreenHandsOnItsText checks that the pair
		// starts only one screen.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Where the storage serves an uploaded recording. */
	static DataSource stored(VideoRecordEntity e) {
		// The address is the server's base URL, then /root-1/, then the record's name.
		return DataSource.toDataSource(server.baseUrl() + "/root-1/" + e.getRecordName());
	}

	/** The player is at ms, give or take the host clock's few ticks. */
	static void assertAt(int ms, MediaPlayer mp) {
		int at = mp.getCurrentPosition();
		// The message carries the actual position so that a failure shows the gap; for 3000, any
		// position from 3000 to 3099 passes.
		assertTrue("at " + at, at >= ms && at < ms + 100);
	}

	static void click(View parent, int id) {
		click(parent.findViewById(id));
	}

	/**
	 * Every click idles the main looper so that handlers posted by the click have run before the
	 * next assertion.
	 */
	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MediaPlayer player(Activity a) {
		// The lesson screen and the preview screen both keep their video in a view with id
		// video_view, so one reflective read serves both.
		return ReflectionHelpers.getField(a.findViewById(R.id.video_view), "mMediaPlayer");
	}

	static View segRow(VideoClassDetailActivity detail, int i) {
		ListView lv = detail.findViewById(R.id.listView);
		// The row is built fresh from the adapter rather than taken from the list's children, and
		// tests click its buttons directly.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Row i of a pull-to-refresh list (its header row skipped), once the list has it. */
	static View row(Activity a, int id, int i) {
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		int h = lv.getHeaderViewsCount();
		// The count must exceed headers + i + footers; with one header, no footer and i = 1, it
		// needs at least 3 items, and adapter position 2 is returned.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > h + i + lv.getFooterViewsCount());
		return lv.getAdapter().getView(h + i, null, lv);
	}

	static String text(View v, int id) {
		// Both text overloads assume the id exists and is a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

}
