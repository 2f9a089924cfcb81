/*
 * Stand-in for the image server (imagebase-searcher) and the user centre (imagebase-uc) that
 * data/Api.java addresses: a small working replacement on one loopback port, with its data in
 * memory. Only the JDK. Run alone: java stubs/server/imagebase/ImageBaseServer.java PORT FOLDER
 * (FOLDER: a catalogue, one sub-folder of .jpg images per category, e.g. stubs/server/catalogue).
 */
package imagebase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ImageBaseServer {

	static final String SEARCHER = "/imagebase-searcher/";
	static final String UC = "/imagebase-uc/uc/";
	static final int[] GRADE_EXP = { 0, 20, 60, 150, 300 };
	static final List<String> SIGNS = Arrays.asList("openlock", "shutlock", "openmain", "aboutlock", "switchicon");

	static class Image {
		int id, width, height, behaviours;
		long time;
		Category category;
		File file;
		final List<Label> labels = new ArrayList<>();
		final Map<String, byte[]> sizes = new HashMap<>();
	}

	static class Category {
		int id;
		String name;
		final List<Image> images = new ArrayList<>();
	}

	static class Label {
		int id, approveTimes;
		String content;
	}

	static class User {
		String userId, phoneImei, userName, gender, icon;
		int credit, exp;
		final Set<String> signsDone = new HashSet<>();
		final Set<Integer> given = new HashSet<>();
	}

	/** An answer other than 200: its status and message. */
	static class Failure extends RuntimeException {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final List<Category> categories = new ArrayList<>();
	final List<Image> images = new ArrayList<>();
	private final List<Label> labels = new ArrayList<>();
	private final Map<String, User> users = new HashMap<>();
	private final Random random = new Random();
	private HttpServer server;

	public ImageBaseServer(File catalogue) throws IOException {
		File[] dirs = catalogue.listFiles(File::isDirectory);
		if (dirs == null) {
			throw new IOException("no catalogue at " + catalogue);
		}
		Arrays.sort(dirs);
		for (File dir : dirs) {
			Category c = new Category();
			c.id = categories.size() + 1;
			c.name = dir.getName();
			categories.add(c);
			File[] files = dir.listFiles((d, n) -> n.toLowerCase().endsWith(".jpg"));
			Arrays.sort(files);
			for (File f : files) {
				BufferedImage img = ImageIO.read(f);
				Image i = new Image();
				i.id = images.size() + 1;
				i.category = c;
				i.file = f;
				i.time = f.lastModified();
				i.width = img.getWidth();
				i.height = img.getHeight();
				c.images.add(i);
				images.add(i);
			}
		}
	}

	/** Starts serving on 127.0.0.1:port (0: any free port). */
	public ImageBaseServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath();
			// As web servers do, an escaped slash is no path separator and is refused.
			if (ex.getRequestURI().getRawPath().toUpperCase().contains("%2F")) {
				throw new Failure(400, "escaped slash in the path");
			}
			Map<String, String> form = readForm(ex.getRequestBody());
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			Object reply;
			synchronized (this) {
				if (path.startsWith(SEARCHER + "files/")) {
					reply = null;
					type = "image/jpeg";
				} else if (path.startsWith(SEARCHER)) {
					reply = searcher(path.substring(SEARCHER.length()), form, host);
				} else if (path.startsWith(UC)) {
					reply = userCentre(path.substring(UC.length()), form, host);
				} else {
					throw new Failure(404, "no such path");
				}
			}
			body = reply == null ? file(path.substring(SEARCHER.length() + 6))
					: Json.write(reply).getBytes(StandardCharsets.UTF_8);
		} catch (Failure f) {
			status = f.status;
			type = "text/plain; charset=UTF-8";
			body = f.getMessage().getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			status = 400;
			type = "text/plain; charset=UTF-8";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<>();
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String field(Map<String, String> form, String name) {
		String v = form.get(name);
		if (v == null) {
			throw new Failure(400, "missing form field " + name);
		}
		return v;
	}

	private static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	private static Map<String, Object> list(String dataType, Object response) {
		Map<String, Object> o = new HashMap<>();
		o.put("dataType", dataType);
		o.put("response", response);
		return o;
	}

	private static Map<String, Object> plain(Object response) {
		Map<String, Object> o = new HashMap<>();
		o.put("response", response);
		return o;
	}

	private Object searcher(String path, Map<String, String> form, String host) {
		Matcher m;
		if ((m = match("image/(newest|hotest)/(\\d+)/(\\d+)\\.do", path)) != null) {
			return imageList(images, m.group(1), m.group(2), m.group(3), host);
		}
		if ((m = match("image/cat(newest|hotest)/(\\d+)/(\\d+)/(\\d+)\\.do", path)) != null) {
			return imageList(category(m.group(2)).images, m.group(1), m.group(3), m.group(4), host);
		}
		if (path.equals("cat/getAllCatName.do")) {
			List<Object> dirs = new ArrayList<>();
			for (Category c : categories) {
				Map<String, Object> d = new HashMap<>();
				d.put("cid", c.id);
				d.put("cname", c.name);
				d.put("cNum", c.images.size());
				List<Image> newest = sorted(c.images, "newest");
				d.put("imagePath", newest.isEmpty() ? "" : url(host, newest.get(0), "small"));
				dirs.add(d);
			}
			return list("Dir", dirs);
		}
		if ((m = match("cat/detail/(\\d+)/(\\d+)/(\\d+)\\.do", path)) != null) {
			List<Label> all = image(m.group(1)).labels;
			return list("Comment", page(all, m.group(2), m.group(3)).stream().map(ImageBaseServer::label)
					.collect(Collectors.toList()));
		}
		if (path.equals("addEvaluate.do")) {
			Image i = image(field(form, "imageId"));
			field(form, "phoneImei");
			Label l = new Label();
			l.id = labels.size() + 1;
			l.content = field(form, "evaluate");
			labels.add(l);
			i.labels.add(l);
			return list("Comment", Arrays.asList(label(l)));
		}
		if (path.equals("addApprove.do")) {
			int id = Integer.parseInt(field(form, "evaluateId"));
			if (id < 1 || id > labels.size()) {
				throw new Failure(404, "no such label");
			}
			Label l = labels.get(id - 1);
			l.approveTimes++;
			return list("Comment", Arrays.asList(label(l)));
		}
		if (path.equals("usr/addUsrBehavior.do")) {
			Image i = image(field(form, "imageId"));
			field(form, "phoneImei");
			if (!(form.containsKey("click") || form.containsKey("download") || form.containsKey("like")
					|| form.containsKey("share"))) {
				throw new Failure(400, "missing form field click|download|like|share");
			}
			i.behaviours++;
			return list("Image", Arrays.asList(item(host, i)));
		}
		throw new Failure(404, "no such path");
	}

	private Object userCentre(String path, Map<String, String> form, String host) {
		Matcher m;
		if (path.equals("addUserInfo.do")) {
			String id = field(form, "userId");
			User u = users.get(id);
			if (u == null) {
				u = new User();
				u.userId = id;
				u.phoneImei = field(form, "phoneImei");
				u.credit = Integer.parseInt(field(form, "credit"));
				users.put(id, u);
			}
			u.userName = field(form, "userName");
			u.gender = field(form, "gender");
			u.icon = field(form, "icon");
			return list("ServerMessage", user(u));
		}
		if ((m = match("getUserInfo/([^/]+)\\.do", path)) != null) {
			User u = user(m.group(1));
			int grade = 1;
			while (grade < GRADE_EXP.length && u.exp >= GRADE_EXP[grade]) {
				grade++;
			}
			double next = grade == GRADE_EXP.length ? 1
					: (double) (u.exp - GRADE_EXP[grade - 1]) / (GRADE_EXP[grade] - GRADE_EXP[grade - 1]);
			int rank = 1;
			for (User other : users.values()) {
				if (other.credit > u.credit) {
					rank++;
				}
			}
			Map<String, Object> info = new HashMap<>();
			info.put("userGrade", grade);
			info.put("nextGradePercentum", next);
			info.put("userCredits", u.credit);
			info.put("userCreditsRank", rank);
			return plain(info);
		}
		if (path.equals("alterCredit.do")) {
			User u = user(field(form, "userId"));
			String credit = field(form, "credit");
			if (SIGNS.contains(credit)) {
				if (u.signsDone.add(credit + "/" + LocalDate.now())) {
					u.credit++;
				}
			} else {
				int change = Integer.parseInt(credit);
				if (u.credit + change < 0) {
					throw new Failure(400, "not enough credit");
				}
				u.credit += change;
			}
			Map<String, Object> r = new HashMap<>();
			r.put("userCredits", u.credit);
			return plain(r);
		}
		if (path.equals("addExp.do")) {
			User u = user(field(form, "userId"));
			u.exp += Integer.parseInt(field(form, "exp"));
			return list("ServerMessage", user(u));
		}
		if ((m = match("getXY/([^/]+)/([^/]+)/([^/]+)\\.do", path)) != null) {
			User u = user(m.group(1));
			List<Image> left = images.stream().filter(i -> !u.given.contains(i.id)).collect(Collectors.toList());
			if (left.isEmpty()) {
				left = images;
			}
			Image i = left.get(random.nextInt(left.size()));
			u.given.add(i.id);
			return list("Image", Arrays.asList(item(host, i)));
		}
		throw new Failure(404, "no such path");
	}

	private Category category(String id) {
		int cid = Integer.parseInt(id);
		if (cid < 1 || cid > categories.size()) {
			throw new Failure(404, "no such category");
		}
		return categories.get(cid - 1);
	}

	private Image image(String id) {
		int iid = Integer.parseInt(id);
		if (iid < 1 || iid > images.size()) {
			throw new Failure(404, "no such image");
		}
		return images.get(iid - 1);
	}

	private User user(String id) {
		User u = users.get(id);
		if (u == null) {
			throw new Failure(404, "no such user");
		}
		return u;
	}

	/** Newest: latest file time first; hottest: most behaviours first, newest breaking ties. */
	private static List<Image> sorted(List<Image> list, String order) {
		Comparator<Image> newest = Comparator.comparingLong((Image i) -> i.time).thenComparingInt(i -> i.id)
				.reversed();
		Comparator<Image> c = order.equals("newest") ? newest
				: Comparator.comparingInt((Image i) -> -i.behaviours).thenComparing(newest);
		return list.stream().sorted(c).collect(Collectors.toList());
	}

	private static <T> List<T> page(List<T> list, String start, String count) {
		int from = Math.min(list.size(), Integer.parseInt(start));
		int to = (int) Math.min(list.size(), (long) from + Integer.parseInt(count));
		return list.subList(from, to);
	}

	private Object imageList(List<Image> list, String order, String start, String count, String host) {
		return list("Image", page(sorted(list, order), start, count).stream().map(i -> item(host, i))
				.collect(Collectors.toList()));
	}

	private static String url(String host, Image i, String size) {
		return host + SEARCHER + "files/" + i.id + "/" + size + "_" + i.width + "x" + i.height + ".jpg";
	}

	private static Map<String, Object> item(String host, Image i) {
		Map<String, Object> o = new HashMap<>();
		o.put("smallImageId", String.valueOf(i.id));
		o.put("smallUrl", url(host, i, "small"));
		o.put("midUrl", url(host, i, "mid"));
		o.put("bigUrl", url(host, i, "big"));
		return o;
	}

	private static Map<String, Object> label(Label l) {
		Map<String, Object> o = new HashMap<>();
		o.put("evaId", l.id);
		o.put("evaContent", l.content);
		o.put("approveTimes", l.approveTimes);
		return o;
	}

	private static Map<String, Object> user(User u) {
		Map<String, Object> o = new HashMap<>();
		o.put("userId", u.userId);
		o.put("phoneImei", u.phoneImei);
		o.put("userName", u.userName);
		o.put("gender", u.gender);
		o.put("icon", u.icon);
		o.put("credit", u.credit);
		o.put("exp", u.exp);
		return o;
	}

	/** files/<id>/<small|mid|big>_<W>x<H>.jpg: the image scaled to at most 160, 480 or its own width. */
	private byte[] file(String path) throws IOException {
		Matcher m = match("(\\d+)/(small|mid|big)_(\\d+)x(\\d+)\\.jpg", path);
		Image i;
		synchronized (this) {
			if (m == null) {
				throw new Failure(404, "no such file");
			}
			i = image(m.group(1));
		}
		synchronized (i) {
			byte[] bytes = i.sizes.get(m.group(2));
			if (bytes == null) {
				int max = m.group(2).equals("small") ? 160 : m.group(2).equals("mid") ? 480 : i.width;
				int w = Math.min(max, i.width);
				int h = Math.max(1, i.height * w / i.width);
				BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = scaled.createGraphics();
				g.drawImage(ImageIO.read(i.file), 0, 0, w, h, null);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(scaled, "jpg", out);
				bytes = out.toByteArray();
				i.sizes.put(m.group(2), bytes);
			}
			return bytes;
		}
	}

	/** The few JSON values the replies hold: maps, lists, strings, numbers. */
	static class Json {
		static String write(Object v) {
			StringBuilder sb = new StringBuilder();
			write(v, sb);
			return sb.toString();
		}

		private static void write(Object v, StringBuilder sb) {
			if (v instanceof Map) {
				sb.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					sb.append(sep);
					write(String.valueOf(e.getKey()), sb);
					sb.append(':');
					write(e.getValue(), sb);
					sep = ",";
				}
				sb.append('}');
			} else if (v instanceof List) {
				sb.append('[');
				String sep = "";
				for (Object o : (List<?>) v) {
					sb.append(sep);
					write(o, sb);
					sep = ",";
				}
				sb.append(']');
			} else if (v instanceof Number) {
				sb.append(v);
			} else if (v == null) {
				sb.append("null");
			} else {
				sb.append('"');
				for (char ch : v.toString().toCharArray()) {
					if (ch == '"' || ch == '\\') {
						sb.append('\\').append(ch);
					} else if (ch < 0x20) {
						sb.append(String.format("\\u%04x", (int) ch));
					} else {
						sb.append(ch);
					}
				}
				sb.append('"');
			}
		}
	}

	public static void main(String[] args) throws IOException {
		ImageBaseServer s = new ImageBaseServer(new File(args[1])).start(Integer.parseInt(args[0]));
		System.out.println("imagebase stand-in on http://127.0.0.1:" + s.getPort() + SEARCHER + " and " + UC);
	}
}
