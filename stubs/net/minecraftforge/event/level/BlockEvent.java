// Stand-in for Forge's BlockEvent and its BreakEvent.
package net.minecraftforge.event.level;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockState state;

    public BlockEvent(BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }

    public static class BreakEvent extends BlockEvent {
        private int exp;

        /**
         * Forge's BreakEvent also takes the level, the position and the breaking player.
         */
        public BreakEvent(BlockState state, int exp) {
            super(state);
            this.exp = exp;
        }

        public int getExpToDrop() {
            return exp;
        }

        public void setExpToDrop(int exp) {
            this.exp = exp;
        }
    }
}
