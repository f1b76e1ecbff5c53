package ru.torvivel.nexuspvp;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server's console, as the README's start does. */
class NexusPvPTest {

    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /** Starts the server on first use, then gives what the console lines print. */
    private List<String> run(String... lines) throws Exception {
        if (server == null) {
            server = new Server(plugins, new PrintStream(out, true, "UTF-8"));
            server.start();
        }
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return asList(out.toString("UTF-8").split("\\R"));
    }

    @Test
    void enableCopiesTheDefaultConfigAndSavesItBack() throws Exception {
        run();
        File config = new File(plugins, "NexusPvP/config.yml");
        assertEquals(10, Config.getCooldowns().get("gamemode").get("vip"));
        assertTrue(Config.isPlayerRequired("tp"));
        assertTrue(config.delete());
        Config.saveConfig();
        assertEquals(10, YamlConfiguration.loadConfiguration(config).getConfigurationSection("cooldown").getConfigurationSection("gamemode").getInt("vip"));
    }

    @Test
    void enableKeepsAnEditedConfigWhoseCooldownRunsOut() throws Exception {
        File config = new File(plugins, "NexusPvP/config.yml");
        config.getParentFile().mkdirs();
        String edited = "msg_cooldown: 'ждите %time%'\ncooldown:\n  god:\n    default: 1\n";
        Files.write(config.toPath(), edited.getBytes(StandardCharsets.UTF_8));
        run("join bob");
        long start = System.currentTimeMillis();
        List<String> lines = run("bob /god", "bob /god");
        assumeTrue(System.currentTimeMillis() - start < 1000);
        assertLinesMatch(asList("[bob] god on", "allowed", "\\[bob\\] ждите.*", "cancelled"), lines);
        Thread.sleep(1000);
        assertEquals(asList("[bob] god off", "allowed"), run("bob /god"));
        assertEquals(edited, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
    }
}
