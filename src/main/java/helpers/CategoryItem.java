/*
 * A menu entry's title, asset file name and new mark, as read from the index; items order by their
 * titles.
 */
package helpers;

/**
 * An item of a category: a button's title, the asset file of its messages and its "new" mark.
 * Items sort by title.
 */
public class CategoryItem implements Comparable<CategoryItem> {
    private final String title;
    private final String fileName;
    private final boolean isNew;

    public CategoryItem(String title, String fileName, boolean isNew) {
        this.title = title;
        this.fileName = fileName;
        this.isNew = isNew;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    public int compareTo(CategoryItem other) {
        // Uses case-sensitive String order, so Life_Status comes before Love_Status because i
        // precedes o.
        return title.compareTo(other.title);
    }
}
