/*
 * Holds the fields of one history entry behind plain getters and setters that store and return
 * values exactly as given, with no validation or conversion, so each setter call simply replaces
 * the previous value.
 */
package history;

/**
 * Mutable holder for one history entry. Unset strings stay null, fileSize stays 0 and selected
 * stays false. equals and hashCode are not overridden, so two items with the same uuid are still
 * distinct in collections.
 */
public class HistoryItem {
    /**
     * Read through getId and written through setId; nothing here enforces uniqueness or rejects
     * null.
     */
    private String uuid;
    /**
     * Exposed through getThumbnail and setThumbnail rather than accessors named after this field.
     */
    private String coverUrl;
    private String filePath;
    private String title;
    private String artist;
    private String mimeType;
    private String fileName;
    private String album;
    private String genre;
    /**
     * Stored as given, so zero or negative sizes are accepted without complaint.
     */
    private long fileSize;
    /**
     * Written by setChecked and read by isSelected; both names refer to this one flag.
     */
    private boolean selected;
    private String contentUri;
    /**
     * Holds 0 until setAlbumId is called, since no initializer assigns another value.
     */
    private long albumId;
    private String date;
    private String source;

    public String getId() {
        return uuid;
    }

    public void setChecked(boolean selected) {
        this.selected = selected;
    }

    public String getThumbnail() {
        return coverUrl;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String uuid) {
        this.uuid = uuid;
    }

    public String getPath() {
        return filePath;
    }

    public String getGenre() {
        return genre;
    }

    public void setPath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setThumbnail(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    /**
     * The media-store album id; -1 marks an item without album art.
     */
    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * "Local" or "YouTube".
     */
    public String getSource() {
        return source;
    }

    /**
     * Any string, null included, is stored; nothing restricts the value to particular labels.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
