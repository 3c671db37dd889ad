/*
 * Maps a file name to one of seven integer kinds by its extension, compared case-insensitively. A
 * missing or unknown extension falls back to KIND_OTHER.
 */
package app.support;

import java.util.Locale;

/**
 * Tells which kind of file a large file is, from its extension.
 */
public final class AdSourceResolver {
    /**
     * Kind codes returned by getSlotKind; KIND_OTHER (0) is also the fallback for anything
     * unrecognized.
     */
    public static final int KIND_OTHER = 0;
    public static final int KIND_VIDEO = 1;
    public static final int KIND_AUDIO = 2;
    public static final int KIND_IMAGE = 3;
    public static final int KIND_ARCHIVE = 4;
    public static final int KIND_DOCUMENT = 5;
    public static final int KIND_APK = 6;

    private AdSourceResolver() {
    }

    public static int getSlotKind(String fileName) {
        String ext = FileNames.extensionOf(fileName);
        // A null extension returns early, because toLowerCase on null would throw before the
        // switch.
        if (ext == null) {
            return KIND_OTHER;
        }
        // Locale.ROOT keeps the lowering the same under any device locale. For example, the
        // extension "MKV" becomes "mkv" and gives KIND_VIDEO, and "TXT" gives KIND_DOCUMENT.
        switch (ext.toLowerCase(Locale.ROOT)) {
            case "mp4": case "mkv": case "avi": case "mov": case "3gp": case "wmv": case "flv": case "webm":
                return KIND_VIDEO;
            case "mp3": case "aac": case "wav": case "flac": case "ogg": case "m4a": case "amr":
                return KIND_AUDIO;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return KIND_IMAGE;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return KIND_ARCHIVE;
            case "pdf": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "txt":
                return KIND_DOCUMENT;
            case "apk":
                return KIND_APK;
            // Any extension not listed, such as "exe", ends up here.
            default:
                return KIND_OTHER;
        }
    }
}
