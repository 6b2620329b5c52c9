/*
 * Holds one program or producer record: title, short and full description, start and end time, day
 * list, image path and URL string. It is Serializable, and it is built and read only through its
 * plain setters and getters. The list adapter reads the title, short description, image and times.
 * ProgramFragmentItem filters on the day field, and the detail NewsItem takes the full description
 * and URLs.
 */
package usa.app.unitedgospelradio.Stations.Program;

import java.io.Serializable;

public class ProgramItem implements Serializable {

    private String title;
    /**
     * Shown in list rows. The full description goes to the detail screen.
     */
    private String shortdescription;
    private String description;
    /**
     * Passed together with timeend to AppService.convertProgramTime to make the displayed time
     * range.
     */
    private int timestart;
    private int timeend;
    /**
     * Comma-separated day numbers from 1 for Monday to 7 for Sunday, matched token by token in
     * ProgramFragmentItem.
     */
    private String day;
    /**
     * A path relative to the app domain. Callers prefix it only when it is non-empty.
     */
    private String image;
    private String urls;

    public ProgramItem(String title, String shortdescription, String description, int timestart, int timeend, String day, String image, String urls) {
        this.title = title;
        this.shortdescription = shortdescription;
        this.description = description;
        this.timestart = timestart;
        this.timeend = timeend;
        this.day = day;
        this.image = image;
        this.urls = urls;
    }

    public void setImage(String image) { this.image = image; }
    public void setTitle(String title) { this.title = title; }
    public void setShortDescription(String description) { this.shortdescription = description; }
    public void setDescription(String description) { this.description = description; }
    public void setTimestart(int timestart) { this.timestart = timestart; }
    public void setTimeend(int timeend) { this.timeend = timeend; }
    public void setDay(String day) { this.day = day; }
    public void setUrls(String urls) { this.urls = urls; }

    public String getImage() { return image; }
    public String getTitle() { return title; }
    public String getShortDescription() { return shortdescription; }
    public String getDescription() { return description; }
    public int getTimestart() { return timestart; }
    public int getTimeend() { return timeend; }
    public String getDay() { return day; }
    public String getUrls() { return urls; }
}
