// Stand-in for the riddle server that cNetwork posts to (riddleshare.php): a small working
// replacement on the JDK's own HTTP server, its data kept in memory while it runs.
// Start it alone with: java stubs/server/riddleserver/RiddleServer.java PORT
package riddleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RiddleServer
{
	private static class Riddle
	{
		int rid;
		String pid, r, a;
		Set<String> viewedBy = new LinkedHashSet<String>();
		Map<String, Integer> ratings = new LinkedHashMap<String, Integer>();  // pid -> tenths
	}

	private final HttpServer m_server;
	private final Map<String, String> m_nicknames = new LinkedHashMap<String, String>();
	private final List<Riddle> m_riddles = new ArrayList<Riddle>();
	/** Each report as "pid rid bits", in the order they came. */
	public final List<String> reports = new ArrayList<String>();

	private RiddleServer(int _port) throws IOException
	{
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", _port), 0);
		m_server.createContext("/riddleshare.php", this::exchange);
		m_server.start();
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free one. */
	public static RiddleServer start(int _port) throws IOException
	{
		return new RiddleServer(_port);
	}

	public int port()
	{
		return m_server.getAddress().getPort();
	}

	public void stop()
	{
		m_server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		RiddleServer server = start(Integer.parseInt(args[0]));
		System.out.println("Riddle server stand-in at http://127.0.0.1:" + server.port() + "/");
	}

	private void exchange(HttpExchange _ex) throws IOException
	{
		String type = _ex.getRequestHeaders().getFirst("Content-Type");
		Charset cs = StandardCharsets.UTF_8;
		if (type != null && type.contains("charset=")) {
			cs = Charset.forName(type.substring(type.indexOf("charset=") + 8).trim());
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(_ex.getRequestBody().readAllBytes(), cs).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), cs), URLDecoder.decode(pair.substring(eq + 1), cs));
			}
		}
		String reply = answer(form);
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		_ex.getResponseHeaders().set("Content-Type", (reply.startsWith("<html") ? "text/html" : "text/xml") + "; charset=utf-8");
		_ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = _ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Answers one request given as its form fields; failures begin with "ERROR". */
	public synchronized String answer(Map<String, String> _form)
	{
		try {
			String func = need(_form, "func");
			if (func.equals("leaderboard")) {
				return leaderboard();
			}
			if (func.equals("help")) {
				return "<html><body><h2>How to play</h2>"
					+ "<p>Submit a riddle of your own and earn 10 points.</p>"
					+ "<p>View riddles from other players for 1 point each, and rate them with stars for 2 more.</p>"
					+ "<p>The riddles you rate become your favorites. Choose a nickname in the settings to appear on the leaderboards.</p>"
					+ "</body></html>";
			}
			String pid = need(_form, "pid");
			if (!m_nicknames.containsKey(pid)) {
				m_nicknames.put(pid, "");
			}
			switch (func) {
			case "getplayer":
				return player(pid);
			case "setnickname":
				m_nicknames.put(pid, need(_form, "nn"));
				return "OK";
			case "submitnew":
				Riddle nr = new Riddle();
				nr.rid = m_riddles.size() + 1;
				nr.pid = pid;
				nr.r = need(_form, "r");
				nr.a = need(_form, "a");
				m_riddles.add(nr);
				return player(pid);
			case "viewriddle":
				for (Riddle vr : m_riddles) {
					if (!vr.pid.equals(pid) && !vr.viewedBy.contains(pid)) {
						vr.viewedBy.add(pid);
						int sum = 0;
						for (int tenths : vr.ratings.values()) {
							sum += tenths;
						}
						int avg = vr.ratings.isEmpty() ? 0 : Math.round((float) sum / vr.ratings.size());
						return "<riddle><rid>" + vr.rid + "</rid><r>" + esc(vr.r) + "</r><a>" + esc(vr.a)
							+ "</a><rating>" + avg + "</rating><ratingcount>" + vr.ratings.size() + "</ratingcount>"
							+ playerElements(pid) + "</riddle>";
					}
				}
				return "NONE FOUND";
			case "rateriddle":
				riddle(need(_form, "rid")).ratings.put(pid, Integer.parseInt(need(_form, "rating")));
				return player(pid);
			case "getfavorites":
				int min = Integer.parseInt(need(_form, "minrating")) * 10;
				StringBuilder sb = new StringBuilder("<favorites>");
				for (Riddle fr : m_riddles) {
					Integer rate = fr.ratings.get(pid);
					if (rate != null && rate >= min) {
						sb.append("<riddle><r>").append(esc(fr.r)).append("</r><a>").append(esc(fr.a))
							.append("</a><rate>").append(rate).append("</rate></riddle>");
					}
				}
				return sb.append("</favorites>").toString();
			case "sendreport":
				reports.add(pid + " " + riddle(need(_form, "rid")).rid + " " + Integer.parseInt(need(_form, "bits")));
				return "OK";
			default:
				return "ERROR unknown func";
			}
		} catch (IllegalArgumentException e) {
			return "ERROR " + e.getMessage();
		}
	}

	private static String need(Map<String, String> _form, String _name)
	{
		String v = _form.get(_name);
		if (v == null) {
			throw new IllegalArgumentException("missing " + _name);
		}
		return v;
	}

	private Riddle riddle(String _rid)
	{
		for (Riddle r : m_riddles) {
			if (String.valueOf(r.rid).equals(_rid)) {
				return r;
			}
		}
		throw new IllegalArgumentException("unknown riddle " + _rid);
	}

	private int totalScore(String _pid)
	{
		int score = 0;
		for (Riddle r : m_riddles) {
			score += (r.pid.equals(_pid) ? 10 : 0) + (r.viewedBy.contains(_pid) ? 1 : 0) + (r.ratings.containsKey(_pid) ? 2 : 0);
		}
		return score;
	}

	private String player(String _pid)
	{
		return "<player>" + playerElements(_pid) + "</player>";
	}

	private String playerElements(String _pid)
	{
		int submitted = 0, getsviewed = 0, getsrated = 0, getsrating = 0, givesviewed = 0, givesrated = 0, givesrating = 0;
		for (Riddle r : m_riddles) {
			if (r.pid.equals(_pid)) {
				submitted++;
				givesviewed += r.viewedBy.size();
				givesrated += r.ratings.size();
				for (int tenths : r.ratings.values()) {
					givesrating += tenths;
				}
			}
			if (r.viewedBy.contains(_pid)) {
				getsviewed++;
			}
			if (r.ratings.containsKey(_pid)) {
				getsrated++;
				getsrating += r.ratings.get(_pid);
			}
		}
		return "<nickname>" + esc(m_nicknames.get(_pid)) + "</nickname><submitted>" + submitted
			+ "</submitted><accepted>" + submitted + "</accepted><getsviewed>" + getsviewed
			+ "</getsviewed><getsrated>" + getsrated + "</getsrated><getsrating>" + getsrating / 10
			+ "</getsrating><givesviewed>" + givesviewed + "</givesviewed><givesrated>" + givesrated
			+ "</givesrated><givesrating>" + givesrating / 10 + "</givesrating><totalscore>" + totalScore(_pid)
			+ "</totalscore>";
	}

	private String leaderboard()
	{
		Map<String, Integer> scores = new HashMap<String, Integer>();
		for (String pid : m_nicknames.keySet()) {
			scores.put(pid, totalScore(pid));
		}
		List<String> pids = new ArrayList<String>(m_nicknames.keySet());
		pids.sort((x, y) -> scores.get(y) - scores.get(x));
		StringBuilder sb = new StringBuilder("<html><body><h2>Leaderboards</h2><table>");
		for (String pid : pids) {
			String nick = m_nicknames.get(pid).isEmpty() ? "(no nickname)" : m_nicknames.get(pid);
			sb.append("<tr><td>").append(esc(nick)).append("</td><td>").append(scores.get(pid)).append("</td></tr>");
		}
		return sb.append("</table></body></html>").toString();
	}

	private static String esc(String _s)
	{
		return _s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
