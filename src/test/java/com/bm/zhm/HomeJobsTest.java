/*
 * Robolectric tests for the home tabs' jobs: the search icons, the paged news list with its pull
 * modes, news detail and collecting, sharing from three screens, the video feeds, the user-share
 * feeds and watching a video with its comments. The static helpers below are also imported by the
 * other test classes. They find the fragments MainActivity holds, unwrap list adapters to read row
 * titles, and open news and video details the way a tap would. call, get and send talk to the test
 * server over HttpURLConnection without going through the app, to prepare data or read pages.
 * addNews writes news records straight into the server's store by reflection.
 */
package com.bm.zhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm.zhm.activity.ClassSearchResultActivity;
import com.bm.zhm.activity.MainActivity;
import com.bm.zhm.activity.UserShareSearchActivity;
import com.bm.zhm.activity.VideoClassDetailActivity;
import com.bm.zhm.activity.homepage.NewsDetailActivity;
import com.bm.zhm.activity.homepage.VideoDetailActivity;
import com.bm.zhm.fragment.BaseNewFragment;
import com.bm.zhm.fragment.NewsFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.media.MediaPlayer;

/** Issue 6, jobs 1–8: home tabs' search icons, news, sharing, video feeds, user share, watching a video. */
public class HomeJobsTest extends AppTestBase {

	@Test
	public void searchIcons() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		// On tab two the right icon opens the user-share search; on tab four it opens the class
		// search.
		click(main, R.id.tv_main_two);
		click(main, R.id.rl_right);
		assertTrue(follow(main) instanceof UserShareSearchActivity);
		click(main, R.id.tv_main_four);
		click(main, R.id.rl_right);
		assertTrue(follow(main) instanceof ClassSearchResultActivity);
	}

	@Test
	public void newsList() throws Exception {
		addNews(11); // 2 seed news for students + 11 = two pages
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		NewsFragment news = fragment(main, NewsFragment.class, null);
		ListView lv = list(news);
		// The first page holds 10 rows, so 2 + 11 = 13 news give a full first page and a second
		// page of 3.
		waitUntil(() -> names(lv).size() == 10);
		assertEquals(Arrays.asList("卓美口语秀上线啦", "五月配音大赛"), names(lv).subList(0, 2));
		PullToRefreshListView ptr = ptr(news);
		// BOTH while a further page may exist, so both pull directions are on.
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

		news.onPullUpToRefresh(ptr); // what the list calls on a pull up
		waitUntil(() -> names(lv).size() == 13);
		assertEquals("新闻11", names(lv).get(12));
		// The second page brought 3 rows, fewer than 10, so pulling up is switched off and only
		// pulling down is left.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		// Pulling down reloads page one alone: 13 rows drop back to 10 and pulling up is on again.
		news.onPullDownToRefresh(ptr);
		waitUntil(() -> names(lv).size() == 10);
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

		news.onPullUpToRefresh(ptr);
		waitUntil(() -> names(lv).size() == 13);
		CentreJobsTest.returnTo(main); // back from a news item: the first page again, not page 2 twice
		waitUntil(() -> names(lv).size() == 10);
	}

	@Test
	public void newsDetail() throws Exception {
		NewsDetailActivity detail = openNews(startLoggedIn(1, "13800000001", "student"), "五月配音大赛");
		assertEquals("新闻详情", title(detail));
		String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
		// The detail page is a web page on the server, keyed by the news id.
		assertTrue(url, url.startsWith(server.baseUrl() + "/zhuomei/mobile/admin/news/previousDetail?id="));
		// Fetching the same URL checks that the page the WebView loads holds this news item's
		// heading.
		assertTrue(get(url).contains("<h1>五月配音大赛</h1>"));
	}

	@Test
	public void collectNews() {
		NewsDetailActivity detail = openNews(startLoggedIn(1, "13800000001", "student"), "五月配音大赛");
		// collection_star means not collected and ic_collection means collected; star compares
		// them by resource id.
		assertEquals(R.drawable.collection_star, star(detail));
		click(detail, R.id.rl_right_next);
		waitUntil(() -> toast().equals("收藏成功"));
		assertEquals(R.drawable.ic_collection, star(detail));

		// opened again from the list, the row says it is collected
		detail = openNews(startLoggedIn(1, "13800000001", "student"), "五月配音大赛");
		assertEquals(R.drawable.ic_collection, star(detail));
		click(detail, R.id.rl_right_next);
		waitUntil(() -> toast().equals("已取消收藏"));
		assertEquals(R.drawable.collection_star, star(detail));
	}

	@Test
	public void share() {
		// Shares from a news detail, a user video on tab two's square list and a lesson on tab
		// one's recommended list; each toast names the platform chosen.
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		NewsDetailActivity news = openNews(main, "卓美口语秀上线啦");
		shareTo(news, R.id.tv_share_wechat);
		waitUntil(() -> toast().equals("WEIXIN 分享成功啦"));

		click(main, R.id.tv_main_two);
		VideoDetailActivity video = openVideo(main, "5", "周末计划");
		shareTo(video, R.id.tv_share_weibo);
		waitUntil(() -> toast().equals("SINA 分享成功啦"));

		click(main, R.id.tv_main_one);
		ListView rec = list(fragment(main, BaseNewFragment.class, "3"));
		waitUntil(() -> names(rec).contains("狮子王片段"));
		// A recommended row that is a lesson opens the lesson screen, whose title loads after it
		// starts.
		row(rec, "狮子王片段").findViewById(R.id.iv_movie_img).performClick();
		Activity lesson = follow(main);
		waitUntil(() -> text(lesson, R.id.tv_video_title).equals("狮子王片段"));
		shareTo(lesson, R.id.tv_share_qq);
		waitUntil(() -> toast().equals("QQ 分享成功啦"));
	}

	@Test
	public void homeFeeds() throws Exception {
		JSONArray own = call("/index/square.do", "pageStart=1&pageEnd=10").getJSONObject("data").getJSONArray("info");
		call("/index/like.do", "userid=2&ok=0&videoid=" + own.getJSONObject(1).getString("id")); // 我的自我介绍
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		ListView newest = list(fragment(main, BaseNewFragment.class, "1"));
		ListView hot = list(fragment(main, BaseNewFragment.class, "2"));
		ListView rec = list(fragment(main, BaseNewFragment.class, "3"));
		waitUntil(() -> names(newest).size() == 2 && names(hot).size() == 2 && names(rec).size() == 4);
		assertEquals(Arrays.asList("周末计划", "我的自我介绍"), names(newest));
		// User 2's like puts 我的自我介绍 first in the hot list, while the newest list keeps the other
		// order.
		assertEquals(Arrays.asList("我的自我介绍", "周末计划"), names(hot));
		// The recommended list holds lessons as well as user videos, four rows in all.
		assertEquals(Arrays.asList("狮子王片段", "问候与介绍", "周末计划", "我的自我介绍"), names(rec));

		row(rec, "狮子王片段").findViewById(R.id.iv_movie_img).performClick();
		Activity lesson = follow(main);
		// A lesson row opens VideoClassDetailActivity, while a user video row opens
		// VideoDetailActivity.
		assertTrue(lesson instanceof VideoClassDetailActivity);
		waitUntil(() -> text(lesson, R.id.tv_video_title).equals("狮子王片段"));

		row(newest, "周末计划").findViewById(R.id.iv_movie_img).performClick();
		Activity video = follow(main);
		assertTrue(video instanceof VideoDetailActivity);
		waitUntil(() -> header(video, R.id.tv_movie_name).equals("周末计划"));
	}

	@Test
	public void userShare() {
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		click(main, R.id.tv_main_two);
		ListView friends = list(fragment(main, BaseNewFragment.class, "4"));
		ListView square = list(fragment(main, BaseNewFragment.class, "5"));
		waitUntil(() -> names(friends).size() == 1 && names(square).size() == 2);
		assertEquals(Arrays.asList("周末计划"), names(friends)); // 小红's public video; 王老师 has none
		assertEquals(Arrays.asList("周末计划", "我的自我介绍"), names(square));
		// Tapping the square header moves the pager to page 1.
		main.findViewById(R.id.ll_square).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_user_share)).getCurrentItem());
		ListView again = list(fragment(CentreJobsTest.restored(main), BaseNewFragment.class, "5")); // made again by the system
		waitUntil(() -> names(again).size() == 2);
	}

	@Test
	public void watchVideo() throws Exception {
		// User 1 comments on 周末计划, so its detail shows one comment by 小明.
		call("/userPublish/sendComments.do", "userid=1&meg=Nice&my_videoid=" + videoId("周末计划"));
		MainActivity main = startLoggedIn(1, "13800000001", "student");
		click(main, R.id.tv_main_two);
		VideoDetailActivity detail = openVideo(main, "4", "周末计划");
		assertEquals("小红", header(detail, R.id.tv_name));
		// tv_right in the header reads 1 after that single comment.
		assertEquals("1", header(detail, R.id.tv_right));
		ListAdapter comments = adapter(detail.findViewById(R.id.lv_home_page_video));
		waitUntil(() -> comments.getCount() == 1);
		// Builds row 0 from the adapter with no parent, outside the list on screen.
		View c = comments.getView(0, null, null);
		assertEquals("小明", ((TextView) c.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("Nice", ((TextView) c.findViewById(R.id.tv_reply_content)).getText().toString());

		head(detail).findViewById(R.id.iv_movie_play_img).performClick();
		// Read only after the play tap, since the player lives in the video view's private field.
		MediaPlayer player = videoPlayer(detail);
		waitUntil(player::isPlaying);
		// The player has to load the seed video from the server's storage path.
		assertEquals(DataSource.toDataSource(server.baseUrl() + "/root-1/seed_weekend.mp4"), shadowOf(player).getDataSource());
	}

	// ---------- helpers ----------

	/** A fragment MainActivity holds; type picks one of the video lists. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(MainActivity main, Class<T> cls, String type) {
		// A null type matches the first fragment of class cls. A non-null type casts to
		// BaseNewFragment, so it must only be used with that class or its subclasses.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f) && (type == null || type.equals(((BaseNewFragment) f).getType())))
				return (T) f;
		throw new AssertionError("no " + cls.getSimpleName() + " " + type);
	}

	static PullToRefreshListView ptr(Fragment f) {
		// Needs the fragment's view to have been created, or getView is null.
		return (PullToRefreshListView) f.getView().findViewById(R.id.home_page_lv);
	}

	static ListView list(Fragment f) {
		// The ListView inside the pull-to-refresh wrapper, which holds the rows.
		return ptr(f).getRefreshableView();
	}

	static ListAdapter adapter(View lv) {
		ListAdapter a = ((ListView) lv).getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
		// unwrapping makes positions count data rows only, so 0 is the first item and not a
		// header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The titles the list's rows show. */
	static List<String> names(ListView lv) {
		List<String> l = new ArrayList<>();
		ListAdapter a = adapter(lv);
		for (int i = 0; i < a.getCount(); i++)
			l.add(((TextView) a.getView(i, null, lv).findViewById(R.id.tv_movie_name)).getText().toString());
		return l;
	}

	static View row(ListView lv, String name) {
		// The first row with that title; the assertion message names the missing title.
		int i = names(lv).indexOf(name);
		assertTrue(name, i >= 0);
		// A newly built view, not the one shown; clicks on it reach whatever listeners the adapter
		// sets while building it.
		return adapter(lv).getView(i, null, lv);
	}

	static NewsDetailActivity openNews(MainActivity main, String title) {
		ListView lv = list(fragment(main, NewsFragment.class, null));
		// Waits for the list to load that title before tapping its row.
		waitUntil(() -> names(lv).contains(title));
		row(lv, title).performClick();
		return (NewsDetailActivity) follow(main);
	}

	/** From a list on the user-share tab (type 4 friends, 5 square). */
	static VideoDetailActivity openVideo(MainActivity main, String type, String name) {
		ListView lv = list(fragment(main, BaseNewFragment.class, type));
		waitUntil(() -> names(lv).contains(name));
		row(lv, name).findViewById(R.id.iv_movie_img).performClick();
		VideoDetailActivity d = (VideoDetailActivity) follow(main);
		// The header shows the title only once the detail has arrived, so the caller gets a loaded
		// screen.
		waitUntil(() -> header(d, R.id.tv_movie_name).equals(name));
		return d;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The video detail's header row (player, author, counts). */
	static View head(Activity detail) {
		ListView lv = detail.findViewById(R.id.lv_home_page_video);
		// Position 0 of the detail list is the header, taken from the adapter as is, without
		// unwrapping.
		return lv.getAdapter().getView(0, null, lv);
	}

	static String header(Activity detail, int id) {
		return ((TextView) head(detail).findViewById(id)).getText().toString();
	}

	static MediaPlayer videoPlayer(Activity detail) {
		// Reflection reads the video view's own mMediaPlayer field, so the result depends on the
		// view having made a player.
		return ReflectionHelpers.getField(head(detail).findViewById(R.id.video_view), "mMediaPlayer");
	}

	static void shareTo(Activity a, int platform) {
		// rl_right opens the share dialog, which must be showing before a platform is tapped.
		click(a, R.id.rl_right);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(platform).performClick();
	}

	static int star(Activity a) {
		// Robolectric records the resource a drawable was created from, which tells the two star
		// images apart.
		return shadowOf(((ImageView) a.findViewById(R.id.rl_right_next)).getDrawable()).getCreatedFromResId();
	}


	/** n more news for every level ("新闻1"…), put straight into the stand-in server's store. */
	static void addNews(int n) throws Exception {
		// Reaches the server's in-memory news list by reflection, so the new items are served
		// without any request.
		Object store = ReflectionHelpers.getField(server, "store");
		List<Object> news = ReflectionHelpers.getField(store, "news");
		for (int i = 1; i <= n; i++) {
			// Built through Store$News's no-argument constructor, then filled field by field.
			Object x = ReflectionHelpers.callConstructor(Class.forName("zhm.server.Store$News"));
			// Ids run 1001 to 1000 + n and sort values 101 to 100 + n, so n = 11 gives ids
			// 1001–1011 titled 新闻1 to 新闻11.
			ReflectionHelpers.setField(x, "id", 1000 + i);
			ReflectionHelpers.setField(x, "sort", 100 + i);
			ReflectionHelpers.setField(x, "title", "新闻" + i);
			ReflectionHelpers.setField(x, "abstracts", "");
			ReflectionHelpers.setField(x, "content", "");
			ReflectionHelpers.setField(x, "imagePath", "/news/welcome.png");
			// All three member types, so every level sees the new news.
			ReflectionHelpers.setField(x, "memberType", "tourist,student,teacher");
			ReflectionHelpers.setField(x, "created", System.currentTimeMillis());
			news.add(x);
		}
	}

	static String videoId(String name) throws Exception {
		// Searches only the first ten square entries; a video beyond them ends in the
		// AssertionError below.
		for (Object o : call("/index/square.do", "pageStart=1&pageEnd=10").getJSONObject("data").getJSONArray("info"))
			if (((JSONObject) o).getString("name").equals(name))
				return ((JSONObject) o).getString("id");
		throw new AssertionError(name);
	}

	/** A form POST to the stand-in API, as another user's phone would send it (test set-up). */
	static JSONObject call(String path, String form) throws Exception {
		// Paths that start with /app/ go to the server root and all others get /zhuomei/mobile in
		// front: /index/like.do becomes baseUrl + /zhuomei/mobile/index/like.do, while
		// /app/mobile/oss/ossUploadedCallback stays as given.
		return JSON.parseObject(send("POST", server.baseUrl() + (path.startsWith("/app/") ? "" : "/zhuomei/mobile") + path, form));
	}

	static String get(String url) throws Exception {
		// Same as send with no body.
		return send("GET", url, null);
	}

	static String send(String method, String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			// Output has to be enabled before getOutputStream; a null body sends nothing.
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		// A status that makes getInputStream throw fails the calling test with an IOException.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
