/*
 * Starts the mod once through the example Launcher as a dedicated server, with a server config
 * written into a temporary folder, then feeds it text lines and checks the replies, which give the
 * xp before and after the mod's handlers ran. All tests share that one Launcher; the reload test
 * changes only the stone and pig entries, which no other test reads.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.solsania.xptools.XpTools;
import dev.solsania.xptools.proxy.IProxy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the launcher loads it for a dedicated server, once for this JVM. */
class LauncherTest {
    /**
     * Besides the valid entries, the stone entries with an unknown type and with priority -1 and
     * the stone-x entry are expected to have no effect, and the ores add at priority 4 comes after
     * the subtract flagged last.
     */
    private static final String SERVER_FILE = """
            [optimization]
            optimizationUseCache = true
            [block_breaking]
            blockBreakGlobalOperations = ["set,10,10,0"]
            blockBreakOperations = ["minecraft:diamond_ore,add,5,5,2,false", "#forge:ores,multiply,3,3,1,false",
                "#forge:ores,subtract,4,4,3,true", "#forge:ores,add,1000,1000,4,false",
                "minecraft:stone,ADD,7,7,0,false", "minecraft:stone,frobnicate,1,1,0,false",
                "minecraft:stone,add,100,100,-1,false", "minecraft:stone-x,set,1,1,0,false"]
            [entity_killing]
            entityKillGlobalOperations = ["multiply,2,2,0"]
            entityKillOperations = ["minecraft:zombie,add,3,3,1,true", "#minecraft:undead,divide,4,4,0,false",
                "#minecraft:undead,set,0,0,2,false", "minecraft:pig,add,1,1,0,false"]
            """;

    @TempDir
    static Path configDir;
    private static Launcher launcher;

    @BeforeAll
    static void start() throws IOException {
        // The name matches what ModConfig builds for mod xp_tools and the server type; under
        // another name the Launcher would find no file and write the defaults instead.
        Files.writeString(configDir.resolve("xp_tools-server.toml"), SERVER_FILE);
        launcher = new Launcher(Dist.DEDICATED_SERVER, configDir);
    }

    @Test
    void blockBreakRunsGlobalThenMatchingOperationsByPriorityUpToTheLast() {
        // set 10, * 3, + 5, - 4 (last)
        assertEquals("block minecraft:diamond_ore: 1 -> 31", launcher.handle("block minecraft:diamond_ore 1 forge:ores"));
    }

    /**
     * The undead set 0 at priority 2 is left out, as it comes after the zombie entry flagged last.
     */
    @Test
    void entityKillRunsGlobalThenMatchingOperationsByPriorityUpToTheLast() {
        // * 2, / 4, + 3 (last) = 6.5, cut to 6
        assertEquals("entity minecraft:zombie: 7 -> 6", launcher.handle("entity minecraft:zombie 7 minecraft:undead"));
    }

    @Test
    void refusedEntriesAreDroppedAndAReloadAppliesEditedEntries() throws IOException {
        // Stone: the global set gives 10, then the uppercase ADD adds 7.
        assertEquals("block minecraft:stone: 0 -> 17", launcher.handle("block minecraft:stone 0"));
        assertEquals("block minecraft:stone-x: 0 -> 10", launcher.handle("block minecraft:stone-x 0"));
        // Pig: the global times 2 gives 10, plus 1 gives 11; after the reload, plus 2 gives 12.
        assertEquals("entity minecraft:pig: 5 -> 11", launcher.handle("entity minecraft:pig 5"));

        Path file = configDir.resolve("xp_tools-server.toml");
        // Edits the file text itself, so the reload must read the new values from disk; the
        // uppercase ADD entry becomes add 8.
        Files.writeString(file, Files.readString(file).replace("ADD,7,7", "add,8,8").replace("pig,add,1,1", "pig,add,2,2"));
        launcher.handle("reload");

        assertEquals("block minecraft:stone: 0 -> 18", launcher.handle("block minecraft:stone 0"));
        assertEquals("entity minecraft:pig: 5 -> 12", launcher.handle("entity minecraft:pig 5"));
    }

    @Test
    void theDedicatedServerProxyGivesTheRunningServerAndNoClient() {
        IProxy proxy = XpTools.getProxy();
        // The same object the Launcher posted in ServerStartedEvent comes back from the proxy.
        assertSame(launcher.server, proxy.getServer());
        assertNull(proxy.getClientPlayer());
        assertNull(proxy.getClientLevel());

        // Stopping posts ServerStoppingEvent, after which the proxy reports no server.
        launcher.stop();
        assertNull(proxy.getServer());
    }
}
