/*
 * Plain mutable holder for a title, subtitle and description string.
 */
package unnamed;

public final class TextInfo {
    public String title;
    public String subtitle;
    public String description;
}
