/*
 * Provides a three-input workbench menu that either raises one affix on a weapon or armor piece by
 * using up an enhancement stone, or salvages the inputs into a stack of reward items. A
 * constructor call, any change to the inputs container, a selection change or taking the result
 * runs updateResult, which picks the mode from slots 0 and 1 and places a preview stack in result
 * slot 3. The selected affix index lives in a synced DataSlot, where -1 means none, and indexes
 * lists sorted by enum ordinal, so getSelectableAffixes, weaponAffixAt and equipmentAffixAt agree
 * on positions. Taking the result through onTakeResult applies the real change to the inputs and
 * resets the selection.
 */
package com.jalnorex.menu;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.block.ModBlocks;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentRarity;
import com.jalnorex.item.ModItems;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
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

public class EnhancementTableMenu extends AbstractContainerMenu implements SelectableAffixMenu {

    /**
     * Block context checked against the enhancement table block; the buffer constructor passes
     * ContainerLevelAccess.f_39287_ here instead.
     */
    private final ContainerLevelAccess access;
    private final ResultContainer result = new ResultContainer();
    /**
     * Three input slots; the override calls updateResult after the inherited call, so any input
     * edit rebuilds the preview in slot 3.
     */
    private final SimpleContainer inputs = new SimpleContainer(3) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            EnhancementTableMenu.this.updateResult();
        }
    };

    /**
     * Synced selection index into getSelectableAffixes; -1 means nothing is selected, and it is
     * set back to -1 after each take.
     */
    private final DataSlot selectedAffixSlot = DataSlot.m_39401_();

    /**
     * The buffer is never read.
     */
    public EnhancementTableMenu(int id, Inventory playerInv, FriendlyByteBuf data) {
        this(id, playerInv, ContainerLevelAccess.f_39287_);
    }

    public EnhancementTableMenu(int id, Inventory playerInv, ContainerLevelAccess access) {
        super(ModMenus.ENHANCEMENT_TABLE.get(), id);
        this.access = access;

        // Slot 0 holds the target, which must be armor or carry the weapon level capability.
        m_38897_(new Slot(inputs, 0, 28, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return isSalvageable(stack);
            }
        });

        // Slot 1 takes the enhancement stone for enhance mode, or another salvage item otherwise.
        m_38897_(new Slot(inputs, 1, 48, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return isSalvageable(stack) || isEnhancementStone(stack);
            }
        });

        m_38897_(new Slot(inputs, 2, 68, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return isSalvageable(stack) && !isEnhancementStone(stack);
            }
        });

        // Result slot at index 3 refuses placed items; taking from it runs onTakeResult, which
        // changes the inputs.
        m_38897_(new Slot(result, 3, 132, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                EnhancementTableMenu.this.onTakeResult(player, stack);
            }
        });

        // Menu indices 4 to 30 are the three main rows, read from inventory slots 9 to 35, and 31
        // to 39 are the hotbar; the quick-move ranges depend on this layout.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));
        }

        // The selection starts at -1, and updateResult runs once so slot 3 matches the inputs from
        // the start.
        m_38895_(selectedAffixSlot);
        this.selectedAffixSlot.m_6422_(-1);

        updateResult();
    }

    private boolean isEnhancementStone(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ModItems.AFFIX_ENHANCEMENT_STONE.get());
    }

    /**
     * Armor always qualifies; any other item only if it exposes the weapon level capability.
     */
    private boolean isSalvageable(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41720_() instanceof ArmorItem) return true;
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).isPresent();
    }

    /**
     * Only EPIC armor or LEGENDARY weapons count; an item without the matching capability gives
     * false.
     */
    private boolean isDecomposable(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41720_() instanceof ArmorItem) {
            return stack.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                .map(cap -> cap.getRarity() == EquipmentRarity.EPIC)
                .orElse(false);
        }
        return stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
            .map(cap -> cap.getQuality() == WeaponQuality.LEGENDARY)
            .orElse(false);
    }

    // === Mode Detection ===

    public boolean isEnhanceMode() {
        // Enhance mode needs a target in slot 0 and an enhancement stone in slot 1; every other
        // layout is handled as salvage.
        ItemStack weapon = this.f_38839_.get(0).m_7993_();
        ItemStack stone = this.f_38839_.get(1).m_7993_();
        return !weapon.m_41619_() && isEnhancementStone(stone);
    }

    public boolean isEnhanceNeeded() {
        // A selection that is out of range or points at a maxed affix counts as none.
        return getSelectedAffix() != null;
    }

    public boolean isEquipmentTarget() {
        ItemStack target = this.f_38839_.get(0).m_7993_();
        return !target.m_41619_() && target.m_41720_() instanceof ArmorItem;
    }

    // === Affix Display Support ===

    public List<WeaponAffix> getWeaponAffixList() {
        // Sorting by enum ordinal makes a given index always name the same affix; the list is
        // empty if slot 0 is empty or lacks the capability.
        ItemStack target = this.f_38839_.get(0).m_7993_();
        List<WeaponAffix> list = new ArrayList<>();
        if (target.m_41619_()) return list;
        target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
            list.addAll(cap.getAffixes().keySet());
            list.sort(Comparator.comparingInt(Enum::ordinal));
        });
        return list;
    }

    public List<EquipmentAffix> getEquipmentAffixList() {
        ItemStack target = this.f_38839_.get(0).m_7993_();
        List<EquipmentAffix> list = new ArrayList<>();
        // Non-armor targets give an empty list here.
        if (target.m_41619_() || !(target.m_41720_() instanceof ArmorItem)) return list;
        target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
            list.addAll(cap.getAffixes().keySet());
            list.sort(Comparator.comparingInt(Enum::ordinal));
        });
        return list;
    }

    // === SelectableAffixMenu Implementation ===

    @Override
    public List<SelectableAffix> getSelectableAffixes() {
        List<SelectableAffix> list = new ArrayList<>();
        // Armor entries show affix counts, so a count of 2 gives a label ending x2 then x3; these
        // entries are never marked maxed.
        if (isEquipmentTarget()) {
            ItemStack target = this.f_38839_.get(0).m_7993_();
            for (EquipmentAffix a : getEquipmentAffixList()) {
                int count = target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                    .map(cap -> cap.getAffixes().getOrDefault(a, 0)).orElse(0);
                String label = "\u00A7f" + a.getDisplayName() + " \u00A77x" + count + " \u00A78\u2192\u00A7bx" + (count + 1);
                list.add(new SelectableAffix(a.getDisplayName(), a.getColor(), label, false));
            }
        } else {
            ItemStack target = this.f_38839_.get(0).m_7993_();
            for (WeaponAffix a : getWeaponAffixList()) {
                int cur = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                    .map(cap -> cap.getAffixLevel(a)).orElse(0);
                double base = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                    .map(cap -> cap.getAffixes().getOrDefault(a, 0.0)).orElse(0.0);
                boolean maxed = target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                    .map(cap -> cap.isAffixMaxLevel(a)).orElse(false);
                String label;
                if (maxed) {
                    label = "\u00A7f" + a.getName() + "  \u00A76Lv.MAX";
                } else {
                    // The label shows the stored base value and base times 1.2 to the power of the
                    // next level; for base 5.0 at level 2 that is 5.0 × 1.728 = 8.64, printed as
                    // 8.6.
                    double newVal = base * Math.pow(1.2, cur + 1);
                    label = "\u00A7f" + a.getName() + " \u00A77Lv." + cur + " \u00A78\u2192\u00A7bLv." + (cur + 1)
                            + "\u00A77  \u00A7e" + String.format("%.1f", base) + " \u00A78\u2192\u00A7e" + String.format("%.1f", newVal);
                }
                // Maxed entries stay in the list so indices keep lining up with weaponAffixAt, but
                // getSelectedAffix treats them as unselected.
                list.add(new SelectableAffix(a.getName(), a.getColor(), label, maxed));
            }
        }
        return list;
    }

    @Override
    public int getSelectedAffixIndex() {
        return this.selectedAffixSlot.m_6501_();
    }

    @Override
    public SelectableAffix getSelectedAffix() {
        List<SelectableAffix> list = getSelectableAffixes();
        int sel = this.selectedAffixSlot.m_6501_();
        if (sel >= 0 && sel < list.size()) {
            SelectableAffix affix = list.get(sel);
            return affix.isMaxed() ? null : affix;
        }
        return null;
    }

    @Override
    public void selectAffix(int affixIndex) {
        // Storing the index is followed by a preview rebuild and m_38946_, the same sequence
        // onTakeResult ends with.
        this.selectedAffixSlot.m_6422_(affixIndex);
        updateResult();
        m_38946_();
    }

    /**
     * Uses the same ordinal-sorted list as getSelectableAffixes, so a selection index maps to the
     * same affix; out of range gives null.
     */
    private WeaponAffix weaponAffixAt(int index) {
        List<WeaponAffix> list = getWeaponAffixList();
        if (index >= 0 && index < list.size()) return list.get(index);
        return null;
    }

    private EquipmentAffix equipmentAffixAt(int index) {
        List<EquipmentAffix> list = getEquipmentAffixList();
        if (index >= 0 && index < list.size()) return list.get(index);
        return null;
    }

    @Override
    public boolean isEnhanceStyle() {
        return true;
    }

    @Override
    public ItemStack getTargetStack() {
        return this.f_38839_.get(0).m_7993_();
    }

    // === Result Preview ===

    void updateResult() {
        // With a valid selection the preview built from the target gets one step on the chosen
        // affix: one strengthenAffix for armor, one incrementAffixLevel for weapons. Without one,
        // slot 3 is set to ItemStack.f_41583_.
        if (isEnhanceMode()) {
            SelectableAffix selected = getSelectedAffix();
            if (selected != null) {
                int sel = this.selectedAffixSlot.m_6501_();
                ItemStack target = this.f_38839_.get(0).m_7993_();
                ItemStack preview = target.m_41777_();
                if (isEquipmentTarget()) {
                    EquipmentAffix a = equipmentAffixAt(sel);
                    preview.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).ifPresent(cap -> {
                        if (a != null) cap.strengthenAffix(a, 1);
                    });
                } else {
                    WeaponAffix a = weaponAffixAt(sel);
                    preview.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).ifPresent(cap -> {
                        if (a != null) cap.incrementAffixLevel(a);
                    });
                }
                this.m_38853_(3).m_5852_(preview);
            } else {
                this.m_38853_(3).m_5852_(ItemStack.f_41583_);
            }
        } else {
            // Salvage mode gathers every non-empty input that is not a stone, from all three
            // slots.
            List<ItemStack> salvage = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                ItemStack stack = this.f_38839_.get(i).m_7993_();
                if (!stack.m_41619_() && !isEnhancementStone(stack)) {
                    salvage.add(stack);
                }
            }
            if (salvage.isEmpty()) {
                this.m_38853_(3).m_5852_(ItemStack.f_41583_);
                return;
            }
            this.m_38853_(3).m_5852_(calculateSalvageOutput(salvage));
        }
    }

    private void onTakeResult(Player player, ItemStack stack) {
        // An empty taken stack does nothing, which covers an enhance layout with no selection.
        if (stack.m_41619_()) return;

        // Mode and selection must be read before slot 0 is cleared, since both depend on the
        // target there.
        if (isEnhanceMode() && getSelectedAffix() != null) {
            int sel = this.selectedAffixSlot.m_6501_();
            ItemStack target = this.f_38839_.get(0).m_7993_();
            // The step is applied to the target in slot 0 as well, matching what the preview
            // showed.
            if (isEquipmentTarget()) {
                EquipmentAffix a = equipmentAffixAt(sel);
                if (a != null) {
                    target.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY)
                        .ifPresent(cap -> cap.strengthenAffix(a, 1));
                }
            } else {
                WeaponAffix a = weaponAffixAt(sel);
                if (a != null) {
                    target.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY)
                        .ifPresent(cap -> cap.incrementAffixLevel(a));
                }
            }
            // Consume stone
            ItemStack stone = this.f_38839_.get(1).m_7993_();
            if (!stone.m_41619_()) {
                stone.m_41774_(1);
                if (stone.m_41619_()) this.f_38839_.get(1).m_5852_(ItemStack.f_41583_);
            }
            // Consume target (becomes result)
            this.f_38839_.get(0).m_5852_(ItemStack.f_41583_);

            // The selection is reset because the next target may have a different affix list.
            this.selectedAffixSlot.m_6422_(-1);
        } else {
            // All three inputs are cleared, whatever their counts, for the single output stack.
            for (int i = 0; i < 3; i++) {
                this.f_38839_.get(i).m_5852_(ItemStack.f_41583_);
            }
            // Only a sacred orb output sends the player a gold chat message.
            if (stack.m_150930_(ModItems.SACRED_ORB.get())) {
                player.m_5661_(Component.m_237113_("分解成功，获得 神圣宝珠").m_130940_(ChatFormatting.GOLD), false);
            }
            this.selectedAffixSlot.m_6422_(-1);
        }
        // Rebuilds the preview from the changed inputs.
        updateResult();
        m_38946_();
    }

    /**
     * Sacred orbs take priority, one per decomposable input and capped at 64. Otherwise counts are
     * summed over the inputs, each capped at 64, and the first nonzero among forging, recast and
     * xp bag decides the output.
     */
    private ItemStack calculateSalvageOutput(List<ItemStack> inputs) {
        int sacredCount = 0;
        for (ItemStack stack : inputs) {
            if (!stack.m_41619_() && isDecomposable(stack)) sacredCount++;
        }
        if (sacredCount > 0) {
            return new ItemStack(ModItems.SACRED_ORB.get(), Math.min(sacredCount, 64));
        }
        int forgingCount = 0, recastCount = 0, xpBagCount = 0;
        for (ItemStack stack : inputs) {
            // Armor that reaches this point adds one to each count.
            if (stack.m_41720_() instanceof ArmorItem) {
                forgingCount++; recastCount++; xpBagCount++; continue;
            }
            var cap = stack.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).orElse(null);
            if (cap != null) {
                WeaponQuality quality = cap.getQuality();
                int level = cap.getLevel();
                int affixCount = cap.getAffixes().size();
                // For example, an EPIC weapon at level 12 with two affixes plus one armor piece
                // gives forging 2+1=3, recast 2+1=3 and xp bag 1+1=2; forging is checked first, so
                // three forging stones come out.
                if (quality == WeaponQuality.LEGENDARY || quality == WeaponQuality.MYTHIC) forgingCount += 3;
                else if (quality == WeaponQuality.EPIC) forgingCount += 2;
                else forgingCount++;
                if (level >= 30) xpBagCount += 3;
                else if (level >= 10) xpBagCount++;
                recastCount += affixCount;
            }
        }
        forgingCount = Math.min(forgingCount, 64);
        recastCount = Math.min(recastCount, 64);
        xpBagCount = Math.min(xpBagCount, 64);
        if (forgingCount > 0) return new ItemStack(ModItems.FORGING_STONE.get(), forgingCount);
        if (recastCount > 0) return new ItemStack(ModItems.RECAST_STONE.get(), recastCount);
        if (xpBagCount > 0) return new ItemStack(ModItems.XP_BAG_SMALL.get(), xpBagCount);
        return ItemStack.f_41583_;
    }

    /**
     * Another hook that recomputes the result when a container reports a change.
     */
    @Override
    public void m_6199_(Container container) {
        updateResult();
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checked through m_38889_ with the stored access against the enhancement table block.
        return m_38889_(this.access, player, ModBlocks.ENHANCEMENT_TABLE.get());
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.m_150411_(player, this.inputs);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-click routing: result slot 3 goes into 4 to 39 filled from the end; inputs go into
        // 4 to 39; from the inventory a salvageable item goes only to slot 0 if slot 1 holds a
        // stone, else to slots 0 to 2; a stone goes to slot 1; other items move between main rows
        // and hotbar.
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();
            if (index == 3) {
                if (!this.m_38903_(slotStack, 4, 40, true)) return ItemStack.f_41583_;
                // The moved stack and its earlier copy are passed to m_40234_ before the take
                // handling below.
                slot.m_40234_(slotStack, result);
            } else if (index >= 0 && index < 3) {
                if (!this.m_38903_(slotStack, 4, 40, false)) return ItemStack.f_41583_;
            } else if (isSalvageable(slotStack)) {
                if (!this.m_38903_(slotStack, 0, isEnhancementStone(this.f_38839_.get(1).m_7993_()) ? 1 : 3, false)) return ItemStack.f_41583_;
            } else if (isEnhancementStone(slotStack)) {
                if (!this.m_38903_(slotStack, 1, 2, false)) return ItemStack.f_41583_;
            } else if (index < 4) {
                if (!this.m_38903_(slotStack, 4, 40, false)) return ItemStack.f_41583_;
            } else if (index >= 4 && index < 31) {
                if (!this.m_38903_(slotStack, 31, 40, false)) return ItemStack.f_41583_;
            } else if (index >= 31 && index < 40) {
                if (!this.m_38903_(slotStack, 4, 31, false)) return ItemStack.f_41583_;
            } else return ItemStack.f_41583_;

            if (slotStack.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
            // An unchanged count means nothing moved, so it returns without running the take
            // logic.
            if (slotStack.m_41613_() == result.m_41613_()) return ItemStack.f_41583_;
            // For the result slot this runs onTakeResult, which consumes the inputs.
            slot.m_142406_(player, result);
            // Taking the result rebuilt the preview in slot 3, so what did not fit is dropped.
            if (index == 3) player.m_36176_(slotStack, false);
        }
        return result;
    }
}
