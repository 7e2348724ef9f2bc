/*
 * Contract for a list entry exposing name, URL, flag, type and display text, plus a highlight
 * setter.
 */
package app.model3;

public interface DisplayItem {
    public abstract String getDisplayText();

    public abstract void setHighlightText(String text);

    public abstract String getName();

    public abstract int getFlag();

    public abstract int getType();

    public abstract String getUrl();
}
