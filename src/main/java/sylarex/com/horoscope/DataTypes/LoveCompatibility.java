package sylarex.com.horoscope.DataTypes;

/**
 * The server's verdict on two signs in love.
 */
public class LoveCompatibility {
    private String text;

    public String getText() {
        return text;
    }
}
