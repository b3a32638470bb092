// Stand-in for Feudal's Kingdom: its name, uuid, members' names and claimed lands.
package us.forseth11.feudal.kingdoms;

import java.util.ArrayList;
import java.util.List;

public class Kingdom {
    private final String name;
    private final String uuid;
    private final List<String> members = new ArrayList<>();
    private final List<Land> land = new ArrayList<>();

    public Kingdom(String name, String uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public String getUUID() {
        return uuid;
    }

    public List<String> getMembers() {
        return members;
    }

    public List<Land> getLand() {
        return land;
    }
}
