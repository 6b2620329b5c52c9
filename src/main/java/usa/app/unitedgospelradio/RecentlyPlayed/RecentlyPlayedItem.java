/*
 * Immutable record of one played song with its artist, date, time and the station it played on,
 * Serializable so it can be written out or passed along as a whole.
 */
package usa.app.unitedgospelradio.RecentlyPlayed;

import java.io.Serializable;

public class RecentlyPlayedItem implements Serializable {
    private String artist, song, date, time, station;

    public RecentlyPlayedItem(String artist, String song, String date, String time, String station) {
        this.artist = artist;
        this.song = song;
        this.date = date;
        this.time = time;
        this.station = station;
    }

    public String getArtist() {
        return artist;
    }
    public String getSong() {
        return song;
    }
    public String getDate() {
        return date;
    }
    public String getTime() {
        return time;
    }
    public String getStation() {
        return station;
    }
}
