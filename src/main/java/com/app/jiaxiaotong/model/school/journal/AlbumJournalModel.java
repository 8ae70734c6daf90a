package com.app.jiaxiaotong.model.school.journal;

/**
 * One authority in the choice list: name holds the ClassAlbumJournalEnum key, value its label.
 */
public class AlbumJournalModel {
    private String name;
    private String value;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
