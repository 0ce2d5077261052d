// Stand-in for dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper (Apotheosis, Minecraft 1.20.1), written for this project.
package dev.shadowsoffire.apotheosis.adventure.socket;

import dev.shadowsoffire.apotheosis.adventure.event.GetItemSocketsEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public class SocketHelper {

    /** Socket count of a stack: posts GetItemSocketsEvent starting from the int "affix_data" > "sockets" of its tag (0 if none). */
    public static int getSockets(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        GetItemSocketsEvent event = new GetItemSocketsEvent(stack, tag == null ? 0 : tag.m_128469_("affix_data").m_128451_("sockets"));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getSockets();
    }

    /** Socketed gems are the compounds of the list "affix_data" > "gems" in the stack's tag, one per gem. */
    public static int getGemCount(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128469_("affix_data").m_128437_("gems", 10).size();
    }

    public static boolean hasEmptySockets(ItemStack stack) {
        // Compares counts only, whereas Apotheosis looks through the socketed gems for an empty or
        // invalid slot.
        return getSockets(stack) > getGemCount(stack);
    }
}
