/*
 * Robolectric tests for the rules beneath the home jobs. A guest sees only tourist news and no
 * friends' feed, and is sent to login on collect and share. A user who follows nobody gets a tip
 * in place of the friends list. A dub's clips play in sequence order over its muted lesson video,
 * and every player and the timing thread end when the screen is destroyed. Detail controls tapped
 * before the detail has loaded do nothing. Most helpers come from HomeJobsTest; data is prepared
 * through its call and send, and ShadowMediaPlayer hooks record what each player loads and how it
 * was made.
 */
package com.bm.zhm;

import static com.bm.zhm.HomeJobsTest.call;
import static com.bm.zhm.HomeJobsTest.fragment;
import static com.bm.zhm.HomeJobsTest.head;
import static com.bm.zhm.HomeJobsTest.list;
import static com.bm.zhm.HomeJobsTest.names;
import static com.bm.zhm.HomeJobsTest.openNews;
import static com.bm.zhm.HomeJobsTest.row;
import static com.bm.zhm.HomeJobsTest.send;
import static com.bm.zhm.HomeJobsTest.shareTo;
import static com.bm.zhm.HomeJobsTest.star;
import static com.bm.zhm.HomeJobsTest.videoPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bm.zhm.activity.LauncherActivity;
import com.bm.zhm.activity.LoginActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.homepage.NewsDetailActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.constants.AppKey;
import com.bm.zhm.fragment.BaseNewFragment;
import com.bm.zhm.fragment.NewsFragment;
import com.bm.zhm.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 6, jobs 1–8: the rules they rest on (level, login gate, empty friends, a dub's playback). */
public class HomeRulesTest extends AppTestBase {

	/** A guest sees only tourist news and no friends' feed; collecting and sharing ask for a login first. */
	@Test
	public void guestGates() {
		MainActivity main = startGuest();
		ListView lv = list(fragment(main, NewsFragment.class, null));
		waitUntil(() -> names(lv).size() > 0);
		// Only the tourist news is listed; the student-only one is left out.
		assertEquals(Arrays.asList("卓美口语秀上线啦"), names(lv));

		NewsDetailActivity detail = openNews(main, "卓美口语秀上线啦");
		// Collect (rl_right_next) and share (rl_right) each show the login dialog, and confirming
		// starts LoginActivity.
		for (int id : new int[] { R.id.rl_right_next, R.id.rl_right }) {
			click(detail, id);
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("您还未登录,请登录后进行操作", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
			d.findViewById(R.id.tv_yes).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		}
		// The guest's collect tap leaves the star uncollected.
		assertEquals(R.drawable.collection_star, star(detail));
		assertFriendTip(main);
	}

	/** With nobody followed the friend tab shows the tip instead of a list; the square still lists. */
	@Test
	public void friendTip() {
		// User 3 follows nobody, so the friends tab must show its tip.
		assertFriendTip(startLoggedIn(3, "13900000001", "teacher"));
	}

	private static void assertFriendTip(MainActivity main) {
		click(main, R.id.tv_main_two);
		View friends = fragment(main, BaseNewFragment.class, "4").getView();
		ListView square = list(fragment(main, BaseNewFragment.class, "5"));
		// Both tabs load on their own, so the wait covers the tip and the square's two rows
		// together.
		waitUntil(() -> friends.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE && names(square).size() == 2);
		assertEquals(View.GONE, friends.findViewById(R.id.home_page_lv).getVisibility());
	}

	/** A dub plays its clips in their order over the lesson video with the video's sound off, then stops it; leaving releases it. */
	@Test
	public void dubPlayback() throws Exception {
		// Looks up the lesson's id by name, then its segments, so each clip can be tied to its
		// segment.
		String lesson = call("/course/seekByCourseName.do", "name=问候与介绍").getJSONObject("data").getJSONArray("info").getJSONObject(0).getString("id");
		JSONArray segs = call("/course/detail.do", "id=" + lesson).getJSONObject("data").getJSONArray("info");
		for (int seq : new int[] { 2, 1 }) { // uploaded out of order
			// Stores the clip file under the server's storage path before its upload callback is
			// sent.
			send("PUT", server.baseUrl() + "/root-1/dub_" + seq + ".mp3", "clip");
			// Segment ids are taken at seq - 1, so seq 1 goes to segment index 0 and seq 2 to
			// index 1.
			call("/app/mobile/oss/ossUploadedCallback", "object=dub_" + seq + ".mp3&x:userid=2&x:videoid=" + lesson
					+ "&x:seq=" + seq + "&x:alivideoid=" + segs.getJSONObject(seq - 1).getString("id"));
		}
		List<String> played = new ArrayList<>();
		// Records every data source a player loads and gives clips 3000 ms and anything else 20000
		// ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			String s = ReflectionHelpers.getField(ds, "dataSource");
			played.add(s);
			return new ShadowMediaPlayer.MediaInfo(s.contains("dub_") ? 3000 : 20000, 0);
		});
		List<MediaPlayer> made = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> { // a new player plays at full volume
			// Full volume from the start, so the zero volume checked later must have been set by
			// the app.
			mp.setVolume(1, 1);
			made.add(mp);
		});

		MainActivity main = startLoggedIn(1, "13800000001", "student");
		click(main, R.id.tv_main_two);
		ListView square = list(fragment(main, BaseNewFragment.class, "5"));
		waitUntil(() -> names(square).contains("问候与介绍"));
		row(square, "问候与介绍").findViewById(R.id.iv_movie_img).performClick();
		// Built with a controller so the test can later drive pause, stop and destroy.
		ActivityController<VideoDetailActivity> ctl = Robolectric.buildActivity(VideoDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Activity detail = ctl.get();
		waitUntil(() -> ((TextView) head(detail).findViewById(R.id.tv_name)).getText().toString().equals("小红"));

		head(detail).findViewById(R.id.iv_movie_play_img).performClick();
		MediaPlayer video = videoPlayer(detail);
		waitUntil(video::isPlaying);
		assertEquals(DataSource.toDataSource(server.baseUrl() + "/root-1/lesson_greeting.mp4"), shadowOf(video).getDataSource());
		// The lesson video plays with its sound off in both channels.
		assertEquals(0f, shadowOf(video).getLeftVolume(), 0f);
		assertEquals(0f, shadowOf(video).getRightVolume(), 0f);

		// Each clip lasts 3000 ms, so each 3100 ms step runs past one clip's end; two steps, 6200
		// ms, cover both.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		// Sequence order, even though seq 2 was uploaded first.
		assertEquals(Arrays.asList("dub_1.mp3", "dub_2.mp3"), clips(played));
		// The video is stopped after the last clip, well before its own 20000 ms run out.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(video).getState());

		// The activity's delaythread is fetched before destroy so the test can check it ends.
		Thread ticks = ReflectionHelpers.getField(detail, "delaythread");
		ctl.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(video).getState());
		for (MediaPlayer mp : made) // each clip's player too, not only the last
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		// Gives the thread up to 1000 ms to end after destroy.
		ticks.join(1000);
		assertFalse(ticks.isAlive());
	}

	/** Share, comment, collect and play tapped before the detail has arrived do nothing; then share works. */
	@Test
	public void tapsBeforeTheDetailArrive() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		click(main, R.id.tv_main_two);
		ListView square = list(fragment(main, BaseNewFragment.class, "5"));
		waitUntil(() -> names(square).contains("周末计划"));
		row(square, "周末计划").findViewById(R.id.iv_movie_img).performClick();
		Activity detail;
		// Requests the server handles by locking its store wait until this block ends, so every
		// tap below lands before the detail arrives.
		synchronized (ReflectionHelpers.getField(server, "store")) { // the server answers nothing meanwhile
			detail = follow(main);
			for (int id : new int[] { R.id.rl_right, R.id.tv_comment, R.id.rl_right_next })
				click(detail, id);
			head(detail).findViewById(R.id.iv_movie_play_img).performClick();
		}
		// None of the early taps started a screen.
		assertNull(shadowOf(detail).getNextStartedActivity());
		waitUntil(() -> ((TextView) head(detail).findViewById(R.id.tv_name)).getText().toString().equals("小红"));
		// Once the detail is shown, sharing works as usual.
		shareTo(detail, R.id.tv_share_weibo);
		waitUntil(() -> toast().equals("SINA 分享成功啦"));
	}

	private static List<String> clips(List<String> played) {
		List<String> l = new ArrayList<>();
		for (String s : played)
			if (s.contains("/root-1/dub_"))
				l.add(s.substring(s.lastIndexOf('/') + 1));
		return l;
	}

	/** From the start as a guest: the login screen's visitor link. */
	private static MainActivity startGuest() {
		// Marks the app as already run so the launcher's next screen is login, then takes its
		// visitor link into MainActivity.
		Utils.saveSharePre(AppKey.SP_KEY_IS_FIRST, false, context());
		Activity login = follow(start(LauncherActivity.class));
		click(login, R.id.tv_login_visitor);
		return (MainActivity) follow(login);
	}
}
