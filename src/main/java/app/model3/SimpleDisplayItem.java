/*
 * Holds one list entry's name, text, URL, flag and type, with flag defaulting to 0 and type to 2;
 * only the highlight text can change after construction. The display text depends on the flag:
 * zero shows the plain text, and any other value shows the highlight text wrapped in red HTML font
 * markup.
 */
package app.model3;

public final class SimpleDisplayItem implements DisplayItem {
    private int flag = 0;
    private int type = 2;
    private String name = null;
    private String text = null;
    private String url = null;
    private String highlightText;

    public SimpleDisplayItem() {
        name = null;
        text = null;
        url = null;
    }

    private SimpleDisplayItem(String name, String text, String url) {
        this(0, name, text, url, 2);
    }

    /**
     * Chains through the private constructor, so the entry always gets flag 0 and type 2.
     */
    public SimpleDisplayItem(String name, String text, String url, byte marker) {
        this(name, text, url);
    }

    public SimpleDisplayItem(int flag, String name, String text, String url, int type) {
        super();
        this.flag = flag;
        this.type = type;
        this.name = name;
        this.text = text;
        this.url = url;
    }

    public final String getName() {
        return this.name;
    }

    public final void setHighlightText(String text) {
        this.highlightText = text;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getFlag() {
        return this.flag;
    }

    public final int getType() {
        return this.type;
    }

    public final String getDisplayText() {
        // Example: flag 1 with highlight abc yields <font color="#FF0000">abc</font>; if no
        // highlight was set, the tags wrap the word null.
        return this.flag == 0 ? this.text : String.format("<font color=\"#FF0000\">%s</font>", new Object[]{this.highlightText});
    }

    public final String toString() {
        // Joins name, text and URL with commas, and any null part prints as the word null.
        return new StringBuilder(String.valueOf(this.name)).append(",").append(this.text).append(",").append(this.url).toString();
    }
}
