/*
 * Holds a sign's element as three settable values: its id, its translated name and its image. They
 * are filled in one by one through the setters and read back through the getters.
 */
package sylarex.com.horoscope.DataTypes;

import android.graphics.drawable.Drawable;

/**
 * A sign's element with its translated name and image.
 */
public class SignElement {
    private SignElementId id;
    private String name;
    private Drawable drawable;

    public SignElementId getId() {
        return id;
    }

    public void setId(SignElementId id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
