/*
 * Wires the mod into the Forge event system and exposes side-dependent game objects. The base
 * constructor registers the config, lifecycle listeners on the mod bus, server and reload
 * listeners on the Forge bus, and the block-break and experience-drop handlers. Client and Server
 * subclasses run that constructor first through super() and then add their own setup listeners.
 * The server reference lives in a static field set when the server starts and cleared when it
 * stops, and the client accessors return null except in Client.
 */
package dev.solsania.xptools.proxy;

import dev.solsania.xptools.XpTools;
import dev.solsania.xptools.config.Config;
import dev.solsania.xptools.events.common.OnBlockBreakEventHandler;
import dev.solsania.xptools.events.common.OnLivingExperienceDropEventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;

public class Proxy implements IProxy {
    /**
     * Static because the listeners that set it are static, so every Proxy instance sees the same
     * server; non-null only between ServerStartedEvent and ServerStoppingEvent.
     */
    private static MinecraftServer server = null;

    public Proxy() {
        // Runs before any listener is added, and subclass constructors reach it first through
        // super(), so every proxy registers the config exactly once per construction.
        Config.register();

        IEventBus modEventBus = XpTools.getFMLJavaModLoadingContext().getModEventBus();

        modEventBus.addListener(Proxy::setup);
        modEventBus.addListener(Proxy::imcEnqueue);
        modEventBus.addListener(Proxy::imcProcess);

        // Server lifecycle and reload events are posted on the Forge game bus, while the setup and
        // inter-mod events above arrive on the mod's own bus.
        MinecraftForge.EVENT_BUS.addListener(Proxy::onAddReloadListeners);
        MinecraftForge.EVENT_BUS.addListener(Proxy::serverStarted);
        MinecraftForge.EVENT_BUS.addListener(Proxy::serverStopping);

        // Instances are registered, so their annotated non-static handler methods receive game
        // events.
        MinecraftForge.EVENT_BUS.register(new OnBlockBreakEventHandler());
        MinecraftForge.EVENT_BUS.register(new OnLivingExperienceDropEventHandler());
    }

    private static void setup(FMLCommonSetupEvent event) {
    }

    private static void imcEnqueue(InterModEnqueueEvent event) {
    }

    private static void imcProcess(InterModProcessEvent event) {
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
    }

    private static void serverStarted(ServerStartedEvent event) {
        server = event.getServer();
    }

    private static void serverStopping(ServerStoppingEvent event) {
        // Cleared once shutdown begins, so getServer returns null instead of a stopping server.
        server = null;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public Player getClientPlayer() {
        // The common proxy has no client side; only Client overrides these accessors with real
        // values.
        return null;
    }

    @Override
    public Level getClientLevel() {
        return null;
    }

    /**
     * Client-side proxy; its client-setup and load-complete listeners are added after all common
     * registrations made by super().
     */
    public static class Client extends Proxy {
        public Client() {
            IEventBus modEventBus = XpTools.getFMLJavaModLoadingContext().getModEventBus();

            modEventBus.addListener(Client::setup);
            modEventBus.addListener(Client::postSetup);
        }

        private static void setup(FMLClientSetupEvent event) {
        }

        private static void postSetup(FMLLoadCompleteEvent event) {
        }

        /**
         * OnlyIn strips this override from dedicated-server builds, where the client class it
         * reads is absent.
         */
        @OnlyIn(Dist.CLIENT)
        @Override
        public Player getClientPlayer() {
            return Minecraft.m_91087_().f_91074_;
        }

        @OnlyIn(Dist.CLIENT)
        @Override
        public Level getClientLevel() {
            return Minecraft.m_91087_().f_91073_;
        }
    }

    /**
     * Dedicated-server proxy; it adds only a server-setup listener and keeps the null client
     * accessors inherited from Proxy.
     */
    public static class Server extends Proxy {
        public Server() {
            IEventBus modEventBus = XpTools.getFMLJavaModLoadingContext().getModEventBus();

            modEventBus.addListener(Server::setup);
        }

        private static void setup(FMLDedicatedServerSetupEvent event) {
        }
    }
}
