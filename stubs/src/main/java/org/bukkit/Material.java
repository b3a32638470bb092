// Stand-in for Bukkit's Material (1.12 names): the materials the plugin and its config name, and the
// blocks that hold a tile entity.
package org.bukkit;

public enum Material {
    AIR, APPLE, WHEAT, SEEDS, CARROT_ITEM, EGG, MONSTER_EGG, MONSTER_EGGS, ARMOR_STAND, ITEM_FRAME, PAINTING,
    SIGN, BANNER, SKULL_ITEM, FLOWER_POT_ITEM, REDSTONE_COMPARATOR,
    FURNACE(true), BURNING_FURNACE(true), SIGN_POST(true), WALL_SIGN(true),
    STANDING_BANNER(true), WALL_BANNER(true), REDSTONE_COMPARATOR_OFF(true), REDSTONE_COMPARATOR_ON(true),
    FLOWER_POT(true), SKULL(true), ENDER_CHEST(true), ENCHANTMENT_TABLE(true), DAYLIGHT_DETECTOR(true);

    private final boolean tileEntity;

    Material() {
        this(false);
    }

    Material(boolean tileEntity) {
        this.tileEntity = tileEntity;
    }

    public boolean isTileEntity() {
        return tileEntity;
    }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
