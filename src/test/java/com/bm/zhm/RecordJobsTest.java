/*
 * Drives the record-and-publish flow through the UI: a logged-in user opens the centre tab,
 * answers the tips dialog, holds the record button to take a clip, and moves on to the publish
 * screen. The touch helpers send synthetic MotionEvents to the record button and then idle the
 * main looper, so whatever the touch posted has run before the next assertion. recorded reads the
 * recorder's MediaObject by reflection and waits for its output file and for the saving dialog to
 * close, so it must run after each ACTION_UP and before the file is read. The output file is read
 * as text, and its part and camera markers show which takes were encoded. RecordRulesTest reuses
 * recordAndUse, touch and recorded.
 */
package com.bm.zhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.RecordVideoActivity;
import com.bm.zhm.activity.RecordVideoPublishActivity;
import com.bm.zhm.activity.ReleaseSuccessActivity;
import com.bm.zhm.activity.conter.MyVideoActivity;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.manager.MediaRecorderManager;
import com.bm.zhm.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yixia.weibo.sdk.model.MediaObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs 36–37: record a clip from the centre tab and publish it; a guest gets the login dialog. */
public class RecordJobsTest extends AppTestBase {

	@Test
	public void recordVideo() throws Exception {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		click(main, R.id.tv_main_three);
		RecordVideoActivity rec = (RecordVideoActivity) follow(main);
		// The record screen shows its tips dialog on entry; the box is ticked before confirming,
		// which RecordRulesTest shows keeps the tips from showing on later visits.
		Dialog tips = ShadowDialog.getLatestDialog();
		assertTrue(tips.isShowing());
		tips.findViewById(R.id.cb_tips_yellow).performClick();
		tips.findViewById(R.id.tv_tips_make_sure).performClick();
		assertFalse(tips.isShowing());

		ProgressBar bar = rec.findViewById(R.id.record_progressbar);
		// The progress bar advances only while the finger stays down, so the wait ends at the
		// first step and the finger is still down.
		touch(rec, MotionEvent.ACTION_DOWN);
		waitUntil(() -> bar.getProgress() > 0);
		assertEquals(3, bar.getProgress()); // 1 s of 30 s
		touch(rec, MotionEvent.ACTION_UP);
		// The MediaObject keeps the same output path for later takes, which is why obj is read
		// again after the retake without being fetched again.
		MediaObject obj = recorded(rec);
		assertTrue(read(obj).contains("part 0 camera 0"));

		// 重拍 with the front camera: only the new take is encoded
		click(rec, R.id.tv_re_record);
		// 重拍 resets the progress to zero before the next take starts.
		assertEquals(0, bar.getProgress());
		// Here tv_right switches the camera, so the next take is marked camera 1.
		click(rec, R.id.tv_right);
		touch(rec, MotionEvent.ACTION_DOWN);
		touch(rec, MotionEvent.ACTION_UP);
		recorded(rec);
		// The same file was overwritten with only the new take, and its part index kept counting
		// to 1 even though part 0 was discarded.
		String clip = read(obj);
		assertTrue(clip.contains("part 1 camera 1"));
		assertFalse(clip.contains("part 0"));

		// the shadow answers getFrameAtTime() with the frame at 1 µs
		ShadowMediaMetadataRetriever.addFrame(obj.getOutputVideoPath(), 1, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
		click(rec, R.id.tv_use_record_video);
		RecordVideoPublishActivity pub = (RecordVideoPublishActivity) follow(rec);
		assertEquals("发布视频", title(pub));
		Bitmap thumb = ((BitmapDrawable) ((ImageView) pub.findViewById(R.id.iv_movie_thumbnail_img)).getDrawable()).getBitmap();
		// A width of 4 shows that the thumbnail is the frame registered above, taken from the
		// recorded file.
		assertEquals(4, thumb.getWidth());
		click(pub, R.id.iv_movie_play_img);
		assertEquals(View.GONE, pub.findViewById(R.id.iv_movie_thumbnail_img).getVisibility());
		// The seek bar's maximum is checked after play is tapped.
		assertEquals(20000, ((SeekBar) pub.findViewById(R.id.sb_video_progress)).getMax());
		// a tap on the video stops it and brings back the thumbnail
		click(pub, R.id.videoview);
		// The VideoView's player is read through its mMediaPlayer field, and a player that is not
		// playing after the tap confirms that playback stopped.
		assertFalse(((MediaPlayer) field(pub.findViewById(R.id.videoview), "mMediaPlayer")).isPlaying());
		assertEquals(View.VISIBLE, pub.findViewById(R.id.iv_movie_thumbnail_img).getVisibility());
		assertEquals(View.VISIBLE, pub.findViewById(R.id.iv_movie_play_img).getVisibility());
	}

	@Test
	public void publishVideo() {
		MainActivity main = startLoggedIn(2, "13800000002", "student");
		// recordAndUse leaves the test on the publish screen with one take already saved.
		RecordVideoPublishActivity pub = recordAndUse(main);
		((EditText) pub.findViewById(R.id.et_search_text)).setText("小红的口语");
		// The title is set before iv_power is tapped, so only the visibility choice changes
		// between the text entry and the commit.
		click(pub, R.id.iv_power); // 公开
		click(pub, R.id.bt_commit);
		Activity done = follow(pub);
		assertTrue(done instanceof ReleaseSuccessActivity);
		assertEquals("发布成功", title(done));
		// The publish screen finishes once the success screen has started.
		assertTrue(pub.isFinishing());
		click(done, R.id.bt_return);

		// tv_main_five and then ll_btn2 is the path from the main screen to My videos.
		click(main, R.id.tv_main_five);
		click(main, R.id.ll_btn2);
		MyVideoActivity mine = (MyVideoActivity) follow(main);
		// names clicks each tab before reading it, so the public tab loads first and the private
		// tab after it.
		List<String> publicTab = names(mine, 0), privateTab = names(mine, 1);
		assertTrue(publicTab.toString(), publicTab.contains("小红的口语"));
		assertFalse(privateTab.contains("小红的口语"));
	}

	@Test
	public void guestGetsLogin() {
		// Marking the first start as done skips the guide, so the launcher goes straight to login,
		// as StartTest shows.
		Utils.saveSharePre(AppKey.SP_KEY_IS_FIRST, false, context());
		Activity login = follow(start(LauncherActivity.class));
		click(login, R.id.tv_login_visitor);
		MainActivity main = (MainActivity) follow(login);
		click(main, R.id.tv_main_three);
		// A guest never reaches the record screen: nothing is started and the login prompt shows
		// instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您还未登录,请登录后进行操作", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		d.findViewById(R.id.tv_yes).performClick();
		// Only confirming the prompt starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Centre tab → record a short take → 使用视频 → the publish screen. */
	static RecordVideoPublishActivity recordAndUse(MainActivity main) {
		click(main, R.id.tv_main_three);
		RecordVideoActivity rec = (RecordVideoActivity) follow(main);
		// The tips dialog may not show, or the latest dialog may be an older one, so it is
		// confirmed only while it is showing.
		Dialog tips = ShadowDialog.getLatestDialog();
		if (tips != null && tips.isShowing())
			tips.findViewById(R.id.tv_tips_make_sure).performClick();
		touch(rec, MotionEvent.ACTION_DOWN);
		touch(rec, MotionEvent.ACTION_UP);
		// The use button is checked visible only once the file exists, so the tap must wait for
		// recorded.
		recorded(rec);
		click(rec, R.id.tv_use_record_video);
		return (RecordVideoPublishActivity) follow(rec);
	}

	static void touch(Activity a, int action) {
		// A y of 10 keeps the finger on the button; RecordRulesTest passes a negative y to slide
		// up.
		touch(a, action, 10);
	}

	static void touch(Activity a, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal and x is fixed at 10, so only the action and y vary
		// from call to call.
		MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
		a.findViewById(R.id.tv_record).dispatchTouchEvent(e);
		// The event comes from obtain's pool, so it goes back once dispatch is done.
		e.recycle();
		// Idling the main looper runs the work the touch posted, so each touch takes effect before
		// the caller's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the encoded file and the saving dialog to close. */
	static MediaObject recorded(RecordVideoActivity rec) {
		// The manager is a private field of the activity, and its getObj holds the current take
		// and its output path.
		MediaObject o = ((MediaRecorderManager) field(rec, "mMediaRecorderManager")).getObj();
		// Both checks are needed: the file can exist while the saving dialog is still open, and
		// the use button is asserted right after.
		waitUntil(() -> new File(o.getOutputVideoPath()).isFile() && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, rec.findViewById(R.id.tv_use_record_video).getVisibility());
		return o;
	}


	private static String read(MediaObject obj) throws Exception {
		// The clip is decoded as UTF-8 text so that callers can search it for markers.
		return new String(Files.readAllBytes(new File(obj.getOutputVideoPath()).toPath()), StandardCharsets.UTF_8);
	}

	/** Titles listed on a tab of My videos once its first page arrived. */
	private static List<String> names(MyVideoActivity mine, int tab) {
		// Clicking the tab selects it; the fragment at index tab in the fragment manager is taken
		// to be that tab's list.
		click(mine, tab == 0 ? R.id.tv_btn1 : R.id.tv_btn2);
		ListView lv = ((PullToRefreshListView) mine.getSupportFragmentManager().getFragments().get(tab).getView()
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		List<String> l = new ArrayList<>();
		// The fragment's list field stays null until its first page arrives, so the adapter is
		// read only after that.
		waitUntil(() -> field(mine.getSupportFragmentManager().getFragments().get(tab), "list") != null);
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getItem(i) instanceof InfoEntity)
				l.add(((InfoEntity) ad.getItem(i)).getName());
		return l;
	}
}
