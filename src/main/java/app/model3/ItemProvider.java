/*
 * Read-only contract for an entry offering description, icon, id, label and link strings.
 */
package app.model3;

public interface ItemProvider {
    public abstract String getDescription();

    public abstract String getIcon();

    public abstract String getId();

    public abstract String getLabel();

    public abstract String getLink();
}
