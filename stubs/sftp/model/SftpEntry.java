package sftp.model;

/** Stand-in for the SFTP library's directory entry: name, path, size, kind and modification time. */
public class SftpEntry {
    private final String name;
    private String path;
    private final long size;
    private final boolean directory;
    private final long modified;

    public SftpEntry(String name, String path, long size, boolean directory, long modified) {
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
}
