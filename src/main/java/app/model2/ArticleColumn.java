/*
 * Holds one column as an id and a name. Two columns are equal only when both values match and both
 * objects are exactly ArticleColumn.
 */
package app.model2;

import java.io.Serializable;
import java.util.Objects;

public class ArticleColumn implements Serializable {

    private static final long serialVersionUID = -8920459455528687078L;
    private String columnId;
    private String columnName;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        Class<?> otherClass = o.getClass();
        // Uses an exact class check rather than instanceof, so a subclass instance is never equal
        // to an ArticleColumn.
        if (ArticleColumn.class == otherClass) {
            ArticleColumn column = (ArticleColumn) o;
            // Objects.equals treats two null ids, or two null names, as equal.
            return Objects.equals(columnId, column.columnId) && Objects.equals(columnName, column.columnName);
        }
        return false;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the two methods consistent
        // for hash-based collections.
        return Objects.hash(columnId, columnName);
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
