package app.support;

import java.util.List;

/**
 * Hands command lines to the native accelerator library.
 */
public interface NativeManager {
    void invokeAsync(List<String> list);

    void invoke(List<String> list);

    boolean init();

    /** runs one command line now */
    default void execute(List<String> list) {
        invoke(list);
    }
}
