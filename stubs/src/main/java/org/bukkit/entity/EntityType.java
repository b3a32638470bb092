// Stand-in for Bukkit's EntityType: the entities the stand-in server can spawn, with their 1.12 names and kinds.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Bukkit gives each type its own class, such as Zombie or Cow; here only broad kinds.
     */
    PLAYER("player", Player.class), ITEM_FRAME("item_frame", Entity.class), PAINTING("painting", Entity.class),
    ARMOR_STAND("armor_stand", ArmorStand.class), ZOMBIE("zombie", Monster.class), CREEPER("creeper", Monster.class),
    COW("cow", Animals.class), PIG("pig", Animals.class), VILLAGER("villager", LivingEntity.class);

    private final String name;
    private final Class<? extends Entity> entityClass;

    EntityType(String name, Class<? extends Entity> entityClass) {
        this.name = name;
        this.entityClass = entityClass;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
