// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeMap {
    private final Map<Attribute, Double> defaults;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(Map<Attribute, Double> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    /** getInstance: created on first use from the defaults; null when the attribute has no default here. */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            Double base = defaults.get(attribute);
            if (base == null) {
                return null;
            }
            // The change callback does nothing here, unlike Minecraft, whose map records changed
            // syncable attributes for sending to clients.
            instance = new AttributeInstance(attribute, changed -> { });
            instance.m_22100_(base);
            instances.put(attribute, instance);
        }
        return instance;
    }

    /** save: one entry per instance, as a player's data keeps them across a logout. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) list.add(instance.m_22136_());
        return list;
    }

    /** load: each saved entry onto the instance of the attribute saved under that name. */
    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            for (Attribute attribute : defaults.keySet()) {
                // Matches names by description id among attributes that have a default, unlike
                // Minecraft, which looks the name up in the attribute registry.
                if (attribute.m_22087_().equals(tag.m_128461_("Name"))) m_22146_(attribute).m_22138_(tag);
            }
        }
    }

    /** addTransientAttributeModifiers: a modifier with the same id is replaced. */
    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = m_22146_(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
                instance.m_22118_(modifier);
            }
        });
    }

    /** removeAttributeModifiers */
    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) {
                instance.m_22130_(modifier);
            }
        });
    }
}
