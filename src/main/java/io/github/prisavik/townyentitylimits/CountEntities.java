/*
 * Declares entity, mob and resident counts by location; its cache field is implicitly static, so
 * every implementation shares one LimitCache.
 */
package io.github.prisavik.townyentitylimits;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public interface CountEntities
{
    LimitCache<?> cache=new LimitCache<>();

    public Integer getEntities(Player resident, Material material, Location l, Integer currentLimit);
    public Integer getMobCount(Location l,  LivingEntity livingEntity, Integer maxLimit);
    public Integer getResidentCount(Location l);
}
