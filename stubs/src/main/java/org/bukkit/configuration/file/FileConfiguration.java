// Stand-in for the Bukkit server: a config.yml over the defaults from the plug-in's jar.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
    private boolean copyDefaults;

    /** Reads the defaults, then the file where it exists. */
    public FileConfiguration(InputStream defaults, File file) throws IOException {
        read(defaults, this.defaults);
        if (file.exists()) {
            read(new FileInputStream(file), values);
        }
    }

    private static void read(InputStream stream, Map<String, Object> into) throws IOException {
        try (Reader reader = new InputStreamReader(stream, "UTF-8")) {
            Map<String, Object> yaml = new Yaml().load(reader);
            if (yaml != null) {
                into.putAll(yaml);
            }
        }
    }

    /** Writes the values, and the defaults too once copyDefaults(true) was set. */
    public void save(File file) throws IOException {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        if (copyDefaults) {
            all.putAll(defaults);
        }
        all.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Yaml(options).dump(all, writer);
        }
    }

    /**
     * Only top-level keys are looked up here, so a dotted path such as a.b finds nothing in this
     * stub, unlike Bukkit, which walks nested sections.
     */
    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Returns the configuration itself in this stub, where Bukkit returns a separate options
     * object.
     */
    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
