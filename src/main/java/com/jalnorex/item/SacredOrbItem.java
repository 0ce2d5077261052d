/*
 * Turns one sacred orb into one chosen affix orb in two steps. Using the item sends the player the
 * selectable affixes built by buildEntries. The player's reply arrives later at applyChoice, which
 * checks it against a freshly built pool before spending an orb. The pool holds every weapon affix
 * and every equipment affix except ASCENSION and DUSK, and each entry is tagged with a kind string
 * that decides how the reward value is rolled. AffixOrbItem.createDrawnOrb builds the reward,
 * which either goes into the inventory or replaces the last orb in its hand slot.
 */
package com.jalnorex.item;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.equipment.EquipmentAffix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * 神圣宝珠：右键任选一个词条（武器词条可选全部，装备词条可选除飞升/黄昏的全部），
 * 生成对应的词条宝珠（神圣宝珠数量-1，获得1颗词条宝珠）。
 */
public class SacredOrbItem extends Item {
    /**
     * Kind tags carried in each entry and sent back by the client; applyChoice treats any kind
     * other than KIND_WEAPON as equipment, but isInPool accepts only these two exact strings.
     */
    public static final String KIND_WEAPON = "weapon";
    public static final String KIND_EQUIPMENT = "equipment";

    public SacredOrbItem() {
        super(new Properties().m_41497_(Rarity.EPIC).m_41487_(16));
    }

    /** 构建服务端权威的可选词条池 */
    public static List<SacredOrbEntry> buildEntries() {
        List<SacredOrbEntry> out = new ArrayList<>();
        for (WeaponAffix affix : WeaponAffix.values()) {
            out.add(new SacredOrbEntry(KIND_WEAPON, affix.name(), "武器·" + affix.getName(), affix.getColor().name()));
        }
        for (EquipmentAffix affix : EquipmentAffix.values()) {
            if (affix == EquipmentAffix.ASCENSION || affix == EquipmentAffix.DUSK) continue;
            out.add(new SacredOrbEntry(KIND_EQUIPMENT, affix.name(), "装备·" + affix.getDisplayName(), affix.getColor().name()));
        }
        return out;
    }

    /**
     * Rebuilds the pool and scans it in full on every call, so both kind and name must match one
     * entry; an equipment affix name sent with KIND_WEAPON is rejected.
     */
    private static boolean isInPool(String kind, String affixName) {
        for (SacredOrbEntry entry : buildEntries()) {
            if (entry.kind().equals(kind) && entry.affixName().equals(affixName)) return true;
        }
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Nothing is consumed on use; the orb is spent only when applyChoice accepts a reply, so
        // opening the selection screen and closing it costs nothing.
        if (level.m_5776_()) return InteractionResultHolder.m_19090_(stack);
        ServerPlayer sp = (ServerPlayer) player;
        // The list sent here is built the same way isInPool rebuilds it, so any entry the client
        // picks from it passes validation.
        DuskNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new OpenSacredOrbSelectPacket(buildEntries()));
        return InteractionResultHolder.m_19090_(stack);
    }

    public static void applyChoice(ServerPlayer player, String kind, String affixName) {
        // Validation runs before the valueOf calls below, so those calls see only names present in
        // their enum and cannot throw for an unknown name.
        if (!isInPool(kind, affixName)) {
            message(player, "词条无效！", ChatFormatting.RED);
            return;
        }
        ItemStack orb = null;
        // The main hand is checked first, so when both hands hold sacred orbs the main-hand stack
        // is the one spent.
        if (player.m_21205_().m_41720_() instanceof SacredOrbItem) orb = player.m_21205_();
        else if (player.m_21206_().m_41720_() instanceof SacredOrbItem) orb = player.m_21206_();
        if (orb == null || orb.m_41619_()) {
            message(player, "请手持神圣宝珠！", ChatFormatting.RED);
            return;
        }
        // 装备词条数值：1~3；武器词条按各自取值规则
        boolean weapon = KIND_WEAPON.equals(kind);
        double value;
        ChatFormatting color;
        String display;
        String valueText;
        if (weapon) {
            WeaponAffix wa = WeaponAffix.valueOf(affixName);
            value = wa.rollValue();
            color = wa.getColor();
            display = "武器·" + wa.getName();
            valueText = AffixOrbItem.formatValue(wa, value);
        } else {
            EquipmentAffix ea = EquipmentAffix.valueOf(affixName);
            value = player.m_217043_().m_188503_(3) + 1;
            color = ea.getColor();
            display = "装备·" + ea.getDisplayName();
            valueText = String.valueOf((int) value);
        }
        ItemStack reward = AffixOrbItem.createDrawnOrb(kind, affixName, value);
        // Taken before the stack is changed, this identity check records which hand slot to
        // overwrite when the last orb is used.
        boolean inMainHand = player.m_21205_() == orb;
        // With two or more orbs, one is removed and the reward is added to the inventory; with
        // exactly one, the reward replaces it in place (the f_35977_ index for the main hand,
        // off-hand slot 0 otherwise), so no free slot is needed.
        if (orb.m_41613_() > 1) {
            orb.m_41774_(1);
            player.m_150109_().m_150079_(reward);
        } else {
            if (inMainHand) player.m_150109_().m_6836_(player.m_150109_().f_35977_, reward);
            else player.m_150109_().f_35976_.set(0, reward);
        }
        player.m_5661_(Component.m_237113_("已获得词条宝珠：").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(display).m_130940_(color))
                .m_7220_(Component.m_237113_(" +" + valueText).m_130940_(ChatFormatting.YELLOW)), false);
    }

    private static void message(Player player, String text, ChatFormatting c) {
        player.m_5661_(Component.m_237113_(text).m_130940_(c), false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("右键使用，任选一个词条生成对应词条宝珠").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("可选择任意武器词条或装备词条（飞升/黄昏除外）").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public Component m_41466_() {
        return Component.m_237113_("神圣宝珠").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("\n§7右键使用：任选一个词条，将其转化为对应的词条宝珠")
                        .m_7220_(Component.m_237113_("\n§7可选择所有武器词条与装备词条（飞升/黄昏除外）")
                                .m_7220_(Component.m_237113_("\n§7词条宝珠可应用于武器或装备，宝珠数值为随机抽取"))
                                .m_130940_(ChatFormatting.GRAY)));
    }
}
