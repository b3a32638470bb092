/*
 * Caps how many mobs, armor stands, hanging entities and certain placed blocks a town may hold, by
 * cancelling the Bukkit events that would create them. The config list "town_limits" holds tiers,
 * each a map with a "numResidents" threshold plus limits keyed by entity or block name. The
 * resident count at an event's location picks a tier through findIndex, and CountEntities supplies
 * the resident and entity counts compared against that tier's limit. Players with the "bypass"
 * permission skip the checks, and right-clicks with spawn eggs or armor stands are throttled per
 * player through the safety set.
 */
package io.github.prisavik.townyentitylimits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockMultiPlaceEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Each handler returns early when the location has no resident count or the relevant limit key is
 * absent, so only configured keys are limited.
 */
public class TownyGuard implements Listener {

    private TownyEntityLimits main;
    /**
     * Limit tiers in config order; findIndex treats them as sorted by ascending numResidents.
     */
    public List<Map<?, ?>> MaxLimitEntitys;
    /**
     * numResidents of each tier, parallel by index to MaxLimitEntitys, so an index from findIndex
     * is valid in both lists.
     */
    private List<Integer> countValueList;
    /**
     * Players in a short interaction cooldown; a concurrent set is used because entries are
     * removed from an asynchronous scheduler task.
     */
    private Set<UUID> safety = Collections.newSetFromMap(new ConcurrentHashMap<UUID, Boolean>());
    private CountEntities entityHandler;


    public TownyGuard(TownyEntityLimits plugin, CountEntities eHandler)
    {
        main = plugin;
        MaxLimitEntitys = main.getConfig().getMapList("town_limits");
        // Built from the tier list, so countValueList.get(i) is the threshold of
        // MaxLimitEntitys.get(i).
        countValueList = getCountValues();
        if(MaxLimitEntitys == null)
            TownyEntityLimits.log.info("Could not locate town_limits in the config.yml inside of the " + main.getName() + " folder! (Try generating a new one by deleting the current)");

        entityHandler = eHandler;
    }

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event)
    {
        Location location = event.getLocation();
        // A null count ends the check, so spawns at locations without a resident count are never
        // limited.
        Integer townMembersCount = entityHandler.getResidentCount(location);

        if(townMembersCount == null) return;

        int index = findIndex(townMembersCount);
        Integer maxLimitEntity = null;
        String replacementString = "";
        // The entity's category picks the config key: Monster maps to hostileMonsters, Animals to
        // neutralMonsters and ArmorStand to ARMOR_STAND; any other entity is not limited.
        if(event.getEntity() instanceof Monster)
        {
            replacementString = "hostileMonsters";
        }else if(event.getEntity() instanceof Animals)
        {
            replacementString = "neutralMonsters";
        }else if(event.getEntity() instanceof ArmorStand)
        {
            replacementString = "ARMOR_STAND";
        }else
        {
            return;
        }
        maxLimitEntity = (Integer)MaxLimitEntitys.get(index).get(replacementString);
        if(maxLimitEntity == null) return;
        Integer countOfEntities = entityHandler.getMobCount(location, event.getEntity() ,maxLimitEntity);

        // The comparison is >=, so with a limit of 5 a spawn goes through while 4 exist and is
        // cancelled once 5 exist.
        if (countOfEntities >= maxLimitEntity) {
            event.setCancelled(true);

            // For player-driven spawns (breeding, eggs, armor stands) the code looks for players
            // within 10 blocks holding a related item, and treats them as the cause, either to
            // lift the cancellation or to tell them about the limit.
            if (event.getSpawnReason().equals(SpawnReason.BREEDING) || event.getSpawnReason().equals(SpawnReason.EGG) || event.getSpawnReason().equals(SpawnReason.SPAWNER_EGG) || event.getSpawnReason().equals(SpawnReason.DISPENSE_EGG) || event.getEntity() instanceof ArmorStand) {
                List<Entity> players = event.getEntity().getNearbyEntities(10, 10, 10);
                for (Entity player : players) {
                    if (player instanceof Player) {
                        Player targetPlayer = (Player) player;
                        Material mainHandMaterial = null;
                        Material offHandMaterial = null;
                        // Servers at or above this version value expose separate main- and
                        // off-hand items; older ones only have getItemInHand.
                        if(TownyEntityLimits.mcVersion >= 1900)
                        {
                            mainHandMaterial = targetPlayer.getInventory().getItemInMainHand().getType();
                            offHandMaterial = targetPlayer.getInventory().getItemInOffHand().getType();
                        }else
                        {
                        	mainHandMaterial = targetPlayer.getItemInHand().getType();
                        	offHandMaterial = targetPlayer.getItemInHand().getType();
                        }

                        if (mainHandMaterial.equals(Material.MONSTER_EGG) || offHandMaterial.equals(Material.MONSTER_EGG) || mainHandMaterial.equals(Material.WHEAT) ||
                                offHandMaterial.equals(Material.WHEAT) || mainHandMaterial.equals(Material.SEEDS) || offHandMaterial.equals(Material.SEEDS) || mainHandMaterial.equals(Material.CARROT_ITEM) ||
                                offHandMaterial.equals(Material.CARROT_ITEM) || mainHandMaterial.equals(Material.EGG) || offHandMaterial.equals(Material.EGG)  || mainHandMaterial.equals(Material.ARMOR_STAND)  || offHandMaterial.equals(Material.ARMOR_STAND)) {
                            if(TownyEntityLimits.hasPermission(targetPlayer, "bypass")) {
                                // The first nearby holder with bypass lets the spawn through and
                                // ends the loop, so players checked after them get no message.
                                event.setCancelled(false);
                                return;
                            }

                            String message = TownyEntityLimits.config.getString("limit_message");
                            if (!message.isEmpty()) {
                                // replaceAll takes a regex, which these placeholders match
                                // literally; %entity% becomes e.g. "hostileMonsters monsters".
                                message = message.replaceAll("%amount%", "" + maxLimitEntity);
                                message = message.replaceAll("%entity%", "" + replacementString + " monsters");
                                TownyEntityLimits.sendErrColoredMessage(targetPlayer, message);
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerIntract(PlayerInteractEvent event)
    {
        if(event.getPlayer() == null) return;
        // Only right-clicks can use spawn eggs or place armor stands, so other actions are
        // ignored.
        if(event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
        {
            if(TownyEntityLimits.hasPermission(event.getPlayer(), "bypass")) return;

            if(event.getMaterial().equals(Material.MONSTER_EGG) || event.getMaterial().equals(Material.MONSTER_EGGS) || event.getMaterial().equals(Material.ARMOR_STAND))
            {
                // A second egg or armor-stand click during the cooldown is cancelled outright,
                // limiting such clicks to about one per 16 ticks per player.
                if(!delayBetweenChecks(event.getPlayer().getUniqueId()))
                {
                    event.setCancelled(true);
                    return;
                }

                Location location = null;
                // A block click is checked at that block; a click in the air falls back to the
                // player's own location.
                if(event.getClickedBlock() != null)
                    location = event.getClickedBlock().getLocation();
                else
                    location = event.getPlayer().getLocation();

                // Only armor stands are limited here; spawn eggs are left to onCreatureSpawn.
                if(event.getMaterial().equals(Material.ARMOR_STAND))
                    if(isBlocked("ARMOR_STAND", event.getPlayer(), location))
                    {
                        if(!TownyEntityLimits.hasPermission(event.getPlayer(), "bypass"))
                            event.setCancelled(true);
                        return;
                    }
            }
        }
    }

    @EventHandler
    public void onEntityPlace(HangingPlaceEvent event)
    {
        // The entity type's name is the limit key; isBlocked rewrites "itemframe" to "item_frame"
        // so it matches an ITEM_FRAME entry.
        String entityName = event.getEntity().getType().getName();
        if(event.getPlayer() == null) return;
        if(TownyEntityLimits.hasPermission(event.getPlayer(), "bypass")) return;

        // With no tiers configured there is nothing to look up, so placement is allowed.
        if(countValueList == null || countValueList.size() == 0) return;

        if(isBlocked(entityName, event.getPlayer(), event.getBlock().getLocation()))
            event.setCancelled(true);
    }

    @EventHandler
    public void onEntityPlace(BlockMultiPlaceEvent event)
    {
        if(event.getPlayer() == null) return;
        if(TownyEntityLimits.hasPermission(event.getPlayer(), "bypass")) return;

        if(countValueList == null || countValueList.size() == 0) return;

        //Only blocks with a special state implementation or one of these types are counted
        if(!event.getBlock().getState().getClass().getName().endsWith("CraftBlockState") ||
                event.getBlock().getType().equals(Material.REDSTONE_COMPARATOR_OFF) ||
                event.getBlock().getType().toString().endsWith("BANNER") ||
                event.getBlock().getType().equals(Material.ENDER_CHEST) ||
                event.getBlock().getType().equals(Material.ENCHANTMENT_TABLE) ||
                event.getBlock().getType().equals(Material.DAYLIGHT_DETECTOR) ||
                event.getBlock().getType().equals(Material.FLOWER_POT))
        {
            // formatEntity groups variant materials under one key, so every sign variant shares
            // the SIGN limit.
            String entityName = formatEntity(event.getBlock().getType().name());
            if (isBlocked(entityName, event.getPlayer(), event.getBlock().getLocation()))
                event.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityPlace(BlockPlaceEvent event)
    {
        if(event.getPlayer() == null) return;
        if(TownyEntityLimits.hasPermission(event.getPlayer(), "bypass")) return;

        if(countValueList == null || countValueList.size() == 0) return;

        // Same filter as the multi-place handler: blocks whose state class is not the plain
        // CraftBlockState, plus the listed types.
        if(!event.getBlock().getState().getClass().getName().endsWith("CraftBlockState") ||
                event.getBlock().getType().equals(Material.REDSTONE_COMPARATOR_OFF) ||
                event.getBlock().getType().toString().endsWith("BANNER") ||
                event.getBlock().getType().equals(Material.ENDER_CHEST) ||
                event.getBlock().getType().equals(Material.ENCHANTMENT_TABLE) ||
                event.getBlock().getType().equals(Material.DAYLIGHT_DETECTOR) ||
                event.getBlock().getType().equals(Material.FLOWER_POT))
        {
            String entityName = formatEntity(event.getBlock().getType().name());
            if (isBlocked(entityName, event.getPlayer(), event.getBlock().getLocation()))
                event.setCancelled(true);
        }
    }

    /**
     * Maps material names to shared limit keys by substring, checked in order, so e.g.
     * REDSTONE_COMPARATOR_OFF becomes REDSTONE_COMPARATOR; unmatched names pass through unchanged.
     */
    private String formatEntity(String entityName)
    {
        if(entityName.contains("SIGN"))
            entityName = "SIGN";
        else if(entityName.contains("BANNER"))
            entityName = "BANNER";
        else if(entityName.contains("REDSTONE_COMPARATOR"))
            entityName = "REDSTONE_COMPARATOR";
        return entityName;
    }

    /**
     * Returns true and starts a 16-tick cooldown (about 0.8 s at 20 ticks per second) when the
     * player is not cooling down, false otherwise.
     */
    private boolean delayBetweenChecks(final UUID playerId) {
        if (safety.contains(playerId))
            return false;
        safety.add(playerId);
        Bukkit.getScheduler().runTaskLaterAsynchronously(main, new Runnable() {
            @Override
            public void run() {
                safety.remove(playerId);
            }
        }, 16L);
        return true;
    }

    /**
     * Returns true when the town's tier limit for this name is already reached, after sending the
     * player the limit message; false when there is no resident count, tier or limit.
     */
    private boolean isBlocked(String entityName, Player player, Location location)
    {
        Integer townMembersCount = entityHandler.getResidentCount(location);

        if(entityName.equalsIgnoreCase("itemframe"))
            entityName = "item_frame";

        if(townMembersCount == null) return false;

        if(countValueList.size() == 0) return false;

        int index = findIndex(townMembersCount);
        // Keys are looked up upper-cased, so "item_frame" finds an ITEM_FRAME entry.
        Integer maxLimitEntity = (Integer)MaxLimitEntitys.get(index).get(entityName.toUpperCase());

        // The limit was read under the grouped key, but counting needs a real material, so
        // REDSTONE_COMPARATOR is turned back into REDSTONE_COMPARATOR_OFF before matchMaterial.
        entityName = entityName.replaceAll("REDSTONE_COMPARATOR", "REDSTONE_COMPARATOR_OFF");
        if(maxLimitEntity == null) return false;

        int countOfEntities = entityHandler.getEntities(player, Material.matchMaterial(entityName), location, maxLimitEntity);
        // The same >= rule as for spawns: placement is blocked once the count equals the limit.
        if(countOfEntities >= maxLimitEntity)
        {
            String message = TownyEntityLimits.config.getString("limit_message");
            if (!message.isEmpty()) {
                message = message.replaceAll("%amount%", "" + maxLimitEntity);
                // The message shows the material name, so comparators appear as
                // REDSTONE_COMPARATOR_OFF.
                message = message.replaceAll("%entity%",  entityName);

                TownyEntityLimits.sendErrColoredMessage(player, message);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the last tier whose threshold is at or below the count, or 0 if the
     * count is below the first threshold. With thresholds [1, 5, 10]: count 7 stops at 10 and
     * returns 1, count 5 matches index 1, count 0 returns 0, and count 20 runs off the end and
     * returns 2. An empty list returns -1.
     */
    public int findIndex(int townMembersCount)
    {
        int index = -1; Integer value;
        for(Iterator<Integer> i = countValueList.iterator(); i.hasNext(); ) {
            value = i.next();
            index+=1;
            if(value == townMembersCount)
                return index;
            else if(townMembersCount <= value)
                if(value > townMembersCount)
                {
                    if(index == 0)
                        return index;
                    else
                        return index-1;
                }
        }
        return countValueList.size() -1;
    }
    /**
     * Collects each tier's numResidents in list order; a tier without that key adds null.
     */
    private ArrayList<Integer> getCountValues()
    {
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        for(Map<?,?> map : MaxLimitEntitys) {
            resultList.add((Integer)map.get("numResidents"));
        }
        return resultList;
    }
}
