// Example loader: does Forge's part for xp_tools (loads the mod and its config files, posts the
// game's events) so that the mod can run without the game. Not part of the mod's jar.
package example;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import dev.solsania.xptools.XpTools;
import dev.solsania.xptools.config.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class Launcher {
    private static final String USAGE = "Accepted lines: block <block_id> <xp> [<tag_id> ...] | entity <entity_id> <xp> [<tag_id> ...] | reload";

    public final MinecraftServer server = new MinecraftServer();
    private final FMLJavaModLoadingContext context;
    private final Path configDir;

    /** Loads the mod for the given side, with its config files in configDir, and starts the server. */
    public Launcher(Dist dist, Path configDir) throws IOException {
        this.configDir = configDir;
        String modId;
        try (InputStream in = Launcher.class.getResourceAsStream("/META-INF/mods.toml")) {
            List<CommentedConfig> mods = new TomlParser().parse(in).get("mods");
            modId = mods.get(0).get("modId");
        }
        if (!XpTools.class.getAnnotation(Mod.class).value().equals(modId)) {
            throw new IllegalStateException("META-INF/mods.toml names mod " + modId + ", not the @Mod of XpTools");
        }
        DistExecutor.dist = dist;
        context = new FMLJavaModLoadingContext(modId);
        new XpTools(context);
        IEventBus modBus = context.getModEventBus();
        Mod.EventBusSubscriber subscriber = Config.class.getAnnotation(Mod.EventBusSubscriber.class);
        (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(Config.class);

        modBus.post(new FMLCommonSetupEvent());
        modBus.post(dist == Dist.CLIENT ? new FMLClientSetupEvent() : new FMLDedicatedServerSetupEvent());
        modBus.post(new InterModEnqueueEvent());
        modBus.post(new InterModProcessEvent());
        modBus.post(new FMLLoadCompleteEvent());

        Files.createDirectories(configDir);
        // Every registered config, the server one included, is read here from configDir before
        // ServerStartedEvent is posted; Forge instead loads server configs from the world's
        // serverconfig folder when a server is about to start.
        loadConfigs(ModConfigEvent.Loading::new);
        if (dist == Dist.CLIENT) {
            Minecraft.m_91087_().f_91074_ = new Player();
            Minecraft.m_91087_().f_91073_ = new Level();
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** Reads each registered config file, then posts the given event for it on the mod bus. */
    private void loadConfigs(Function<ModConfig, ModConfigEvent> event) {
        for (ModConfig config : context.configs) {
            config.getSpec().load(configDir.resolve(config.getFileName()));
            context.getModEventBus().post(event.apply(config));
        }
    }

    /** Answers one input line. */
    public String handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length == 1 && words[0].equals("reload")) {
            // A reload line rereads every config file; Forge posts Reloading from a file watcher,
            // for the one file that changed.
            loadConfigs(ModConfigEvent.Reloading::new);
            return "config reloaded";
        }
        if (words.length < 3 || !words[2].matches("\\d+")) {
            return USAGE;
        }
        ResourceLocation id = new ResourceLocation(words[1]);
        int xp = Integer.parseInt(words[2]);
        List<String> tags = Arrays.asList(words).subList(3, words.length);
        int after;
        if (words[0].equals("block")) {
            Block block = new Block(tagKeys(tags));
            ForgeRegistries.BLOCKS.register(id, block);
            BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(new BlockState(block), xp);
            MinecraftForge.EVENT_BUS.post(event);
            after = event.getExpToDrop();
        } else if (words[0].equals("entity")) {
            EntityType<LivingEntity> type = new EntityType<>(tagKeys(tags));
            ForgeRegistries.ENTITY_TYPES.register(id, type);
            LivingExperienceDropEvent event = new LivingExperienceDropEvent(new LivingEntity(type), xp);
            MinecraftForge.EVENT_BUS.post(event);
            after = event.getDroppedExperience();
        } else {
            return USAGE;
        }
        return words[0] + " " + id + ": " + xp + " -> " + after;
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    private static <T> List<TagKey<T>> tagKeys(List<String> ids) {
        return ids.stream().map(tag -> new TagKey<T>(new ResourceLocation(tag))).toList();
    }

    /** Arguments: the side (server or client) and the config folder; then reads lines from standard input. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2 || !List.of("server", "client").contains(args[0])) {
            System.err.println("Usage: Launcher <server|client> <config folder>");
            System.exit(2);
        }
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "debug");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Launcher launcher = new Launcher(args[0].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER, Path.of(args[1]));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println(launcher.handle(line));
        }
        launcher.stop();
    }
}
