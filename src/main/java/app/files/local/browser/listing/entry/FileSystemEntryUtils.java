package app.files.local.browser.listing.entry;

import androidx.documentfile.provider.DocumentFile;

import java.util.Comparator;
import java.util.List;

import app.files.local.browser.listing.sort.SortType;

public final class FileSystemEntryUtils {
    private FileSystemEntryUtils() {
    }

    /** The document's entry; its path is its name, relative to the folder listed. */
    public static FileSystemEntry fromDocumentFile(DocumentFile file) {
        return new FileSystemEntry(file.getName(), file.getName(), file.length(), file.isDirectory(), file.lastModified());
    }

    /** Folders first, then by the sort type (name ascending, size and date descending). */
    public static void sortEntries(List<FileSystemEntry> entries, String path, SortType sortType) {
        Comparator<FileSystemEntry> order;
        switch (sortType) {
            case Size:
                order = Comparator.comparingLong(FileSystemEntry::getSize).reversed();
                break;
            case Date:
                order = Comparator.comparingLong(FileSystemEntry::getModified).reversed();
                break;
            default:
                order = Comparator.comparing(FileSystemEntry::getName, String.CASE_INSENSITIVE_ORDER);
        }
        entries.sort(Comparator.comparing((FileSystemEntry entry) -> !entry.isDirectory()).thenComparing(order));
    }
}
