/*
 * Boots the mod and lists every registered item whose id has m_135827_ equal to weaponlevel. It
 * then plays a short fight: a player named Steve, given a sword through m_150109_() at index 0,
 * attacks a zombie placed one unit along x, and the level ticks once after each attack. Afterwards
 * it prints the number of hits, every chat message the player collected and the tooltip lines of
 * player.m_21205_().
 */
package example;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** Does the host's part: boots the mod and plays one short scene, printing what the game would show. */
public class Example {
    public static void main(String[] args) {
        ModLoader.boot();
        System.out.println("Items of the mod:");
        // Ids are sorted so the listing order is stable, and only the first line of each name is
        // shown; a name with no lines prints as empty.
        ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.m_135827_().equals("weaponlevel")).sorted()
                .forEach(id -> System.out.println("  " + id + " - " + new ItemStack(ForgeRegistries.ITEMS.getValue(id)).m_41786_().getString().lines().findFirst().orElse("")));

        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level, "Steve");
        level.m_7967_(player);
        ItemStack sword = new ItemStack(Items.f_42388_);
        player.m_150109_().m_6836_(0, sword);

        Zombie zombie = new Zombie(level);
        zombie.m_6034_(1, 0, 0);
        level.m_7967_(zombie);
        System.out.println("A zombie appears: " + zombie.m_7755_().getString() + " (" + zombie.m_21223_() + " health)");
        int hits = 0;
        // The 100-hit cap ends the loop even if the zombie never dies, so the printed count tops
        // out at 100.
        while (zombie.m_6084_() && hits < 100) {
            player.m_5706_(zombie);
            level.m_8793_(() -> true);
            hits++;
        }
        System.out.println("Steve killed it in " + hits + " hits.");
        System.out.println("Chat:");
        for (Component message : player.getMessages()) System.out.println("  " + message.getString());
        System.out.println("Tooltip of the sword:");
        List<Component> lines = player.m_21205_().m_41651_(player, TooltipFlag.f_256752_);
        for (Component line : lines) System.out.println("  " + line.getString());
    }
}
