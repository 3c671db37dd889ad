package app.support;

/**
 * Names the activity an {@link ActivityHandler} works on.
 */
public class ActivityInfo {
    private final String name;

    public ActivityInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
