/*
 * Immutable record of one news entry, Serializable so a whole list can travel as an Intent extra
 * from the news list to the pager; every field is set once by the constructor and read through
 * getters.
 */
package usa.app.unitedgospelradio.News;

import java.io.Serializable;

public class NewsItem implements Serializable {

    private String image;
    private String title;
    /**
     * Display-ready date and time; empty when the list was built without dates or the date could
     * not be parsed.
     */
    private String cdate;
    private String ctime;
    private String description;
    /**
     * Holds the feed's content:encoded text, which may be empty.
     */
    private String contentEncoded;
    private String shortDescription;
    private String link;
    private String comments;
    /**
     * Set to zero for items built from an RSS feed.
     */
    private int imageWidth;
    private int imageHeight;
    private String urls;

    public NewsItem(String image, String title, String cdate, String ctime, String description, String contentEncoded,
                    String shortDescription, String link, String comments, int imageWidth, int imageHeight, String urls) {

        this.image = image;
        this.title = title;
        this.cdate = cdate;
        this.ctime = ctime;
        this.description = description;
        this.contentEncoded = contentEncoded;
        this.shortDescription = shortDescription;
        this.link = link;
        this.comments = comments;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.urls = urls;
    }

    public String getImage() {
        return image;
    }
    public String getTitle() {
        return title;
    }
    public String getCdate() {
        return cdate;
    }
    public String getCtime() {
        return ctime;
    }
    public String getDescription() {
        return description;
    }
    public String getContentEncoded() {
        return contentEncoded;
    }
    public String getShortDescription() {
        return shortDescription;
    }
    public String getLink() {
        return link;
    }
    public String getComments() {
        return comments;
    }
    public String getUrls() {
        return urls;
    }
}
