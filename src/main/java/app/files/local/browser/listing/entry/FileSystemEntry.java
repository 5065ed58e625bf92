/*
 * Holds one listed file or folder. Every field is fixed when the entry is built except the path,
 * which setPath can replace later. toString marks folders so that they can be told apart from
 * files of the same name.
 */
package app.files.local.browser.listing.entry;

/** A file or folder in a file panel: its name, its path in the panel, size and modification time. */
public class FileSystemEntry {
    private final String name;
    /**
     * This is the only field that is not final. setPath may change it, while the name, size,
     * folder flag and time keep their constructed values.
     */
    private String path;
    private final long size;
    private final boolean directory;
    private final long modified;

    public FileSystemEntry(String name, String path, long size, boolean directory, long modified) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.directory = directory;
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getModified() {
        return modified;
    }

    @Override
    public String toString() {
        // A folder gets a trailing slash, so a folder named docs prints as docs/ and a file named
        // docs prints as docs.
        return directory ? name + "/" : name;
    }
}
