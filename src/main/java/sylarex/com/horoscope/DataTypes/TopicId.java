/*
 * Maps five topics to fixed numeric ids and to localized labels. valueOf(int) and getId convert
 * between a constant and its number, and getTranslation picks one string resource per topic from
 * the given Context.
 */
package sylarex.com.horoscope.DataTypes;

import android.content.Context;

import sylarex.com.horoscope.R;

public enum  TopicId  {
    Love(1),
    Work(2),
    Money(3),
    Health(4),
    Sex(5);

    int id;

    TopicId(int id) {
        this.id = id;
    }

    /**
     * Linear search over the five constants. An id with no match, such as 0 or 6, returns null
     * rather than throwing, so callers must check for null.
     */
    public static TopicId valueOf(int id){
        for(TopicId topic : TopicId.values()){
            if(topic.id == id) return topic;
        }
        return null;
    }

    public int getId(){
        return id;
    }

    public String getTranslation(Context context) {
        switch (this){
            case Love:
                return context.getString(R.string.love);
            case Work:
                return context.getString(R.string.work);
            case Money:
                return context.getString(R.string.money);
            case Health:
                return context.getString(R.string.health);
            case Sex:
                return context.getString(R.string.sex);
        }
        // Reached only by a constant that has no case above; all five constants have one.
        return null;
    }
}
