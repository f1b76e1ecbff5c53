// Stand-in for the Bukkit API hands YAML on to SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    private YamlConfiguration(Map<String, Object> map) {
        super(map == null ? new LinkedHashMap<String, Object>() : map);
    }

    /** A file that is missing or can't be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // YAML that doesn't parse throws SnakeYAML's exception here, where Bukkit logs it and
            // gives an empty configuration.
            return new YamlConfiguration(new Yaml().<Map<String, Object>>load(reader));
        } catch (IOException e) {
            return new YamlConfiguration(null);
        }
    }

    public void save(File file) throws IOException {
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml().dump(map, writer);
        }
    }
}
