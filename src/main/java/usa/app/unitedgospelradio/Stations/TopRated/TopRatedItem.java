/*
 * Holds one rated song as plain strings (artist, title, average rating, vote count and station
 * id), with a getter and setter for each; being Serializable, it can be put in a Bundle or Intent.
 */
package usa.app.unitedgospelradio.Stations.TopRated;

import java.io.Serializable;

/**
 * Top Rated POJO.
 */

public class TopRatedItem implements Serializable {

    /**
     * The average and the vote count are kept as text exactly as given; nothing here parses or
     * checks them, so callers that need numbers must convert them.
     */
    private String artist;
    private  String song;
    private  String avg;
    private  String votes;
    private  String stationId;


    //constructor
    public TopRatedItem(String artist, String song, String avg, String votes, String stationId) {

        this.artist = artist;
        this.song = song;
        this.avg = avg;
        this.votes = votes;
        this.stationId =stationId;

    }



    public  void setArtist(String artist) {

        this.artist = artist;
    }
    public  void setSong(String song) {

        this.song = song;
    }
    public  void setAvg(String avg) {

        this.avg = avg;
    }
    public  void setVotes(String votes) {
        this.votes = votes;
    }
    public void setStationId(String stationId){this.stationId =stationId;}

    public String getArtist(){
        return artist;
    }
    public String getSong(){
        return song;
    }
    public String getAvg(){
        return avg;
    }
    public String getVotes(){
        return votes;
    }
    public String getStationId(){
        return stationId;
    }
}
