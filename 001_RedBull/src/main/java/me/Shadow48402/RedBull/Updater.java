package me.Shadow48402.RedBull;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Asks the file host at the system property updater.host whether a newer file of the project
 * exists. The check runs in the constructor, so the result can be read at once. DEFAULT only
 * checks; nothing is downloaded.
 */
public class Updater {

  public enum UpdateType { DEFAULT }

  public enum UpdateResult { UPDATE_AVAILABLE, NO_UPDATE, FAIL }

  private UpdateResult result = UpdateResult.FAIL;
  private String versionName = "";
  private long fileSize = 0L;

  public Updater(JavaPlugin plugin, String slug, File file, UpdateType type, boolean announce) {
    String host = System.getProperty("updater.host", "https://api.curseforge.com");
    try {
      Object id = null;
      for (Object project : (JSONArray) read(host + "/servermods/projects?search=" + URLEncoder.encode(slug, "UTF-8"))) {
        if (slug.equals(((JSONObject) project).get("slug"))) {
          id = ((JSONObject) project).get("id");
        }
      }
      if (id == null) {
        throw new IOException("No project " + slug);
      }
      // The files come newest last.
      JSONArray files = (JSONArray) read(host + "/servermods/files?projectIds=" + id);
      JSONObject latest = (JSONObject) files.get(files.size() - 1);
      this.versionName = (String) latest.get("name");
      HttpURLConnection connection = (HttpURLConnection) new URL((String) latest.get("downloadUrl")).openConnection();
      connection.setRequestMethod("HEAD");
      this.fileSize = connection.getContentLengthLong();
      this.result = isNewer(this.versionName, plugin.getDescription().getVersion())
          ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
    }
    catch (Exception e) {
      this.result = UpdateResult.FAIL;
    }
    if (announce) {
      Logger.getLogger("Minecraft").info(plugin.getDescription().getName() + " update check: " + this.result + " " + this.versionName);
    }
  }

  private static Object read(String url) throws IOException {
    try (Reader in = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
      return JSONValue.parse(in);
    }
  }

  /**
   * Compares the numbers of both versions one by one, from the first digit on; a missing number
   * counts as 0, so "RedBull v1.1" is newer than "1.0" and "RedBull v1.0" is not.
   */
  private static boolean isNewer(String latest, String current) {
    String[] a = latest.replaceFirst("^\\D+", "").split("\\D+");
    String[] b = current.replaceFirst("^\\D+", "").split("\\D+");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int x = i < a.length ? Integer.parseInt(a[i]) : 0;
      int y = i < b.length ? Integer.parseInt(b[i]) : 0;
      if (x != y) {
        return x > y;
      }
    }
    return false;
  }

  public UpdateResult getResult() {
    return this.result;
  }

  public String getLatestVersionString() {
    return this.versionName;
  }

  public long getFileSize() {
    return this.fileSize;
  }
}
