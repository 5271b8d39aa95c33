// Stand-in for the Bukkit server: a plug-in loaded from its jar, with its config and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
    private Server server;
    private File file;
    private File dataFolder;
    private URLClassLoader loader;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    /**
     * Creates the main class that the jar's plugin.yml names. The jar's own classes are loaded
     * from it first, so each load starts them afresh.
     */
    public static JavaPlugin load(Server server, File file, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
        plugin.server = server;
        plugin.file = file;
        plugin.loader = loader;
        plugin.description = description;
        plugin.dataFolder = new File(pluginsFolder, description.getName());
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public File getFile() {
        return file;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            // This stub needs the jar to hold a config.yml for its defaults, which Bukkit does not
            // require.
            config = new FileConfiguration(loader.findResource("config.yml").openStream(), new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the jar's config.yml, only when the data folder has none. */
    public void saveDefaultConfig() {
        // Same file that reloadConfig reads and saveConfig writes, so the copy only takes effect
        // after the next reloadConfig or first getConfig.
        File configFile = new File(dataFolder, "config.yml");
        if (!configFile.exists()) {
            dataFolder.mkdirs();
            try (InputStream defaults = loader.findResource("config.yml").openStream()) {
                Files.copy(defaults, configFile.toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
