// Stand-in for net.minecraft.world.entity.EntityType (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = register("zombie", 0.6f, 1.95f,
            living(20, 3, 0.23, 2), List.of(() -> Items.f_42583_));
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", 0.6f, 1.99f,
            living(20, 2, 0.25, 0), List.of(() -> Items.f_42500_));
    public static final EntityType<WitherBoss> f_20496_ = register("wither", 0.9f, 3.5f,
            living(300, 2, 0.6, 4), List.of());
    public static final EntityType<Cow> f_20557_ = register("cow", 0.9f, 1.4f,
            living(10, 0, 0.2, 0), List.of(() -> Items.f_42454_, () -> Items.f_42579_));
    public static final EntityType<Player> f_20532_ = register("player", 0.6f, 1.8f, player(), List.of());
    public static final EntityType<ItemEntity> f_20461_ = register("item", 0.25f, 0.25f, Map.of(), List.of());
    public static final EntityType<Arrow> f_20548_ = register("arrow", 0.5f, 0.5f, Map.of(), List.of());

    private final String descriptionId;
    private final float width;
    private final float height;
    private final Map<Attribute, Double> defaultAttributes;
    private final List<Supplier<Item>> drops;

    public EntityType(String descriptionId, float width, float height,
                       Map<Attribute, Double> defaultAttributes, List<Supplier<Item>> drops) {
        this.descriptionId = descriptionId;
        this.width = width;
        this.height = height;
        this.defaultAttributes = defaultAttributes;
        this.drops = drops;
    }

    private static <T extends Entity> EntityType<T> register(String name, float width, float height,
                                                             Map<Attribute, Double> attributes, List<Supplier<Item>> drops) {
        EntityType<T> type = new EntityType<>("entity.minecraft." + name, width, height, attributes, drops);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /**
     * Living types get only these six attributes, whereas the game's mobs also carry others such
     * as follow range; one absent here reads as 0 through m_21133_.
     */
    private static Map<Attribute, Double> living(double maxHealth, double attackDamage, double movementSpeed, double armor) {
        Map<Attribute, Double> map = new LinkedHashMap<>();
        map.put(Attributes.f_22276_, maxHealth);
        map.put(Attributes.f_22281_, attackDamage);
        map.put(Attributes.f_22279_, movementSpeed);
        map.put(Attributes.f_22284_, armor);
        map.put(Attributes.f_22285_, 0.0);
        map.put(Attributes.f_22278_, 0.0);
        return map;
    }

    private static Map<Attribute, Double> player() {
        Map<Attribute, Double> map = living(20, 1, 0.1, 0);
        map.put(Attributes.f_22283_, 4.0);
        map.put(Attributes.f_22286_, 0.0);
        return map;
    }

    public Component m_20676_() {
        return Component.m_237115_(descriptionId);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Attribute defaults of a living entity of this type (stand-in for DefaultAttributes). */
    public Map<Attribute, Double> getDefaultAttributes() {
        return defaultAttributes;
    }

    /** Items a living entity of this type drops on death, one of each (stand-in for its loot table). */
    public List<Item> getDrops() {
        return drops.stream().map(Supplier::get).toList();
    }
}
