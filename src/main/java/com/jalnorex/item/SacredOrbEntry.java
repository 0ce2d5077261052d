package com.jalnorex.item;

/** One row of the sacred orb choice: kind is "weapon" or "equipment", colorName a ChatFormatting name. */
public record SacredOrbEntry(String kind, String affixName, String label, String colorName) {
}
