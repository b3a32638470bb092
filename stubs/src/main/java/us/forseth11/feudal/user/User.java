// Stand-in for Feudal's User: a player, and the uuid of its kingdom ("" when in none).
package us.forseth11.feudal.user;

public class User {
    private final String kingdomUUID;

    public User(String kingdomUUID) {
        this.kingdomUUID = kingdomUUID;
    }

    public String getKingdomUUID() {
        return kingdomUUID;
    }
}
