package com.teltanix.thaiastrolite;

/** One row of FileChooser's list: a folder, a backup file, or the way back to the parent. */
public class Option implements Comparable<Option> {
    private final String name, data, path;
    private final boolean folder, parent;

    public Option(String name, String data, String path, boolean folder, boolean parent) {
        this.name = name;
        this.data = data;
        this.path = path;
        this.folder = folder;
        this.parent = parent;
    }

    public String getName() { return name; }
    public String getData() { return data; }
    public String getPath() { return path; }
    public boolean isFolder() { return folder; }
    public boolean isParent() { return parent; }

    @Override
    public int compareTo(Option o) {
        return name.compareToIgnoreCase(o.getName());
    }
}
