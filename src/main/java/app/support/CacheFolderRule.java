/*
 * A mutable holder for one cache-folder rule: id, name, owning package, folder path, a numeric
 * type and a display title. Every field starts at its Java default (0 or null) until a setter is
 * called. Nothing is checked or derived.
 */
package app.support;

/**
 * A cache folder rule read from the quick clean database, with the title shown for it.
 */
public class CacheFolderRule {
    private int id;
    private String name;
    private String packageName;
    private String path;
    private int type;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
