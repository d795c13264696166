package com.valralio.photoframeshq.model;

/**
 * A saved image file: its name and its path.
 */
public class FileModel {
    /**
     * Both fields stay null until set; the grid loads filePath.
     */
    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
