/*
 * Four element constants; their declaration order fixes their ordinal values.
 */
package sylarex.com.horoscope.DataTypes;

public enum SignElementId {
    Fire,
    Earth,
    Air,
    Water
}
