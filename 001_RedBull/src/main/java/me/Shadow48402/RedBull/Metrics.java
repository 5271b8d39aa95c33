package me.Shadow48402.RedBull;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reports the plugin's name, version and online player count to the metrics server at the system
 * property metrics.url, at start and then every ten minutes.
 */
public class Metrics {

  private final JavaPlugin plugin;
  private final URL url;

  public Metrics(JavaPlugin plugin) throws IOException {
    this.plugin = plugin;
    this.url = new URL(System.getProperty("metrics.url",
        "http://report.mcstats.org/plugin/" + URLEncoder.encode(plugin.getDescription().getName(), "UTF-8")));
  }

  public void start() {
    // A daemon timer, so it never keeps the server from stopping.
    new Timer(true).scheduleAtFixedRate(new TimerTask() {
      public void run() {
        report();
      }
    }, 0L, 600000L);
  }

  private void report() {
    try {
      PluginDescriptionFile pdfFile = this.plugin.getDescription();
      String data = "plugin=" + URLEncoder.encode(pdfFile.getName(), "UTF-8") + "&version="
          + URLEncoder.encode(pdfFile.getVersion(), "UTF-8") + "&players=" + Bukkit.getOnlinePlayers().size();
      HttpURLConnection connection = (HttpURLConnection) this.url.openConnection();
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      connection.setDoOutput(true);
      OutputStream out = connection.getOutputStream();
      out.write(data.getBytes("UTF-8"));
      out.close();
      connection.getResponseCode();
      connection.disconnect();
    }
    catch (IOException e) {
      // a report that fails is ignored; the next one is tried as usual
    }
  }
}
