package com.miberex.beclasses.model;

/**
 * One study note under "notes"; notes holds the URL of its PDF.
 */
public class NotesModal {

    private String title;
    private String subject;
    private String chapter;
    /**
     * "notes", "questions" or "test".
     */
    private String type;
    private String notes;
    private String className;

    public NotesModal() {
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getChapter() {
        return chapter;
    }

    public String getType() {
        return type;
    }

    public String getNotes() {
        return notes;
    }

    public String getClassName() {
        return className;
    }
}
