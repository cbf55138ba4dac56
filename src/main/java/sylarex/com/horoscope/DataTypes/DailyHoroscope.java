package sylarex.com.horoscope.DataTypes;

import java.util.List;

/**
 * One sign's horoscope for a day, as the server sends it: the general text, then one text per
 * topic in tab order.
 */
public class DailyHoroscope {
    private int sign;
    private String text;
    private List<Topic> topics;

    public int getSign() {
        return sign;
    }

    public String getText() {
        return text;
    }

    public List<Topic> getTopics() {
        return topics;
    }
}
