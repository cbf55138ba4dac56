package sylarex.com.horoscope.DataTypes;

/**
 * One topic's text of a daily horoscope; topicId is a TopicId id, 1 to 5.
 */
public class Topic {
    private int topicId;
    private String text;

    public int getTopicId() {
        return topicId;
    }

    public String getText() {
        return text;
    }
}
