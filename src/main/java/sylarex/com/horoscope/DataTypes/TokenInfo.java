package sylarex.com.horoscope.DataTypes;

/**
 * The API token the server gives a new user.
 */
public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
