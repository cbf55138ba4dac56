package sylarex.com.horoscope.DataTypes;

/**
 * Signs carry their own ids, 1 to 12; 0 stands for no sign.
 */
public enum Sign {
    Aries(1),
    Taurus(2),
    Gemini(3),
    Cancer(4),
    Leo(5),
    Virgo(6),
    Libra(7),
    Scorpio(8),
    Sagittarius(9),
    Capricorn(10),
    Aquarius(11),
    Pisces(12);

    int id;

    Sign(int id) {
        this.id = id;
    }

    /**
     * Looks up by sign id, not by ordinal. Any id outside 1 to 12 returns null.
     */
    public static Sign valueOf(int id){
        for(Sign sign : Sign.values()){
            if(sign.id == id) return sign;
        }
        return null;
    }

    public int getId(){
        return id;
    }
}
