// Stand-in for Forge's FMLLoadCompleteEvent, posted by the loader on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLLoadCompleteEvent extends Event {
}
