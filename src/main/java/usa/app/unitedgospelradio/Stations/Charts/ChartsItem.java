/*
 * Holds one chart entry's artist, song and video link as plain strings with no checks, so any of
 * them may be null; ChartsAdapter blanks a null artist or song and hides play when the link is
 * empty.
 */
package usa.app.unitedgospelradio.Stations.Charts;

import java.io.Serializable;

public class ChartsItem implements Serializable{
    private String artist, song, videolink;
    private String stationId;

    public ChartsItem(String artist, String song, String videolink) {
        this.artist = artist;
        this.song = song;
        this.videolink = videolink;
    }

    // Getters and Setters

    public void setArtist(String artist) {
        this.artist = artist;
    }
    public void setSong(String song) {
        this.song = song;
    }
    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    public String getArtist() {
        return artist;
    }
    public String getSong() {
        return song;
    }
    public String getVideolink() { return videolink; }
}
