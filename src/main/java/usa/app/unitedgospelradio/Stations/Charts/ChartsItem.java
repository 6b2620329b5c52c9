package usa.app.unitedgospelradio.Stations.Charts;

import java.io.Serializable;

public class ChartsItem implements Serializable{
    private String artist, song, videolink;
    private String stationId;

    public ChartsItem(String ar, String s, String vl) {
        this.artist = ar;
        this.song = s;
        this.videolink = vl;
    }

    // Getters and Setters

    public void setArtist(String dat) {
        this.artist = dat;
    }
    public void setSong(String s) {
        this.song = s;
    }
    public void setVideolink(String vl) {
        this.videolink = vl;
    }

    public String getArtist() {
        return artist;
    }
    public String getSong() {
        return song;
    }
    public String getVideolink() { return videolink; }
}
