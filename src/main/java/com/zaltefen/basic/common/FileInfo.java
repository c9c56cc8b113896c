/*
 * Mutable record for one file: its name, absolute path, size, FileType category, add time and a
 * selection flag used when files are picked from a list. Fields are public and the accessors only
 * read or assign them.
 */
package com.zaltefen.basic.common;

/**
 * 文件信息实体类
 *
 */
public class FileInfo {

    public String name;
    public String absolutePath;
    public long size;
    public FileType type;
    /**
     * Has a setter but no getter, so readers use the field directly.
     */
    public long addTime;
    /**
     * Starts unselected; nothing in this class changes it except setSelected or a direct write.
     */
    public boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    /**
     * The labels differ from the field names (fileName, fileAbsPath, fileAddDataTime), and
     * selected is not printed.
     */
    @Override
    public String toString() {
        return "FileInfo{" +
                "fileName='" + name + '\'' +
                ", fileAbsPath='" + absolutePath + '\'' +
                ", fileSize=" + size +
                ", fileType=" + type +
                ", fileAddDataTime=" + addTime +
                '}';
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public enum FileType {
        IMG, VIDEO, AUDIO, APK, DOC, PDF, PPT, XLS, TXT, ZIP
    }
}
