/*
 * Counts the blocks, entities or mobs of one kind that lie on the land of the Feudal kingdom
 * owning a location, and also gives that kingdom's member count. Each counting method finds the
 * kingdom from the location's Land and returns null when no kingdom owns it. Otherwise it either
 * raises a cached count by one or scans every chunk of the kingdom's land, and it writes the
 * result into the cache shared by both methods.
 */
package io.github.prisavik.townyentitylimits;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

import us.forseth11.feudal.core.Feudal;
import us.forseth11.feudal.kingdoms.Kingdom;
import us.forseth11.feudal.kingdoms.Land;

public class FeudalCountEntities implements CountEntities
{
    /**
     * Counts kept per kingdom and material, shared by getEntities and getMobCount; mob categories
     * are stored under the material chosen for each category.
     */
    public LimitCache<Kingdom> cache = new LimitCache<>();


    @Override
    public Integer getEntities(Player resident, Material material, Location l, Integer currentLimit)
    {
        int result = 0; 

        Kingdom king = Feudal.getLandKingdom(new Land(l));
        if(king == null)
        {
            return null;
        }

        int cacheValue = 0;
        // When the cache may be used for this limit, the stored count is raised by one, written
        // back and returned without a scan; for example, a cached 4 returns and stores 5.
        if(cache.useCache(king, material, currentLimit)) {
            cacheValue = (cache.getCachedCount(king, material)+1);
            cache.updateCache(king, material, cacheValue);
            return cacheValue;
        }


        // Each Land's X and Z go to getChunkAt as chunk coordinates, so the chunks of the
        // kingdom's land are scanned one by one.
        for(Land land : king.getLand())
        {
            int landBlockX = land.getX();
            int landBlockZ = land.getZ();

            for (BlockState holder : resident.getWorld().getChunkAt(landBlockX, landBlockZ).getTileEntities())
            {
                // The branches are exclusive, so each tile entity adds at most one. An exact type
                // match is tried first, and the later branches count only variant types that share
                // a limit with the requested material; for example, a BURNING_FURNACE counts
                // toward FURNACE.
                if (holder.getType() == material)
                {
                    result++;
                }
                else if (material.equals(Material.REDSTONE_COMPARATOR_OFF) || material.equals(Material.REDSTONE_COMPARATOR))
                {// check for both id's of comparators cuz both are valid
                    if (holder.getType().equals(Material.REDSTONE_COMPARATOR_ON)) result++;
                }
                else if (material.equals(Material.FURNACE))
                {
                    if (holder.getType().equals(Material.BURNING_FURNACE)) result++;
                }
                else if (material.toString().endsWith("BANNER") || material.toString().equals("BANNER"))
                {
                    // Any banner material matches any tile whose type name ends in BANNER, so all
                    // banner forms share one count.
                    if (holder.getType().toString().endsWith("BANNER")) result++;
                }
                else if (material.equals(Material.WALL_SIGN) || material.equals(Material.SIGN_POST) || material.equals(Material.SIGN))
                {
                    // A request for WALL_SIGN, SIGN_POST or SIGN counts both placed sign forms.
                    if (holder.getType().equals(Material.WALL_SIGN) || holder.getType().equals(Material.SIGN_POST)) result++;
                }
            }

            for (Entity holder : resident.getWorld().getChunkAt(landBlockX, landBlockZ).getEntities())
            {
                if (holder.getType().name() == material.name())
                {
                    result++;
                }
            }
        }
        // A fresh scan result replaces whatever count was cached for this kingdom and material.
        cache.updateCache(king, material, result);
        return result;
    }

    @Override
    public Integer getMobCount(Location l, LivingEntity livingEntity, Integer maxLimit)
    {
        Kingdom king = Feudal.getLandKingdom(new Land(l));
        if(king == null)
        {
            return null;
        }

        int resultMonster = 0;
        int resultAnimal = 0;
        int resultArmorStand = 0;

        int cacheValue = 0;
        Material placeHolder = null;

        // Monsters, animals and armor stands are keyed as MONSTER_EGG, APPLE and ARMOR_STAND; any
        // other living entity returns 0 before the cache is touched.
        if(livingEntity instanceof Monster){
            placeHolder = Material.MONSTER_EGG;
        }
        else if(livingEntity instanceof Animals){
            placeHolder = Material.APPLE;
        }
        else if(livingEntity instanceof ArmorStand){
            placeHolder = Material.ARMOR_STAND;
        }
        else
        {
            return 0;
        }

        if(cache.useCache(king, placeHolder, maxLimit)){
            cacheValue = (cache.getCachedCount(king, placeHolder) + 1);
            cache.updateCache(king, placeHolder, cacheValue);
            return cacheValue;
        }

        for(Land land : king.getLand())
        {
            int landBlockX = land.getX();
            int landBlockZ = land.getZ();

            // One pass counts all three categories in every chunk, but only the category of the
            // given entity is cached and returned below.
            for (Entity holder : l.getWorld().getChunkAt(landBlockX, landBlockZ).getEntities())
            {
                if (holder instanceof Monster)
                {
                    resultMonster++;
                }
                else if (holder instanceof Animals)
                {
                    resultAnimal++;
                }
                else if(holder instanceof ArmorStand)
                {
                    resultArmorStand++;
                }
            }
        }
        if(livingEntity instanceof Monster){
            cache.updateCache(king, placeHolder, resultMonster);
            return resultMonster;
        }
        else if(livingEntity instanceof Animals){
            cache.updateCache(king, placeHolder, resultAnimal);
            return resultAnimal;
        }
        else if(livingEntity instanceof ArmorStand){
            cache.updateCache(king, placeHolder, resultArmorStand);
            return resultArmorStand;
        }

        return 0;
    }

    @Override
    public Integer getResidentCount(Location l)
    {
        Land land = new Land(l);

        Kingdom king = Feudal.getLandKingdom(land);

        if(king == null)
        {
            return null;
        }
        // The resident count is the size of the kingdom's member list; null again means no kingdom
        // owns the location.
        return king.getMembers().size();
    }
}
