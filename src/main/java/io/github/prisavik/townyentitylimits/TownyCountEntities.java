/*
 * Counts what lies inside the town that owns a location: block entities or entities of one
 * material, living entities of one category, or residents. Both counting methods key a shared
 * per-town cache by material; when the cache says it can be used, the stored count grows by one
 * and is returned without scanning. Otherwise every claimed chunk is scanned and the fresh total
 * is written back to the cache.
 */
package io.github.prisavik.townyentitylimits;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.exceptions.TownyException;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class TownyCountEntities implements CountEntities {

	public LimitCache<Town> cache = new LimitCache<Town>();
	
	/**
	 * Returns 0 when the location is unclaimed or the town is not registered, unlike the other
	 * methods, which return null.
	 */
	public Integer getEntities(Player p, Material mat, Location l, Integer max) {
		try {
			int result = 0;
			String tName = TownyUniverse.getTownName(l);
			if (tName == null || tName.isEmpty())
				return 0;
			
			Town town = TownyUniverse.getDataSource().getTown(tName);
			if (town == null)
				return 0;
			
			int cacheValue = 0;
			if(cache.useCache(town, mat, max)) {
				
				// A cache hit counts the new placement as one more, so a cached 4 returns and
				// stores 5.
				cacheValue=cache.getCachedCount(town, mat)+1;
				
				cache.updateCache(town, mat, cacheValue);
				
				return cacheValue;
			}
			

			// Iterates over a copy of the claimed blocks, so claims that change during the scan do
			// not disturb the loop.
			for (TownBlock townBlock : new ArrayList<TownBlock>(town.getTownBlocks())) {
				int tbx = townBlock.getX();
				int tbz = townBlock.getZ();
				// TODO: Find out how to get unloaded TileEntities.
				for (BlockState holder : p.getWorld().getChunkAt(tbx, tbz).getTileEntities()) {
					if (holder.getType() == mat) {
						result++;
					} else if (mat.equals(Material.REDSTONE_COMPARATOR_OFF)
					|| mat.equals(Material.REDSTONE_COMPARATOR)) {
						if (holder.getType().equals(Material.REDSTONE_COMPARATOR_ON)) {
							result++;
						}
					} else if (mat.equals(Material.FURNACE)) {
						if (holder.getType().equals(Material.BURNING_FURNACE)) {
							result++;
						}
						// TODO: Add more blocks as needed
					} else if (mat.toString().endsWith("BANNER") || mat.toString().equals("BANNER")) {
						if (holder.getType().toString().endsWith("BANNER")) {
							result++;
						}
					} else if ((mat.equals(Material.WALL_SIGN) || mat.equals(Material.SIGN_POST) || mat.equals(Material.SIGN))
							&& (holder.getType().equals(Material.WALL_SIGN) || holder.getType().equals(Material.SIGN_POST))) {
						result++;
					}
				}
				for (Entity holder : p.getWorld().getChunkAt(tbx, tbz).getEntities()) {
					if (holder.getType().name() == mat.name())
						result++;
				}
			}
			

			cache.updateCache(town, mat, result);
			
			return result;

		} catch (NotRegisteredException e) {
			return 0;
		}
	}
	
	/**
	 * Returns null when the location has no registered town or the town has no spawn, and 0 for
	 * living entities outside the three categories.
	 */
	public Integer getMobCount(Location l, LivingEntity livingEntity, Integer maxLimit) {
		Town town = null;
		
		String tName = TownyUniverse.getTownName(l);
		
		if(tName == null || tName.isEmpty())
			return null;

		try {
			town = TownyUniverse.getDataSource().getTown(tName);
		} catch (NotRegisteredException e) {
			return null;
		}
		
		if(town == null)
			return null;
		
		int resultMonster = 0;
		int resultAnimal = 0;
		int resultArmorStand = 0;
		int cacheValue = 0;
		// Cache key standing in for the mob category
		Material placeHolder = null;
	
		
		if(livingEntity instanceof Monster)
			placeHolder = Material.MONSTER_EGG;
		else if(livingEntity instanceof Animals)
			placeHolder = Material.APPLE;
		else if(livingEntity instanceof ArmorStand)
			placeHolder = Material.ARMOR_STAND;
		else
			return 0;
		
		if (cache.useCache(town, placeHolder, maxLimit)) {

			cacheValue = cache.getCachedCount(town, placeHolder) + 1;

			cache.updateCache(town, placeHolder, cacheValue);

			return cacheValue;
		}

		for (TownBlock townBlock : new ArrayList<TownBlock>(town.getTownBlocks())) {
			
			int tbx = townBlock.getX();
			int tbz = townBlock.getZ();
			
			try{
				if (town.getSpawn() == null)
					return null;
				// Chunks are read from the world of the town spawn, and all three categories are
				// tallied in one pass, although only the requested one is cached and returned.
				for (Entity holder : town.getSpawn().getWorld().getChunkAt(tbx, tbz).getEntities()) {
					if(holder instanceof Monster) {
						resultMonster++;
					} else if(holder instanceof Animals) {
						resultAnimal++;
					} else if(holder instanceof ArmorStand) {
						resultArmorStand++;
					}
				}
			} catch (TownyException e) {
				// A Towny error while reading the spawn ends the scan with 0.
				return 0;
			}
		}
		
		if(livingEntity instanceof Monster) {
			// Stores a fresh scan's total, so later cache hits increment from it.
			cache.updateCache(town, placeHolder, resultMonster);
			return resultMonster;
		} else if(livingEntity instanceof Animals) {
			cache.updateCache(town, placeHolder, resultAnimal);
			return resultAnimal;
		} else if(livingEntity instanceof ArmorStand) {
			cache.updateCache(town, placeHolder, resultArmorStand);
			return resultArmorStand;
		}
		
		return 0;
	}
	
	/**
	 * Returns null for unclaimed or unregistered locations; otherwise the town's resident count,
	 * which is not cached.
	 */
	public Integer getResidentCount(Location l) {
		Town town = null;
		
		String tName = TownyUniverse.getTownName(l);
		
		if(tName == null || tName.isEmpty())
			return null;

		try {
			town = TownyUniverse.getDataSource().getTown(tName);
		} catch (NotRegisteredException e) {
			return null;
		}
		
		if(town == null)
			return null;
		
		return town.getNumResidents();
	}

}
