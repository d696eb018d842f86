// Stand-in for the app's backend database: all data in memory, seeded from seed.json
package zhm.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Holds the backend's data in memory maps and lists, with ids for users, videos, segments,
 * categories, news and messages all drawn from one counter through id(). seed() fills these from
 * the parsed JSON, resolving account names through a local map, and writes the fixed PNG bytes for
 * each image path and a short text file for each media key under the oss folder in place of real
 * media. Follower, like, collection and comment counts come from scanning these collections on
 * each call. delete() removes a video together with its comments, likes, collection entries and
 * messages.
 */
class Store {
	static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	static class User {
		int id, integral, isok = 1;
		String account, password, nickname, signature = "", hp, level, thirdid = "", thirdLoginType = "", registrationId = "";
		long created;
	}

	/** 课程(isCorV 0)与用户视频(1 录制, 2 配音)共用一个 id 空间 */
	static class Video {
		int id, isCorV, userid, authority = 1, isok = 3, grade, graderId, categoryId, sort, cId, recommend;
		String name, key, slt = "", level = "";
		long created, gradeTime;
		List<Seg> segs = new ArrayList<>(); // 课程的字幕片段或配音的录音片段
	}

	static class Seg {
		int id, sort, mediaId, userId, lessonSeg;
		String english = "", chinese = "", startTime, endTime, key = "";
		long created;
	}

	static class Category {
		int id;
		String name, imagePath;
	}

	static class News {
		int id, isTop, sort;
		String title, abstracts, content, imagePath, memberType;
		long created;
	}

	/** 系统消息(receiverType)或用户消息(userid) */
	static class Msg {
		int id, userid;
		String title = "", content, receiverType = "", videoid = "";
		long created;
	}

	static class Comment {
		int id, videoId, userid, replyid;
		boolean reply;
		String meg;
		long created;
	}

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<Integer, Video> videos = new LinkedHashMap<>();
	final List<Category> cats = new ArrayList<>();
	final List<News> news = new ArrayList<>();
	final List<Msg> sysMsgs = new ArrayList<>(), msgs = new ArrayList<>();
	final List<Comment> comments = new ArrayList<>();
	final List<String[]> feedback = new ArrayList<>();
	final Map<Integer, Set<Integer>> likes = new HashMap<>(); // 视频 → 点赞用户
	final Map<Integer, LinkedHashMap<Integer, Long>> colls = new HashMap<>(), newsColls = new HashMap<>(); // 用户 → (id → 收藏时间)
	final Map<Integer, LinkedHashSet<Integer>> follows = new HashMap<>(); // 用户 → 关注的人
	final Map<String, long[]> codes = new HashMap<>(); // 手机号 → {验证码, 发出时间}
	final File dir, ossDir, imgDir;
	String defaultLevel, defaultHead;
	private int nextId = 1;

	Store(File dir) {
		this.dir = dir;
		ossDir = new File(dir, "oss");
		imgDir = new File(dir, "img");
		ossDir.mkdirs();
		imgDir.mkdirs();
	}

	int id() {
		return nextId++;
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static String time(long t) {
		return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(t), ZoneId.systemDefault()).format(FMT);
	}

	static long parse(String s) {
		return LocalDateTime.parse(s, FMT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	File object(String key) {
		return new File(ossDir, key.replace('/', '_'));
	}

	/** 载入种子数据，并生成课程视频和图片的占位文件 */
	void seed(JSONObject s) throws IOException {
		defaultLevel = s.getString("defaultLevel");
		defaultHead = s.getString("defaultHead");
		image(defaultHead);
		Map<String, User> byAcc = new HashMap<>();
		for (Object o : s.getJSONArray("users")) {
			JSONObject j = (JSONObject) o;
			User u = new User();
			u.id = id();
			u.account = j.getString("account");
			u.password = j.getString("password");
			u.nickname = j.getString("nickname");
			u.signature = j.getString("signature");
			u.hp = image(j.getString("headPortraitPath"));
			u.integral = j.getIntValue("integral");
			u.level = j.getString("level");
			u.created = parse(j.getString("createtime"));
			users.put(u.id, u);
			byAcc.put(u.account, u);
		}
		for (Object o : s.getJSONArray("follows")) {
			JSONArray f = (JSONArray) o;
			follows.computeIfAbsent(byAcc.get(f.getString(0)).id, k -> new LinkedHashSet<>()).add(byAcc.get(f.getString(1)).id);
		}
		for (Object o : s.getJSONArray("categories")) {
			JSONObject j = (JSONObject) o;
			Category c = new Category();
			c.id = id();
			c.name = j.getString("name");
			c.imagePath = image(j.getString("imagePath"));
			cats.add(c);
			int ls = 0;
			for (Object lo : j.getJSONArray("lessons")) {
				JSONObject l = (JSONObject) lo;
				Video v = new Video();
				v.id = id();
				v.isCorV = 0;
				v.categoryId = c.id;
				v.sort = ++ls;
				v.name = l.getString("name");
				v.slt = image(l.getString("slt"));
				v.level = l.getString("level");
				v.key = l.getString("video");
				v.userid = byAcc.get(l.getString("creator")).id;
				v.recommend = l.getIntValue("recommend");
				v.created = parse(l.getString("createtime"));
				int ss = 0;
				for (Object so : l.getJSONArray("segments")) {
					JSONObject sj = (JSONObject) so;
					Seg g = new Seg();
					g.id = id();
					g.sort = ++ss;
					g.mediaId = v.id;
					g.english = sj.getString("english");
					g.chinese = sj.getString("chinese");
					g.startTime = sj.getString("startTime");
					g.endTime = sj.getString("endTime");
					g.created = v.created;
					v.segs.add(g);
				}
				placeholder(v.key);
				videos.put(v.id, v);
			}
		}
		for (Object o : s.getJSONArray("videos")) {
			JSONObject j = (JSONObject) o;
			Video v = new Video();
			v.id = id();
			v.isCorV = 1;
			v.userid = byAcc.get(j.getString("user")).id;
			v.name = j.getString("name");
			v.key = j.getString("key");
			v.authority = j.getIntValue("authority");
			v.isok = v.authority == 1 ? 3 : 1;
			v.created = parse(j.getString("createtime"));
			placeholder(v.key);
			videos.put(v.id, v);
		}
		int ns = 0;
		for (Object o : s.getJSONArray("news")) {
			JSONObject j = (JSONObject) o;
			News n = new News();
			n.id = id();
			n.sort = ++ns;
			n.title = j.getString("title");
			n.abstracts = j.getString("abstracts");
			n.content = j.getString("content");
			n.imagePath = image(j.getString("imagePath"));
			n.memberType = j.getString("memberType");
			n.isTop = j.getIntValue("isTop");
			n.created = parse(j.getString("createTime"));
			news.add(n);
		}
		for (Object o : s.getJSONArray("sysMessages")) {
			JSONObject j = (JSONObject) o;
			Msg m = new Msg();
			m.id = id();
			m.title = j.getString("title");
			m.content = j.getString("content");
			m.receiverType = j.getString("receiverType");
			m.created = parse(j.getString("createTime"));
			sysMsgs.add(m);
		}
	}

	private String image(String path) throws IOException {
		File f = new File(imgDir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), PNG);
		return path;
	}

	private void placeholder(String key) throws IOException {
		Files.write(object(key).toPath(), ("ZHM placeholder media " + key).getBytes("UTF-8"));
	}

	User byAccount(String account) {
		for (User u : users.values())
			if (u.account.equals(account))
				return u;
		return null;
	}

	boolean follows(int a, int b) {
		Set<Integer> s = follows.get(a);
		return s != null && s.contains(b);
	}

	int fans(int id) {
		int n = 0;
		for (Set<Integer> s : follows.values())
			if (s.contains(id))
				n++;
		return n;
	}

	int atts(int id) {
		Set<Integer> s = follows.get(id);
		return s == null ? 0 : s.size();
	}

	int likes(int vid) {
		Set<Integer> s = likes.get(vid);
		return s == null ? 0 : s.size();
	}

	boolean liked(int uid, int vid) {
		Set<Integer> s = likes.get(vid);
		return s != null && s.contains(uid);
	}

	int colls(int vid) {
		int n = 0;
		for (Map<Integer, Long> m : colls.values())
			if (m.containsKey(vid))
				n++;
		return n;
	}

	boolean collected(int uid, int vid) {
		Map<Integer, Long> m = colls.get(uid);
		return m != null && m.containsKey(vid);
	}

	int coms(int vid) {
		int n = 0;
		for (Comment c : comments)
			if (c.videoId == vid)
				n++;
		return n;
	}

	/** 公开且已审核的用户视频 */
	static boolean shown(Video v) {
		return v.isCorV != 0 && v.authority == 1 && v.isok == 3;
	}

	String level(int uid) {
		User u = users.get(uid);
		return u == null || u.level == null || u.level.isEmpty() ? "tourist" : u.level;
	}

	static boolean inList(String list, String level) {
		for (String s : list.split(","))
			if (s.trim().equals(level) || s.trim().equals("all"))
				return true;
		return false;
	}

	void message(int to, String content, int videoId) {
		Msg m = new Msg();
		m.id = id();
		m.userid = to;
		m.content = content;
		m.videoid = videoId > 0 ? videoId + "" : "";
		m.created = now();
		msgs.add(m);
	}

	/** 删除用户视频及其评论、点赞、收藏和消息 */
	void delete(Video v) {
		videos.remove(v.id);
		comments.removeIf(c -> c.videoId == v.id);
		likes.remove(v.id);
		for (Map<Integer, Long> m : colls.values())
			m.remove(v.id);
		msgs.removeIf(m -> m.videoid.equals(v.id + ""));
	}
}
