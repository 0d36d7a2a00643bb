/*
 * Builds the mod's three config specs and turns the server spec's raw string lists into parsed
 * operation items. The static initializer runs each section's constructor through a
 * ForgeConfigSpec builder, and register() hands the resulting specs to the loading context. When a
 * spec is loaded or reloaded, the event handler sends the call to that section's onConfigReload.
 * For the server section, that clears both operation caches and rebuilds the public item lists
 * that the block-break and entity-kill handlers read on every event.
 */
package dev.solsania.xptools.config;

import dev.solsania.xptools.XpTools;
import dev.solsania.xptools.operation.GlobalOperationItem;
import dev.solsania.xptools.operation.OperationCache;
import dev.solsania.xptools.operation.OperationItem;
import dev.solsania.xptools.operation.OperationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.apache.commons.lang3.tuple.Pair;

@Mod.EventBusSubscriber(modid = XpTools.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class Config {
    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Server SERVER;
    public static final ForgeConfigSpec SERVER_SPEC;

    static {
        // configure() runs the section constructor against the builder and returns it paired with
        // the finished spec. Server's constructor fills its static value fields at this point,
        // once, during class initialization.
        Pair<Client, ForgeConfigSpec> clientSpecPair = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = clientSpecPair.getLeft();
        CLIENT_SPEC = clientSpecPair.getRight();

        Pair<Common, ForgeConfigSpec> commonSpecPair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = commonSpecPair.getLeft();
        COMMON_SPEC = commonSpecPair.getRight();

        Pair<Server, ForgeConfigSpec> serverSpecPair = new ForgeConfigSpec.Builder().configure(Server::new);
        SERVER = serverSpecPair.getLeft();
        SERVER_SPEC = serverSpecPair.getRight();
    }

    /**
     * Relies on XpTools having already stored the loading context in its constructor. Before that,
     * the getter returns null.
     */
    public static void register() {
        XpTools.getFMLJavaModLoadingContext().registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
        XpTools.getFMLJavaModLoadingContext().registerConfig(ModConfig.Type.COMMON, COMMON_SPEC);
        XpTools.getFMLJavaModLoadingContext().registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
    }

    /**
     * ModConfigEvent covers both initial loading and reloading, so this is also where the parsed
     * lists are first built. Until the server spec's first load event, the Server item lists stay
     * null.
     */
    @SubscribeEvent
    public static void onConfigReloadEvent(final ModConfigEvent event) {
        // Specs are matched by reference identity against the three instances built in the static
        // initializer.
        if (event.getConfig().getSpec() == CLIENT_SPEC) {
            Client.onConfigReload();
        } else if (event.getConfig().getSpec() == COMMON_SPEC) {
            Common.onConfigReload();
        } else if (event.getConfig().getSpec() == SERVER_SPEC) {
            Server.onConfigReload();
        }
    }

    public static class Client {
        Client(ForgeConfigSpec.Builder builder) {
        }

        private static void onConfigReload() {
        }
    }

    public static class Common {
        Common(ForgeConfigSpec.Builder builder) {
        }

        private static void onConfigReload() {
        }
    }

    /**
     * The config values live in static fields, so every part of the mod reads the single set of
     * values defined when Config initializes.
     */
    public static class Server {
        // debug
        public static ForgeConfigSpec.BooleanValue debugExtra;

        // optimization
        public static ForgeConfigSpec.BooleanValue optimizationUseCache;

        // block breaking
        private static ForgeConfigSpec.ConfigValue<List<? extends String>> blockBreakGlobalOperationsRaw;
        /**
         * Parsed from blockBreakGlobalOperationsRaw on each load or reload. The list is sorted by
         * ascending priority.
         */
        public static List<GlobalOperationItem> blockBreakGlobalOperationItems;

        private static ForgeConfigSpec.ConfigValue<List<? extends String>> blockBreakOperationsRaw;
        /**
         * Parsed from blockBreakOperationsRaw and kept in the order the entries appear in the
         * config.
         */
        public static List<OperationItem> blockBreakOperationItems;

        // entity killing
        private static ForgeConfigSpec.ConfigValue<List<? extends String>> entityKillGlobalOperationsRaw;
        public static List<GlobalOperationItem> entityKillGlobalOperationItems;

        private static ForgeConfigSpec.ConfigValue<List<? extends String>> entityKillOperationsRaw;
        public static List<OperationItem> entityKillOperationItems;

        /**
         * Each push opens a named section and must be matched by a pop. Without the pop, the
         * following values would nest inside the previous section.
         */
        Server(ForgeConfigSpec.Builder builder) {
            builder.comment("Settings for debugging")
                    .push("debug");
            debugExtra = builder.comment("Whether to log more extensive debug information.")
                    .define("debugExtra", false);
            builder.pop();

            builder.comment("Settings for optimizations")
                    .push("optimization");
            optimizationUseCache = builder.comment("Allows saving lists of operations per unique id (block_id/entity_id etc.).")
                    .comment("This will speed up getting the order of operations after the initial calculation.")
                    .comment("The downside is that it uses more RAM of course (I don't know how much), while it shouldn't be a lot it might not be worth it if you don't have many operations.")
                    .comment("The cache is not persistent and gets cleared whenever the config gets reloaded.")
                    .define("optimizationUseCache", false);
            builder.pop();

            builder.comment("Settings for block breaking")
                    .push("block_breaking");
            builder.comment("Available operations: " + Arrays.toString(OperationType.values()));

            // Entries are checked by isValidGlobalOperationEntry, so only strings matching the
            // four-field pattern are accepted.
            blockBreakGlobalOperationsRaw = builder.comment("List of global operations. Format: '[operation],[min],[max],[priority]'")
                    .comment("Global operations are run before any unique operations.")
                    .comment("Examples:")
                    .comment("'set,0,0,0' - Sets the xp of all blocks to 0.")
                    .defineList("blockBreakGlobalOperations",
                            List.of(),
                            Server::isValidGlobalOperationEntry);

            // Entries are checked by isValidOperationEntry, which also requires the id and the
            // trailing true/false field.
            blockBreakOperationsRaw = builder.comment("List of unique operations. Format: '[block_id/tag_id],[operation],[min],[max],[priority],[is_last]'")
                    .comment("Examples:")
                    .comment("'minecraft:dirt,set,2,2,0,true' - Sets the xp drop of the dirt block to 2, takes highest priority and stops any additional operations.")
                    .comment("'#forge:ores,multiply,1,2,1,false' - Multiplies xp drop of all blocks tagged forge:ores by 1-2, allows additional operations.")
                    .defineList("blockBreakOperations",
                            List.of(),
                            Server::isValidOperationEntry);
            builder.pop();

            builder.comment("Settings for entity killing")
                    .push("entity_killing");
            builder.comment("Available operations: " + Arrays.toString(OperationType.values()));

            entityKillGlobalOperationsRaw = builder.comment("List of global operations. Format: '[operation],[min],[max],[priority]'")
                    .comment("Global operations are run before any unique operations.")
                    .comment("Examples:")
                    .comment("'set,0,0,0' - Sets the xp of all entities to 0.")
                    .defineList("entityKillGlobalOperations",
                            List.of(),
                            Server::isValidGlobalOperationEntry);

            entityKillOperationsRaw = builder.comment("List of unique operations. Format: '[entity_id/tag_id],[operation],[min],[max],[priority],[is_last]'")
                    .comment("Examples:")
                    .comment("'minecraft:creeper,set,2,2,0,true' - Sets the xp drop for killing creepers to 2, takes highest priority and stops any additional operations.")
                    .comment("'#some_mod:some_tag,multiply,1,2,1,false' - Multiplies the xp drop for killing all entities tagged some_mod:some_tag by 1-2, allows additional operations.")
                    .defineList("entityKillOperations",
                            List.of(),
                            Server::isValidOperationEntry);
            builder.pop();
        }

        /**
         * The caches are cleared first. Any operation list cached against the previous config
         * would otherwise keep being served after the rules change.
         */
        private static void onConfigReload() {
            OperationCache.blockBreakCache.clear();
            OperationCache.entityKillCache.clear();

            // A new list is assigned instead of clearing the old one, so the field only ever
            // points to a fully built list.
            blockBreakGlobalOperationItems = new ArrayList<>();
            for (String s : blockBreakGlobalOperationsRaw.get()) {
                blockBreakGlobalOperationItems.add(GlobalOperationItem.fromConfig(s));
            }
            // Ascending priority puts lower numbers first: entries with priorities 2, 0, 1 end up
            // ordered 0, 1, 2. List.sort is stable, so entries with equal priority keep their
            // config order.
            blockBreakGlobalOperationItems.sort(Comparator.comparingInt(OperationItem::getPriority));

            blockBreakOperationItems = new ArrayList<>();
            for (String s : blockBreakOperationsRaw.get()) {
                blockBreakOperationItems.add(OperationItem.fromConfig(s));
            }

            entityKillGlobalOperationItems = new ArrayList<>();
            for (String s : entityKillGlobalOperationsRaw.get()) {
                entityKillGlobalOperationItems.add(GlobalOperationItem.fromConfig(s));
            }
            entityKillGlobalOperationItems.sort(Comparator.comparingInt(OperationItem::getPriority));

            entityKillOperationItems = new ArrayList<>();
            for (String s : entityKillOperationsRaw.get()) {
                entityKillOperationItems.add(OperationItem.fromConfig(s));
            }
        }

        // [operation]
        // [min]
        // [max]
        // [priority]
        private static boolean isValidGlobalOperationEntry(Object o) {
            // The operation group is built from OperationType's toString values joined with "|".
            // (?i) makes both the operation name and the rest of the pattern case-insensitive. Min
            // and max accept non-negative decimals such as "2", "1.5" or ".5", but not "2." or
            // negative numbers. Priority must be a non-negative integer, so "x,1.5,.5,3" matches
            // only if "x" is an operation name.
            return o instanceof String s && s.matches(
                    String.format("(?i)^(%s),(\\d*\\.?\\d+),(\\d*\\.?\\d+),(\\d+)$",
                            Arrays.stream(OperationType.values()).map(Enum::toString).collect(Collectors.joining("|"))));
        }

        // [id]
        // [operation]
        // [min]
        // [max]
        // [priority]
        // [is_last]
        private static boolean isValidOperationEntry(Object o) {
            // The id may start with '#' for a tag. It then needs word characters, a colon, and
            // word characters or slashes, so "#forge:ores" and "minecraft:dirt" match, but an id
            // containing '.' or '-' does not. The last field is TRUE or FALSE in any case because
            // of (?i).
            return o instanceof String s && s.matches(
                    String.format("(?i)^(\\#?\\w+:[\\w\\/]+),(%s),(\\d*\\.?\\d+),(\\d*\\.?\\d+),(\\d+),(TRUE|FALSE)$",
                            Arrays.stream(OperationType.values()).map(Enum::toString).collect(Collectors.joining("|"))));
        }
    }
}
