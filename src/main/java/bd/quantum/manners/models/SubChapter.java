/*
 * Holds one sub-chapter: its chapter and sub-chapter titles, HTML contents, manners array,
 * optional audio URL and an expanded flag, all read by the sub-chapter list when it binds a row or
 * opens the manners screen.
 */
package bd.quantum.manners.models;

public class SubChapter {

    private String chapterTitle;
    private String subChapterTitle;
    private String subChapterContents;
    /**
     * False after either constructor; when true, binding this entry scrolls the list to it.
     */
    private boolean isExpanded;
    private String[] manners;
    private String audioUrl;

    public SubChapter() {
    }

    /**
     * Leaves chapterTitle, manners and audioUrl null, so the row shows no headset icon until
     * setAudioUrl gives a non-empty value.
     */
    public SubChapter(String subChapterTitle, String subChapterContents) {
        this.subChapterTitle = subChapterTitle;
        this.subChapterContents = subChapterContents;
        this.isExpanded = false;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getSubChapterTitle() {
        return subChapterTitle;
    }

    public void setSubChapterTitle(String subChapterTitle) {
        this.subChapterTitle = subChapterTitle;
    }

    public String getSubChapterContents() {
        return subChapterContents;
    }

    public void setSubChapterContents(String subChapterContents) {
        this.subChapterContents = subChapterContents;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes reach this object.
     */
    public String[] getManners() {
        return manners;
    }

    public void setManners(String[] manners) {
        this.manners = manners;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }


}
