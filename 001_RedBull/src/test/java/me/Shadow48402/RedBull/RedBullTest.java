/*
 * Loads the compiled RedBull plugin into a console Server and checks what it prints, what it
 * writes to its config and what lands in inventories. JUnit's default of one test instance per
 * method gives each test its own folder under target/servers, and enable() builds a Server there
 * before every test. Calling enable() again inside a test starts a new Server over the same
 * folder, which is how edited config files and changed system properties reach the plugin.
 */
package me.Shadow48402.RedBull;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Drives the plugin's jobs through the console lines of the Bukkit stand-in. */
class RedBullTest {
  private static final String PREFIX = "§f[§3RedBull§f] ";
  private final File root = new File("target/servers/" + System.nanoTime());
  private final Path config = root.toPath().resolve("plugins/RedBull/config.yml");
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;

  @BeforeEach
  void enable() throws Exception {
    server = new Server(root, new PrintStream(out, true, "UTF-8"));
    server.load(new File("target/classes"));
  }

  /**
   * Server.run prints a RuntimeException as "error: ..." instead of throwing, so a bad line shows
   * up only in the returned text.
   */
  private String run(String... lines) throws Exception {
    out.reset();
    for (String line : lines) {
      server.run(line);
    }
    return out.toString("UTF-8");
  }

  private static void has(String output, String... parts) {
    for (String part : parts) {
      assertTrue(output.contains(part), "no \"" + part + "\" in:\n" + output);
    }
  }

  private void edit(String from, String to) throws Exception {
    Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(from, to).getBytes("UTF-8"));
  }

  @Test
  void enableWritesTheDefaultsAndKeepsAnEditedConfig() throws Exception {
    has(new String(Files.readAllBytes(config), "UTF-8"), "Cooldown: 30000", "auto-update: true");
    Files.write(config, "Prefix: Edited\n".getBytes("UTF-8"));
    enable();
    assertEquals("Prefix: Edited\n", new String(Files.readAllBytes(config), "UTF-8"));
  }

  @Test
  void craftingTheMiddleColumnGivesRedBull() throws Exception {
    run("join p", "craft p AIR,SUGAR,AIR AIR,SUGAR,AIR AIR,GLASS_BOTTLE,AIR");
    has(run("inv p"), "slot 0: POTION x1 §6RedBull SPEED level 2");
    // The same three items moved to the left column must not match, so slot 1 stays empty.
    has(run("craft p SUGAR,AIR,AIR SUGAR,AIR,AIR GLASS_BOTTLE,AIR,AIR", "inv p"), "no recipe");
    assertFalse(run("inv p").contains("slot 1"));
  }

  @Test
  void rbShowsTheHelp() throws Exception {
    has(run("join p op", "p /rb"), "[p] §c---RedBull---", "[p] §7/rb get - Get RedBull", "[p] §7/rb cd - Check cooldowns");
  }

  @Test
  void getGivesOnePotionPerCooldown() throws Exception {
    // p's first /rb get succeeds, the second falls inside the 30000 ms cooldown, and the third,
    // with an extra word, is expected to get the usage line; q joins with no permissions and is
    // refused.
    String output = run("join p RedBull.get", "p /rb get", "p /rb get", "p /rb get x", "join q", "q /rb get", "inv p");
    has(output, "[p] sound ENDERDRAGON_GROWL", "[p] " + PREFIX + "§r§6Here is your RedBull!",
        "[p] " + PREFIX + "§cYou have to wait", "[p] §c/rb get", "[q] §4You do not have permission", "slot 0: POTION");
    assertFalse(output.contains("slot 1"));
  }

  @Test
  void giveSendsToAnOnlinePlayerOnTheSendersCooldown() throws Exception {
    // "TAK" has no exact match, so Server.getPlayer takes the first name starting with "tak"
    // ignoring case, and the gift reaches taker. The next give is refused because the cooldown
    // belongs to giver, yet taker can still give back; "nobody" is not online and a missing name
    // gets the usage line.
    String output = run("join giver RedBull.give", "join taker RedBull.give", "giver /rb give TAK", "giver /rb give taker",
        "taker /rb give giver", "giver /rb give nobody", "giver /rb give", "inv taker");
    has(output, "[giver] §f[§bRedBull§f]  You sent RedBull to taker.", "[taker] §f[§bRedBull§f] §r§6Somebody sent you a RedBull!",
        "[giver] " + PREFIX + "§cYou have to wait", "[taker] §f[§bRedBull§f]  You sent RedBull to giver.",
        "[giver] §cThat player is not online", "[giver] §cUsage: /rb give <PLAYER>", "slot 0: POTION");
  }

  @Test
  void reloadReadsTheConfigAgain() throws Exception {
    run("join p RedBull.reload", "join q");
    edit("Config reloaded.", "Fresh.");
    has(run("p /rb reload", "p /rb reload now", "q /rb reload"), "[p] §f[§bRedBull§f] §4Fresh.",
        "[p] §f[§bRedBull§f] §cToo many arguments, /rb reload", "[q] §4You do not have permission");
  }

  @Test
  void cdShowsTheSecondsLeft() throws Exception {
    String before = run("join p RedBull.get,RedBull.cd", "p /rb cd");
    has(before, "get is:  You have no cooldown", "give is:  You cannot view your cooldown");
    // Read right after /rb get, the time left is just under 30000 ms, and the expected 29 is that
    // divided by 1000 with the fraction dropped.
    has(run("p /rb get", "p /rb cd"), "get is: 29 seconds");
  }

  @Test
  void cdRemoveClearsTheCooldown() throws Exception {
    // After p clears it, q's /rb cd is expected to say 0 seconds rather than "no cooldown", which
    // in Cooldowns means the key is still set with nothing left.
    String output = run("join p RedBull.cdremove", "join q RedBull.get,RedBull.cd", "q /rb get", "p /rb cd remove q get",
        "q /rb cd", "p /rb cd remove nobody get");
    has(output, "[q] §f[§bRedBull§aYour RedBull get cooldown is cleared by §2p",
        "[p] §f[§bRedBull§aYou've cleared §2q§a his RedBull get cooldown!", "[q] §f[§bRedBull§f] §aYour cooldown for /rb get is: 0 seconds",
        "[p] §cThat player is not online");
  }

  @Test
  void signsHandOutRedBullOnTheGetCooldown() throws Exception {
    // The Server keeps only the latest sign and prints it after the SignChangeEvent from the array
    // the event got, so the printed line shows what the plugin wrote. q's click is refused, p's
    // click hands out a potion and starts the get cooldown so the next /rb get waits, and the
    // hello sign gives nothing.
    String output = run("join p RedBull.get", "join q", "sign p [rbget]", "click q", "click p", "p /rb get", "sign p hello", "click p", "inv p");
    has(output, "sign: §7[§3RB§bGET§7] | §3Click here to | §3get RedBull! | ", "[q] §4You do not have permission",
        "[p] " + PREFIX + "§r§6Here is your RedBull!", "[p] " + PREFIX + "§cYou have to wait", "sign: hello |  |  | ", "slot 0: POTION");
    assertFalse(output.contains("slot 1"));
  }

  @Test
  void drinkingRedBullGivesItsEffects() throws Exception {
    has(run("join p RedBull.get", "p /rb get", "drink p 0", "inv p"),
        "p: health 20.0, food level 20, effects [JUMP for 3600 ticks at amplifier 2]\n");
  }

  @Test
  void theMakerIsAnnouncedOnlyWithJoinMessageDev() throws Exception {
    has(run("join PluginMaker"), "[Broadcast] §6PluginMaker§a the maker of the RedBull plugin joined this server!");
    edit("JoinMessageDev: true", "JoinMessageDev: false");
    enable();
    assertFalse(run("join PluginMaker").contains("[Broadcast]"));
  }

  @Test
  void updateHoldersAreToldOfANewerFile() throws Exception {
    HttpServer host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    String url = "http://localhost:" + host.getAddress().getPort();
    String[] newest = { "RedBull v2.0" };
    host.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // Only the project with slug autorestart, id 9, gets a file list; any other projectIds is
      // answered with 404, which ends Updater in FAIL, so the notice appears only if the plugin
      // searches for that slug.
      byte[] body = (path.endsWith("projects") ? "[{\"id\":7,\"slug\":\"other\"},{\"id\":9,\"slug\":\"autorestart\"}]"
          : "[{\"name\":\"RedBull v0.9\"},{\"name\":\"" + newest[0] + "\",\"downloadUrl\":\"" + url + "/RedBull.jar\"}]").getBytes("UTF-8");
      if (path.endsWith(".jar")) {
        exchange.getResponseHeaders().set("Content-Length", "1234");
        exchange.sendResponseHeaders(200, -1);
      } else {
        exchange.sendResponseHeaders(path.endsWith("files") && !exchange.getRequestURI().getQuery().equals("projectIds=9") ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    host.start();
    String before = System.setProperty("updater.host", url);
    try {
      // The property is set before enable(), so the new plugin asks this host. Against version
      // 1.0, isNewer reads "RedBull v2.0" as 2 and 0 and returns true at 2 > 1; once newest is
      // "RedBull v1.0" every number is equal, it returns false and the join must print nothing.
      enable();
      has(run("join p RedBull.update"), "[p] " + PREFIX + " An update is available: RedBull v2.0(1234 bytes");
      newest[0] = "RedBull v1.0";
      enable();
      assertEquals("", run("join p RedBull.update"));
    } finally {
      System.setProperty("updater.host", before);
      host.stop(0);
    }
  }

  @Test
  void metricsReportNameAndVersion() throws Exception {
    HttpServer listener = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
    listener.createContext("/", exchange -> {
      reports.add(new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine());
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    listener.start();
    String before = System.setProperty("metrics.url", "http://localhost:" + listener.getAddress().getPort() + "/");
    try {
      enable();
      // Metrics.start() sends its first report at once but from a timer thread, hence the
      // ten-second poll; players=0 because nobody has joined the new server.
      has(reports.poll(10, TimeUnit.SECONDS), "plugin=RedBull", "version=1.0", "players=0");
    } finally {
      System.setProperty("metrics.url", before);
      listener.stop(0);
    }
  }

  @Test
  void theConsoleGetsNoReply() throws Exception {
    String output = run("join p op", "/rb", "/rb get");
    assertFalse(output.contains("RedBull"), output);
    assertFalse(output.contains("[p]"), output);
  }
}
