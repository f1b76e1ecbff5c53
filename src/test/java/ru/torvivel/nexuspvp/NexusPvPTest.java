/*
 * Runs the plug-in end to end: the first run call starts a Server on a temporary plugins folder,
 * and each call feeds it console lines and returns what the console printed for them. Tests match
 * that output against expected messages and allowed/cancelled verdicts, or check config.yml on
 * disk. Tests that time a cooldown or rate limit skip themselves through assumeTrue when the
 * machine ran too slowly for the timing to hold.
 */
package ru.torvivel.nexuspvp;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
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
    /**
     * Made by the first run call, so a test can write files into the fresh temporary folder first;
     * JUnit gives each test its own instance and so its own server.
     */
    private Server server;

    /** Starts the server on first use, then gives what the console lines print. */
    private List<String> run(String... lines) throws Exception {
        if (server == null) {
            server = new Server(plugins, new PrintStream(out, true, "UTF-8"));
            server.start();
        }
        // Drops earlier output, the enable line printed by start included; with no lines the
        // result is one empty string.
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
        // Deleting the copy proves the default reached plugins/NexusPvP, and saveConfig must then
        // write the file anew.
        assertTrue(config.delete());
        Config.saveConfig();
        assertEquals(10, YamlConfiguration.loadConfiguration(config).getConfigurationSection("cooldown").getConfigurationSection("gamemode").getInt("vip"));
    }

    @Test
    void enableKeepsAnEditedConfigWhoseCooldownRunsOut() throws Exception {
        File config = new File(plugins, "NexusPvP/config.yml");
        config.getParentFile().mkdirs();
        // One cooldown entry only; enabling must leave this file byte for byte as written, as the
        // last assertion checks.
        String edited = "msg_cooldown: 'ждите %time%'\ncooldown:\n  god:\n    default: 1\n";
        Files.write(config.toPath(), edited.getBytes(StandardCharsets.UTF_8));
        run("join bob");
        long start = System.currentTimeMillis();
        List<String> lines = run("bob /god", "bob /god");
        // If both commands together took longer than the one-second cooldown, the test skips
        // rather than fails.
        assumeTrue(System.currentTimeMillis() - start < 1000);
        assertLinesMatch(asList("[bob] god on", "allowed", "\\[bob\\] ждите.*", "cancelled"), lines);
        Thread.sleep(1000);
        assertEquals(asList("[bob] god off", "allowed"), run("bob /god"));
        assertEquals(edited, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void protectedPlayerCannotHit() throws Exception {
        // Only the attacker's state counts: bob in god mode and amy with fly on are cancelled,
        // while a shooter that is no entity, dan hitting the god-mode bob, and cat with the bypass
        // are all allowed.
        assertLinesMatch(asList(">> toggles >>", "[cat] god on", "allowed", ".*PvP.*бессмертии.*", "cancelled", ".*PvP.*флае.*", "cancelled",
                "allowed", "allowed", "allowed"), run("join bob", "join amy", "join dan", "join cat", "perm cat nexuspvp.pvp.bypass",
                "bob /god", "amy /fly", "cat /god", "hit bob dan", "arrow amy dan", "arrow - bob", "hit dan bob", "hit cat bob"));
    }

    @Test
    void protectedPlayerCannotShoot() throws Exception {
        assertLinesMatch(asList("[bob] vanish on", "allowed", ".*стрелять из лука.*невидимке.*", "cancelled"),
                run("join bob", "bob /vanish", "shoot bob"));
    }

    @Test
    void hitsAndShotsAreLimitedTo500Ms() throws Exception {
        // cat's bypass does not lift the 500 ms limit, so the second hit is still cancelled.
        run("join cat", "join dan", "perm cat nexuspvp.pvp.bypass");
        long start = System.currentTimeMillis();
        List<String> lines = run("hit cat dan", "hit cat dan", "shoot dan", "shoot dan");
        assumeTrue(System.currentTimeMillis() - start < 500);
        assertEquals(asList("allowed", "cancelled", "allowed", "cancelled"), lines);
        Thread.sleep(501);
        assertEquals(asList("allowed", "allowed"), run("hit cat dan", "shoot dan"));
    }

    @Test
    void protectedPlayerCannotUseTheseItems() throws Exception {
        run("join bob", "bob /gm 1");
        List<String> lines = run("use bob MONSTER_EGG", "use bob POTION", "use bob SPLASH_POTION", "use bob LINGERING_POTION",
                "use bob LAVA_BUCKET", "use bob WATER_BUCKET", "use bob EXP_BOTTLE", "use bob STONE", "use bob");
        // ">> 10 >>" skips the five potion and bucket uses, two lines each; seven cancels in all
        // shows those five were blocked too, along with the egg and the bottle.
        assertLinesMatch(asList(".*спавнить мобов.*креативе.*", "cancelled", ">> 10 >>", ".*использовать это.*креативе.*", "cancelled",
                "allowed", "allowed"), lines);
        assertEquals(7, Collections.frequency(lines, "cancelled"));
        assertEquals(asList("allowed"), run("perm bob nexuspvp.pvp.bypass", "use bob POTION"));
    }

    @Test
    void onlyTheFirstStateIsTold() throws Exception {
        // With god, vanish, creative and fly all on, each use names one state only, and switching
        // that state off brings up the next in this order.
        assertLinesMatch(asList(">> toggles >>", ".*бессмертии.*", "cancelled", ">> god off >>", ".*невидимке.*", "cancelled",
                ">> vanish off >>", ".*креативе.*", "cancelled", ">> survival >>", ".*флае.*", "cancelled", "[bob] fly off", "allowed", "allowed"),
                run("join bob admin", "bob /god", "bob /vanish", "bob /gm 1", "bob /fly", "use bob POTION", "bob /god", "use bob POTION",
                        "bob /vanish", "use bob POTION", "bob /gm 0", "use bob POTION", "bob /fly", "use bob POTION"));
    }

    @Test
    void commandCooldownIsSharedByAliasesAndSkipsToggleWordsGroupsWithoutEntryAndBypass() throws Exception {
        // The toggle word "on" starts no cooldown even though it begins onyx's name; "/tp onyx"
        // starts the cooldown that the alias "/tele onyx" then meets; amy in group admin and dan
        // with the bypass repeat freely.
        assertLinesMatch(asList("allowed", "allowed", "allowed", "\\[bob\\] §cКоманду можно будет использовать через .+", "cancelled", "allowed", "allowed", "allowed", "allowed"),
                run("join onyx", "join bob", "join amy admin", "join dan", "perm dan nexuspvp.cooldown.bypass",
                        "bob /tp on", "bob /tp onyx", "bob /tele on", "bob /tele onyx", "amy /tp bob", "amy /tp bob", "dan /tp bob", "dan /tp bob"));
    }

    @Test
    void timeLeftIsInRussianWords() throws Exception {
        Method words = CommandListener.class.getDeclaredMethod("getTimeInMaxUnit", long.class);
        words.setAccessible(true);
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one of each unit; the next value ends
        // in 5999 ms and shows 5 секунд, so part-seconds are dropped, and the last value leaves
        // out its zero units.
        assertEquals("1 день 1 час 1 минута 1 секунда", words.invoke(null, 90061000L));
        assertEquals("2 дня 11 часов 14 минут 5 секунд", words.invoke(null, ((2 * 24 + 11) * 60 + 14) * 60000L + 5999));
        assertEquals("112 дней 53 минуты", words.invoke(null, (112 * 24 * 60 + 53) * 60000L));
    }
}
