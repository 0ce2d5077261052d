// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    /**
     * The properties are dropped here, while the game keeps them for the block's behaviour.
     */
    protected BlockBehaviour(Properties properties) {
    }

    /** use: the block is right-clicked; nothing happens by default. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The stand-in's blocks carry no physical properties, so a copy is a fresh set. */
    public static class Properties {
        /** of */
        public static Properties m_60939_() {
            return new Properties();
        }

        /** copy(block) */
        public static Properties m_60926_(BlockBehaviour block) {
            return new Properties();
        }
    }
}
