/*
 * Caches the last entity count per owner key and material, so callers can skip recounting while
 * that count stays well below the limit.
 */
package io.github.prisavik.townyentitylimits;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class LimitCache<T>
{
    private Map<T,HashMap<Material,Integer >> cache = new HashMap<>();

    public Integer interval = 10;


    public boolean useCache(T t, Material m, Integer currentLimit)
    {
        if(!cache.containsKey(t))
        {
            return false;
        }
        if(!cache.get(t).containsKey(m))
        {
            return false;
        }
        // Recount unless the cached count plus interval is below the limit: with interval 10 and
        // limit 50, a cached 30 gives 40 and the cache is used, while 42 gives 52 and forces a
        // recount.
        if((cache.get(t).get(m)+interval)>=currentLimit)
        {
            return false;
        }
        return true;
    }

    public void updateCache(T t, Material m, Integer entityCount)
    {
        HashMap<Material, Integer> innerMap = cache.get(t);

        if(innerMap==null) {
            innerMap = new HashMap<>();
        }
        innerMap.put(m, entityCount);
        cache.put(t, innerMap);
    }

    public Integer getCachedCount(T t, Material m)
    {

        return cache.get(t).get(m);
    }
}
