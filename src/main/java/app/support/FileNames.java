package app.support;

/**
 * File name helpers.
 */
public final class FileNames {
    private FileNames() {
    }

    /** the text after the last dot of the name, or null when there is none */
    public static String extensionOf(String fileName) {
        if (fileName == null) {
            return null;
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash || dot == fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dot + 1);
    }
}
