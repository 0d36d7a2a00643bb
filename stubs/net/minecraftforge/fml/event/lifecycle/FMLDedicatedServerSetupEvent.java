// Stand-in for Forge's FMLDedicatedServerSetupEvent, posted by the loader on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLDedicatedServerSetupEvent extends Event {
}
