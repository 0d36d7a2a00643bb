// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Subscribes the consumer for the event type that it takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Subscribes a class's static, or an instance's own, @SubscribeEvent methods. */
    void register(Object target);

    /** Calls every listener whose event type the event is an instance of. */
    void post(Event event);
}
