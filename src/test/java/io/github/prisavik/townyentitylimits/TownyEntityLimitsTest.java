package io.github.prisavik.townyentitylimits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plugin, loaded from target/classes by its plugin.yml, through the stand-in server's console. */
class TownyEntityLimitsTest {
    /**
     * The path is relative to the working directory, which also holds the classes folder that
     * start() loads.
     */
    private static final File CONFIG = new File("plugins/TownyEntityLimits/config.yml");
    private Main server;

    /** Starts the server with the land plugins named; the plugin makes its config from the default. */
    private void start(String... landPlugins) throws Exception {
        // Each call makes a new server, so a second start within a test replaces the one made
        // before it.
        server = new Main(landPlugins);
        server.server.getPluginManager().loadPlugin(new File("classes"));
    }

    private void startFeudal() throws Exception {
        CONFIG.getParentFile().mkdirs();
        // The config is written before start so the plugin finds one and reads Feudal as its land
        // plugin, instead of making the default that names Towny.
        editConfig(new String(Files.readAllBytes(new File("classes/config.yml").toPath()), StandardCharsets.UTF_8),
                "plugin_soft_dependency: Towny", "plugin_soft_dependency: Feudal");
        start("Feudal");
        // Gondor gets the same chunks, resident and players as Rome, so the Feudal tests can reuse
        // the Towny coordinates.
        run("kingdom Gondor 0 0 alice", "kingdom Gondor 1 0", "join alice", "join bob", "join admin op");
    }

    private static void editConfig(String text, String from, String to) throws Exception {
        Files.write(CONFIG.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Feeds console lines and returns what the server printed meanwhile. */
    private String run(String... lines) {
        // This is the live list, so lines printed during the loop appear past the recorded size.
        List<String> printed = server.server.printed;
        int from = printed.size();
        for (String line : lines) {
            server.line(line);
        }
        return String.join("\n", printed.subList(from, printed.size()));
    }

    private void assertCancelled(String line, boolean cancelled) {
        // Only the end of the whole output is checked, so the event's verdict line decides even
        // when a message is printed before it.
        assertTrue(run(line).endsWith(cancelled ? " cancelled" : " went through"), line);
    }

    @BeforeEach
    void startTowny() throws Exception {
        // Deleting the config makes every test start from the default one; the first test relies
        // on this to see it created.
        CONFIG.delete();
        start("Towny");
        run("town Rome 0 0 alice", "town Rome 1 0", "join alice", "join bob", "join admin op");
    }

    @Test
    void startMakesConfigAndDisablesWithoutItsLandPlugin() throws Exception {
        assertTrue(server.server.printed.contains("[INFO] [TownyEntityLimits] No config file found! Creating new one..."));
        assertTrue(CONFIG.exists());
        // A second server with no land plugin; the config now exists, so only the disabling is
        // new.
        start();
        assertTrue(server.server.printed.contains("[SEVERE] [TownyEntityLimits] Towny plugin not found, disabling TownyEntityLimits"));
        assertEquals("Unknown command: tl", run("cmd console tl"));
    }

    @Test
    void limitGuiShowsTheTierOfTheResidentsTown() {
        String gui = run("cmd alice tl");
        assertTrue(gui.startsWith("[alice] opened 'Town limits'"));
        assertTrue(gui.contains("[alice]   slot 5: FURNACE:0 x1 'Furnaces' [At most 1]"));
        assertTrue(gui.contains("[alice]   slot 10: SKULL_ITEM:3 x1 'Skulls' [At most 1]"));
        assertTrue(run("cmd alice townyentitylimits").contains("slot 0: MONSTER_EGG:50 x2 'Hostile mobs' [At most 2]"));
        // Big claims chunk (5,5) with five residents, which reach the tier with a hostile mob
        // limit of 100, while Rome's one resident stays in the first.
        run("town Big 5 5 a b c d e", "join a");
        assertTrue(run("cmd a tl").contains("slot 0: MONSTER_EGG:50 x1 'Hostile mobs' [At most 100]"));
        assertEquals("[INFO] [TownyEntityLimits] This command can only be used ingame", run("cmd console tl"));
        assertEquals("[bob] [TOWNY] You do not belong to a town or kingdom.", run("cmd bob tl"));
    }

    @Test
    void townCommandOpensAnotherTownsGuiForOps() {
        assertTrue(run("cmd admin tl town Rome").startsWith("[admin] opened 'Town limits'"));
        assertTrue(run("cmd admin tl town Nowhere").startsWith("[admin] Nowhere does not exist."));
        assertTrue(run("cmd admin tl town").contains("Admin: /TownyEntitylimits [town/t] <town name>"));
        assertEquals("[alice] You do not have permission to do that.", run("cmd alice tl town Rome"));
        assertTrue(run("cmd admin tl kingdom alice").startsWith("[admin] This command does not work with Towny."));
    }

    @Test
    void feudalModeShowsTheKingdomsGui() throws Exception {
        startFeudal();
        assertTrue(run("cmd alice tl").startsWith("[alice] opened 'Town limits'"));
        assertTrue(run("cmd admin tl kingdom alice").startsWith("[admin] opened 'Town limits'"));
        assertEquals("[bob] [TOWNY] You do not belong to a town or kingdom.", run("cmd bob tl"));
        assertTrue(run("cmd admin tl town Rome").startsWith("[admin] This command does not work with Feudal."));
    }

    @Test
    void reloadPutsAChangedLimitInForce() throws Exception {
        // Matching the indent and the newline pins the edit to the line that reads exactly
        // FURNACE: 1.
        editConfig(new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8), "  FURNACE: 1\n", "  FURNACE: 3\n");
        assertEquals("[alice] You do not have permission to do that.", run("cmd alice tl reload"));
        assertTrue(run("cmd admin tl reload").endsWith("[admin] TownyEntityLimits reloaded."));
        // Both furnaces go through only because the reload put the limit of 3 in force; at 1 the
        // second would be cancelled, as the block test shows.
        assertCancelled("place alice FURNACE 1 64 1", false);
        assertCancelled("place alice FURNACE 2 64 1", false);
        assertTrue(run("cmd console tl reload").endsWith("[INFO] [TownyEntityLimits] TownyEntityLimits reloaded."));
    }

    @Test
    void otherWordsGiveTheHelpToWhoMayUseIt() {
        String help = run("cmd admin tl foo");
        assertTrue(help.contains("Shows a GUI of limits") && help.contains("[Reload]") && help.contains("[town/t]"));
        assertEquals("[alice] You do not have permission to do that.", run("cmd alice tl foo"));
        assertEquals("[INFO] [TownyEntityLimits] /townylimits reload", run("cmd console tl foo"));
    }

    @Test
    void blocksPastTheLimitAreCancelledInsideTheTown() {
        // Each pair counts as one kind: the second block, at x 16 + i in Rome's other chunk, is
        // cancelled, so the limit spans both states and both chunks.
        String[][] kinds = {{"BURNING_FURNACE", "FURNACE"}, {"SIGN_POST", "WALL_SIGN"}, {"STANDING_BANNER", "WALL_BANNER"},
            {"REDSTONE_COMPARATOR_ON", "REDSTONE_COMPARATOR_OFF"}};
        for (int i = 0; i < kinds.length; i++) {
            assertCancelled("place alice " + kinds[i][0] + " " + i + " 64 1", false);
            assertCancelled("place alice " + kinds[i][1] + " " + (16 + i) + " 64 1", true);
        }
        assertTrue(run("place alice FLOWER_POT 1 64 5", "place alice FLOWER_POT 2 64 5")
                .contains("[alice] Your town has reached its limit of 1 FLOWER_POT."));
        // admin's furnace is not cancelled even though a burning furnace already stands in Rome.
        assertCancelled("place admin FURNACE 3 64 5", false);
        // x and z 100 lie in chunk (6,6), which no town claims, so neither furnace is limited.
        assertCancelled("place alice FURNACE 100 64 100", false);
        assertCancelled("place alice FURNACE 101 64 100", false);
    }

    @Test
    void hangingsPastTheLimitAreCancelled() {
        assertCancelled("hang alice ITEM_FRAME 1 64 1", false);
        // x 17 is in chunk 1, still Rome, so the frames in both chunks add up to the limit of 2.
        assertCancelled("hang alice ITEM_FRAME 17 64 1", false);
        assertTrue(run("hang alice ITEM_FRAME 2 64 1").contains("[alice] Your town has reached its limit of 2 item_frame."));
        assertCancelled("hang alice PAINTING 3 64 1", false);
    }

    @Test
    void mobsPastTheLimitAreCancelled() {
        assertCancelled("spawn ZOMBIE 1 64 1", false);
        // The zombie and the creeper fill the hostile limit of 2, so the next zombie is refused
        // with no message.
        assertCancelled("spawn CREEPER 17 64 1", false);
        assertEquals("CreatureSpawnEvent cancelled", run("spawn ZOMBIE 1 64 2"));
        run("spawn VILLAGER 1 64 1", "spawn VILLAGER 1 64 1");
        // A third villager still goes through, so villagers are not held to a limit of two.
        assertCancelled("spawn VILLAGER 1 64 1", false);
        // Cow and pig fill the neutral limit of 2; after alice uses wheat beside them, the
        // breeding spawn is charged to her, as the message shows.
        run("spawn COW 1 64 1", "spawn PIG 1 64 1", "use alice WHEAT 1 64 1");
        assertTrue(run("spawn COW 1 64 1 BREEDING").startsWith("[alice] Your town has reached its limit of 2 neutralMonsters monsters."));
        // Once admin has used an egg nearby, the same breeding spawn goes through.
        run("use admin EGG 0 64 0");
        assertCancelled("spawn COW 1 64 1 BREEDING", false);
    }

    @Test
    void armorStandClicksAreLimitedAndSpacedOut() throws Exception {
        assertCancelled("spawn ARMOR_STAND 2 64 2", false);
        assertTrue(run("use alice ARMOR_STAND 3 64 3").startsWith("[alice] Your town has reached its limit of 1 ARMOR_STAND."));
        // Right after a refused use, the next one is cancelled silently; the 900 ms wait must
        // outlast the plugin's spacing for the last use to go through.
        assertEquals("PlayerInteractEvent cancelled", run("use alice MONSTER_EGG 3 64 3"));
        Thread.sleep(900);
        assertCancelled("use alice MONSTER_EGG 3 64 3", false);
    }

    @Test
    void limitGuiIsReadOnly() {
        // Before the limit GUI opens, the player has the crafting view and clicks are not stopped.
        assertCancelled("click alice", false);
        run("cmd alice tl");
        assertCancelled("click alice", true);
        assertCancelled("drag alice", true);
    }

    @Test
    void feudalKingdomLandsAreLimited() throws Exception {
        startFeudal();
        assertCancelled("place alice FURNACE 1 64 1", false);
        assertCancelled("place alice FURNACE 17 64 1", true);
        run("hang alice ITEM_FRAME 1 64 1", "hang alice ITEM_FRAME 17 64 1");
        assertCancelled("hang alice ITEM_FRAME 2 64 1", true);
        run("spawn ZOMBIE 1 64 1", "spawn ZOMBIE 17 64 1");
        assertCancelled("spawn ZOMBIE 1 64 2", true);
        // Chunk (6,6) holds no kingdom land, so placing there is not limited.
        assertCancelled("place alice FURNACE 100 64 100", false);
        assertCancelled("place alice FURNACE 101 64 100", false);
    }

    @Test
    void tierIsTheHighestReachedOrTheFirst() {
        // Built from the loaded plugin with a null second argument; only findIndex is used.
        TownyGuard guard = new TownyGuard((TownyEntityLimits) Bukkit.getPluginManager().getPlugin("TownyEntityLimits"), null);
        // With the default config, 5 and 9 residents reach the second tier, while 0, 1 and 3 give
        // the first.
        assertEquals(0, guard.findIndex(1));
        assertEquals(1, guard.findIndex(5));
        assertEquals(0, guard.findIndex(3));
        assertEquals(0, guard.findIndex(0));
        assertEquals(1, guard.findIndex(9));
    }

    @Test
    void cachedCountGoesUpByOneUntilNearTheLimit() {
        run("place admin FURNACE 1 64 1");
        Player alice = Bukkit.getPlayer("alice");
        TownyCountEntities counter = new TownyCountEntities();
        // The first call counts admin's one furnace; the second returns the cached 1 plus one,
        // giving 2; with a limit of 12 the counter counts afresh and returns 1.
        assertEquals(1, counter.getEntities(alice, Material.FURNACE, alice.getLocation(), 100));
        assertEquals(2, counter.getEntities(alice, Material.FURNACE, alice.getLocation(), 100));
        assertEquals(1, counter.getEntities(alice, Material.FURNACE, alice.getLocation(), 12));
    }
}
