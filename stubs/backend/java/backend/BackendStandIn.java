/*
 * Stand-in for the app's own backend server, which can't be had here. It serves the requests the
 * app makes (see strings.xml for the addresses) from a JSON data file that it is given:
 *   {"ads":[{Title,Id,Path,Url}], "topNews":[{Title,PictruePath,NewsID,NewsContent}],
 *    "news":[same fields], "activities":[{ActionType,Id,Title,EndTime,Small_Image}]}
 * News and activities are paged as asked; the picture files that the data names are served from
 * the data file's folder. Uses the JDK's HTTP server and org.json (from the Android classes).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStandIn {
    private final File folder;
    private final JSONObject data;
    private HttpServer server;

    public BackendStandIn(File dataFile) throws IOException, JSONException {
        folder = dataFile.getAbsoluteFile().getParentFile();
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Starts serving on 127.0.0.1 at port. */
    public BackendStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.endsWith("/Get_Curr_AdList")) {
                json(ex, d(data.getJSONArray("ads")));
            } else if (path.endsWith("/GetShowTopNewsList")) {
                json(ex, d(data.getJSONArray("topNews")));
            } else if (path.endsWith("/GetNormalNewsList")) {
                JSONObject req = new JSONObject(body);
                JSONArray page = page(data.getJSONArray("news"), req.getInt("PageIndex"), req.getInt("PageSize"));
                json(ex, d(new JSONObject().put("PageData", page)));
            } else if (path.equals("/Json/DataSrv.Web/")) {
                JSONObject req = new JSONObject(body);
                if (!"Get_Activity_List".equals(req.getString("Name"))) {
                    send(ex, 404, "text/plain", "unknown Name".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONArray params = req.getJSONArray("Params");
                JSONArray all = data.getJSONArray("activities");
                int size = params.getInt(1);
                JSONObject result = new JSONObject()
                        .put("PageCount", (all.length() + size - 1) / size)
                        .put("Data", page(all, params.getInt(2), size));
                json(ex, new JSONObject().put("Result", result));
            } else if (path.equals("/")) {
                StringBuilder list = new StringBuilder();
                for (String kind : new String[] {"topNews", "news"}) {
                    JSONArray items = data.getJSONArray(kind);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        list.append("<p><a href=\"SelectNews.aspx?NewsID=").append(item.getString("NewsID"))
                                .append("\">").append(item.getString("Title")).append("</a></p>");
                    }
                }
                html(ex, "新闻", list.toString());
            } else if (path.equals("/SelectNews.aspx")) {
                JSONObject item = find(param(query, "NewsID"), "NewsID", "topNews", "news");
                if (item == null) {
                    send(ex, 404, "text/plain", "no such news".getBytes(StandardCharsets.UTF_8));
                } else {
                    html(ex, item.getString("Title"), item.getString("NewsContent"));
                }
            } else if (path.startsWith("/Url/Do/Activity/")) {
                JSONObject item = find(path.substring("/Url/Do/Activity/".length()), "Id", "activities");
                if (item == null) {
                    send(ex, 404, "text/plain", "no such activity".getBytes(StandardCharsets.UTF_8));
                } else {
                    html(ex, item.getString("Title"), "截止时间 " + item.getString("EndTime"));
                }
            } else {
                File file = new File(folder, path).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (JSONException e) {
            send(ex, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject d(Object value) throws JSONException {
        return new JSONObject().put("d", new JSONObject().put("Data", value));
    }

    /** Items (pageIndex-1)*size up to pageIndex*size; pages start at 1. */
    private static JSONArray page(JSONArray items, int pageIndex, int size) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, (pageIndex - 1) * size); i < Math.min(items.length(), pageIndex * size); i++) {
            page.put(items.get(i));
        }
        return page;
    }

    private JSONObject find(String id, String key, String... kinds) throws JSONException {
        for (String kind : kinds) {
            JSONArray items = data.getJSONArray(kind);
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString(key).equals(id)) {
                    return items.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static void json(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
