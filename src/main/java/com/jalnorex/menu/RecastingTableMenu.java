/*
 * Runs the recasting table's container menu: a target item in slot 0 and a recast stone in slot 1
 * let the player pick one of the target's affixes and take a copy with that affix replaced. Armor
 * items take the equipment affix path, and other items with the weapon level capability take the
 * weapon affix path. The chosen index lives in a synced data slot that starts at -1, and every
 * input change or selection reruns updateResult to rebuild the preview in slot 3 from a copy of
 * the target. Taking the result clears slots 0 and 2, uses one stone and resets the selection.
 */
package com.jalnorex.menu;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.block.ModBlocks;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.item.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * 洗炼台——支持两种模式：
 *
 *   1. 武器模式：武器 + 洗炼石 → 选定武器词条，随机替换为一条新词条。洗炼石 1 颗/次。
 *
 *   2. 装备模式：护甲类物品 + 洗炼石 → 选定装备词条，随机替换为一条新词条。洗炼石 1 颗/次。
 *
 * 通过 {@link SelectableAffixMenu} 接口提供词条选择。
 */
public class RecastingTableMenu extends AbstractContainerMenu implements SelectableAffixMenu {

    /**
     * Read only by the distance check in m_6875_, which ties the open menu to a recasting table
     * block.
     */
    private final ContainerLevelAccess access;
    /**
     * Holds the single preview stack that menu slot 3 shows; it is overwritten on each
     * updateResult.
     */
    private final ResultContainer result = new ResultContainer();
    /**
     * Three positions: target, stone and side item; the override reruns updateResult on every
     * content change so the preview follows the inputs.
     */
    private final SimpleContainer inputs = new SimpleContainer(3) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            updateResult();
        }
    };

    /** 同步到客户端的"当前选中词条下标" */
    private final DataSlot selectedAffixSlot = DataSlot.m_39401_();

    /**
     * The buffer is not read; this constructor passes the static level access constant instead of
     * a world position.
     */
    public RecastingTableMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        this(windowId, playerInv, ContainerLevelAccess.f_39287_);
    }

    /**
     * Slot order is fixed and m_7648_ depends on it: menu indices 0 to 2 are inputs, 3 is the
     * result, 4 to 30 the main inventory and 31 to 39 the hotbar.
     */
    public RecastingTableMenu(int windowId, Inventory playerInv, ContainerLevelAccess access) {
        super(ModMenus.RECASTING_TABLE.get(), windowId);
        this.access = access;

        // 槽 0：待洗炼物品（武器 / 装备）
        this.m_38897_(new Slot(inputs, 0, 28, 35) {
            // Armor or any item carrying the weapon level capability.
            @Override public boolean m_5857_(ItemStack s) { return isRecastable(s); }
        });
        // 槽 1：洗炼石
        this.m_38897_(new Slot(inputs, 1, 48, 35) {
            @Override public boolean m_5857_(ItemStack s) { return isRecastStone(s); }
        });
        // 槽 2：副槽（可洗炼物品，洗炼石除外）
        this.m_38897_(new Slot(inputs, 2, 68, 35) {
            // Takes the same items as slot 0 while refusing recast stones.
            @Override public boolean m_5857_(ItemStack s) {
                return isRecastable(s) && !isRecastStone(s);
            }
        });
        // 槽 3：结果
        this.m_38897_(new Slot(result, 3, 132, 35) {
            @Override public boolean m_5857_(ItemStack s) { return false; }
            // Every take from the result slot goes through onTakeResult, which consumes the
            // inputs.
            @Override public void m_142406_(Player p, ItemStack s) { onTakeResult(p, s); }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 form the three main rows, 18 pixels apart.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Inventory indices 0 to 8 are the hotbar row.
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));
        }

        // Registering the data slot keeps the selection in sync with the client; -1 means nothing
        // is chosen, so getSelectedAffix returns null.
        this.m_38895_(selectedAffixSlot);
        this.selectedAffixSlot.m_6422_(-1);

        updateResult();
    }

    // ── 类型判断 ────────────────────────────────────────────────

    private boolean isRecastStone(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ModItems.RECAST_STONE.get());
    }

    /** 护甲，或带有武器等级 capability 的物品 */
    private boolean isRecastable(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Armor counts even without any capability; other items need the weapon capability.
        if (stack.m_41720_() instanceof ArmorItem) return true;
        // 其他武器由 capability 决定
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent();
    }

    public boolean isRecastMode() {
        ItemStack target = f_38839_.get(0).m_7993_();
        ItemStack stone = f_38839_.get(1).m_7993_();
        // Slot 2 plays no part here; only a non-empty target plus a stone enables a preview.
        return !target.m_41619_() && isRecastStone(stone);
    }

    public boolean isEquipmentTarget() {
        ItemStack target = f_38839_.get(0).m_7993_();
        return !target.m_41619_() && target.m_41720_() instanceof ArmorItem;
    }

    // ── 词条列表查询 ────────────────────────────────────────────

    /** 武器侧词条列表（按 WeaponAffix.ordinal 升序） */
    public List<WeaponAffix> getWeaponAffixList() {
        ItemStack target = f_38839_.get(0).m_7993_();
        List<WeaponAffix> list = new ArrayList<>();
        if (target.m_41619_()) return list;
        // Sorting by enum ordinal gives a stable order, so the stored index means the same affix
        // on every call; for example, affixes with ordinals 5 and 2 give the list [2, 5], and
        // index 0 picks ordinal 2.
        target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            list.addAll(cap.getAffixes().keySet());
            list.sort(Comparator.comparingInt(Enum::ordinal));
        });
        return list;
    }

    /** 装备侧词条列表（按 EquipmentAffix.ordinal 升序） */
    public List<EquipmentAffix> getEquipmentAffixList() {
        ItemStack target = f_38839_.get(0).m_7993_();
        List<EquipmentAffix> list = new ArrayList<>();
        // A non-armor target returns an empty list here even if it carries the equipment
        // capability.
        if (target.m_41619_() || !(target.m_41720_() instanceof ArmorItem)) return list;
        target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
            list.addAll(cap.getAffixes().keySet());
            list.sort(Comparator.comparingInt(Enum::ordinal));
        });
        return list;
    }

    // ── SelectableAffixMenu ────────────────────────────────────

    @Override
    public List<SelectableAffix> getSelectableAffixes() {
        // Entries are added in the same order as the affix lists, so an index into this list is
        // also valid for weaponAffixAt and equipmentAffixAt.
        List<SelectableAffix> list = new ArrayList<>();
        if (isEquipmentTarget()) {
            ItemStack target = f_38839_.get(0).m_7993_();
            for (EquipmentAffix a : getEquipmentAffixList()) {
                // A missing capability or affix shows level 0.
                int level = target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .map(c -> c.getAffixes().getOrDefault(a, 0)).orElse(0);
                // Section-sign codes colour the text: white name, grey count, red arrow; a level
                // of 3 reads "x3".
                String detail = "§f" + a.getDisplayName() + " §7x" + level
                              + "§7  §c→ 随机新词条";
                list.add(new SelectableAffix(a.getDisplayName(), a.getColor(), detail, false));
            }
        } else {
            ItemStack target = f_38839_.get(0).m_7993_();
            for (WeaponAffix a : getWeaponAffixList()) {
                double val = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                    .map(c -> c.getAffixes().getOrDefault(a, 0.0)).orElse(0.0);
                // One decimal place; a value of 1.5 shows as "1.5", and a missing affix shows
                // "0.0".
                String detail = "§f" + a.getName() + " §7当前 §e" + String.format("%.1f", val)
                              + "§7  §c→ 随机新词条";
                list.add(new SelectableAffix(a.getName(), a.getColor(), detail, false));
            }
        }
        return list;
    }

    @Override public int getSelectedAffixIndex() { return selectedAffixSlot.m_6501_(); }
    @Override public SelectableAffix getSelectedAffix() {
        List<SelectableAffix> list = getSelectableAffixes();
        int sel = selectedAffixSlot.m_6501_();
        // Any index outside the list, including -1, yields null.
        return (sel >= 0 && sel < list.size()) ? list.get(sel) : null;
    }

    @Override
    public void selectAffix(int affixIndex) {
        // The index is stored unchecked; an out-of-range value simply makes updateResult clear the
        // result.
        selectedAffixSlot.m_6422_(affixIndex);
        updateResult();
        // Pushes the new selection and preview to the client at once.
        this.m_38946_();
    }

    private WeaponAffix weaponAffixAt(int index) {
        List<WeaponAffix> list = getWeaponAffixList();
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    private EquipmentAffix equipmentAffixAt(int index) {
        List<EquipmentAffix> list = getEquipmentAffixList();
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    /**
     * Tells callers of the interface that this menu uses the recast style, not the enhance style.
     */
    @Override public boolean isEnhanceStyle() { return false; }

    @Override
    public ItemStack getTargetStack() {
        return f_38839_.get(0).m_7993_();
    }

    // ── 结果计算 ────────────────────────────────────────────────

    void updateResult() {
        // With no target or no stone the result slot is emptied.
        if (!isRecastMode()) {
            this.m_38853_(3).m_5852_(ItemStack.f_41583_);
            return;
        }
        SelectableAffix selected = getSelectedAffix();
        if (selected == null) {
            this.m_38853_(3).m_5852_(ItemStack.f_41583_);
            return;
        }
        // Same index as the one just checked in getSelectedAffix, now used against the typed affix
        // list.
        int sel = selectedAffixSlot.m_6501_();
        ItemStack target = f_38839_.get(0).m_7993_();
        // The preview works on a copy, so replacing an affix here leaves the stack in slot 0
        // untouched.
        ItemStack preview = target.m_41777_();
        if (isEquipmentTarget()) {
            EquipmentAffix a = equipmentAffixAt(sel);
            preview.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(c -> {
                if (a != null) c.replaceAffix(a);
            });
        } else {
            WeaponAffix a = weaponAffixAt(sel);
            preview.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(c -> {
                // The ranged flag comes from the real target, which has the same item as the copy.
                if (a != null) c.replaceAffix(a, CapabilityHandler.isRangedWeapon(target));
            });
        }
        this.m_38853_(3).m_5852_(preview);
    }

    private void onTakeResult(Player player, ItemStack taken) {
        // Recast mode is checked again because the inputs may have changed since the preview was
        // built.
        if (taken.m_41619_() || !isRecastMode()) return;
        SelectableAffix selected = getSelectedAffix();
        if (selected == null) return;
        int sel = selectedAffixSlot.m_6501_();
        ItemStack target = f_38839_.get(0).m_7993_();
        if (isEquipmentTarget()) {
            EquipmentAffix a = equipmentAffixAt(sel);
            if (a != null) {
                target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .ifPresent(c -> c.replaceAffix(a));
            }
        } else {
            WeaponAffix a = weaponAffixAt(sel);
            if (a != null) {
                target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                    .ifPresent(c -> c.replaceAffix(a, CapabilityHandler.isRangedWeapon(target)));
            }
        }
        // The target is removed whatever the outcome; the player keeps only the taken result
        // stack.
        f_38839_.get(0).m_5852_(ItemStack.f_41583_);
        ItemStack stone = f_38839_.get(1).m_7993_();
        if (!stone.m_41619_()) {
            // Uses exactly one stone; once the stack is used up the slot is set to empty
            // explicitly.
            stone.m_41774_(1);
            if (stone.m_41619_()) f_38839_.get(1).m_5852_(ItemStack.f_41583_);
        }
        // 槽位 2 的物品一并清空
        f_38839_.get(2).m_5852_(ItemStack.f_41583_);
        // Clearing the selection means the next target starts with no affix chosen and an empty
        // result.
        selectedAffixSlot.m_6422_(-1);
        updateResult();
        this.m_38946_();
    }

    /**
     * A second path into updateResult, for containers that report changes through the menu.
     */
    @Override
    public void m_6199_(Container container) {
        updateResult();
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open only while the player is within reach of a recasting table at the
        // stored position.
        return m_38889_(this.access, player, ModBlocks.RECASTING_TABLE.get());
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Returns whatever is left in the three input slots to the player; the preview in slot 3
        // is not handed back.
        this.m_150411_(player, this.inputs);
    }

    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        // A copy of the original stack is returned so the caller can see how much was moved.
        ItemStack quickMovedStack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(slotIndex);
        if (slot != null && slot.m_6657_()) {
            ItemStack stackInSlot = slot.m_7993_();
            quickMovedStack = stackInSlot.m_41777_();
            if (slotIndex == 3) {
                // The true flag fills the player inventory from the end, so the hotbar is tried
                // first.
                if (!this.m_38903_(stackInSlot, 4, 40, true)) {
                    return ItemStack.f_41583_;
                }
                slot.m_40234_(stackInSlot, quickMovedStack);
            } else if (slotIndex >= 0 && slotIndex < 3) {
                // Inputs go back to the inventory range 4 to 39.
                if (!this.m_38903_(stackInSlot, 4, 40, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (isRecastable(stackInSlot)) {
                // The end index is exclusive. With a stone already in slot 1, the range is slot 0
                // only; otherwise it is slots 0 to 2.
                if (!this.m_38903_(stackInSlot, 0, isRecastStone(f_38839_.get(1).m_7993_()) ? 1 : 3, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (isRecastStone(stackInSlot)) {
                // A stone may only go to slot 1.
                if (!this.m_38903_(stackInSlot, 1, 2, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (slotIndex < 4) {
                if (!this.m_38903_(stackInSlot, 4, 40, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (slotIndex >= 4 && slotIndex < 31) {
                // Main inventory items that are neither recastable nor stones move to the hotbar.
                if (!this.m_38903_(stackInSlot, 31, 40, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (slotIndex >= 31 && slotIndex < 40) {
                // Hotbar items that are neither recastable nor stones move to the main inventory.
                if (!this.m_38903_(stackInSlot, 4, 31, false)) {
                    return ItemStack.f_41583_;
                }
            } else {
                return ItemStack.f_41583_;
            }

            // An emptied slot is set to the empty stack; otherwise the slot is only marked
            // changed.
            if (stackInSlot.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // If no item moved, returning empty stops the caller from repeating the quick move.
            if (stackInSlot.m_41613_() == quickMovedStack.m_41613_()) {
                return ItemStack.f_41583_;
            }

            // Run so a quick move out of the result slot also triggers onTakeResult and consumes
            // the inputs.
            slot.m_142406_(player, quickMovedStack);
        }
        return quickMovedStack;
    }
}
