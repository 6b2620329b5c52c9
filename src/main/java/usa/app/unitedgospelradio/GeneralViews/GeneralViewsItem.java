/*
 * Holds one content entry as twenty-four string fields, all filled by a single constructor and
 * each readable and writable afterwards through a getter and setter pair. The class implements
 * Serializable, so a whole entry can be put in an Intent or Bundle as one extra. It does no
 * parsing or validation, and any field may be null. RelatedAdapter reads the title, short
 * description and image of each entry to draw a row, and builds a full URL from the image value by
 * prefixing the app domain.
 */
package usa.app.unitedgospelradio.GeneralViews;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping a field changes it; an entry serialized before such a change cannot then be read
 * back.
 */
public class GeneralViewsItem implements Serializable {

    private String id;
    private String date;
    private String title;
    private String shortdescription;
    private String description;
    /**
     * RelatedAdapter appends this value to AppService.getAppDomain(), so it is stored as a path
     * relative to that domain rather than a full URL.
     */
    private String image;
    private String form;
    private String events;
    private String eventstart;
    private String eventend;
    private String phone;
    private String email;
    private String location;
    private String rawlocation;
    private String photogallery;
    private String videogallery;
    private String formtitle;
    private String path;
    private String related;
    private String categoryid;

    /**
     * These four fields also come last in the constructor's parameter list, after categoryid.
     */
    private String sliderurl;
    private String urls;
    private String authors;
    private String location_name;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and are
     * silently stored in the wrong fields; callers must follow this exact order, ending with
     * sliderurl, urls, authors and location_name.
     */
    public GeneralViewsItem(String id, String date, String title, String shortdescription, String description,
                            String image, String form, String events, String eventstart, String eventend, String phone, String email,
                            String location, String rawlocation, String photogallery, String videogallery, String formtitle,
                            String path, String related, String categoryid, String sliderurl, String urls, String authors, String location_name) {

        this.id = id;
        this.date = date;
        this.title = title;
        this.shortdescription = shortdescription;
        this.description = description;
        this.image = image;
        this.form = form;
        this.events = events;
        this.eventstart = eventstart;
        this.eventend = eventend;
        this.phone = phone;
        this.email = email;
        this.location = location;
        this.rawlocation = rawlocation;
        this.photogallery = photogallery;
        this.videogallery = videogallery;
        this.formtitle = formtitle;
        this.path = path;
        this.related = related;
        this.categoryid = categoryid;

        this.sliderurl = sliderurl;
        this.urls = urls;
        this.authors = authors;
        this.location_name = location_name;
    }

    /**
     * Setters store the value as given, including null or empty strings, with no checks.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The method names use camel case (ShortDescription, EventStart, RawLocation) while the fields
     * are all lower case; each pair still reads and writes the same field.
     */
    public void setShortDescription(String shortdescription) {
        this.shortdescription = shortdescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public void setEventStart(String eventstart) {
        this.eventstart = eventstart;
    }

    public void setEventEnd(String eventend) {
        this.eventend = eventend;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRawLocation(String rawlocation) {
        this.rawlocation = rawlocation;
    }

    public void setPhotogallery(String photogallery) {
        this.photogallery = photogallery;
    }

    public void setVideogallery(String videogallery) {
        this.videogallery = videogallery;
    }

    public void setFormtitle(String formtitle) {
        this.formtitle = formtitle;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }


    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortdescription;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getForm() {
        return form;
    }

    public String getEvents() {
        return events;
    }

    public String getEventStart() {
        return eventstart;
    }

    public String getEventEnd() {
        return eventend;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLocation() {
        return location;
    }

    public String getRawLocation() {
        return rawlocation;
    }

    public String getVideogallery() {
        return videogallery;
    }

    public String getPhotogallery() {
        return photogallery;
    }

    /**
     * The getter is spelled getFormTitle but the setter is setFormtitle; both act on formtitle, so
     * code or tools that pair accessors by name will not match them.
     */
    public String getFormTitle() {
        return formtitle;
    }

    public String getPath() {
        return path;
    }

    public String getRelated() {
        return related;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setSliderurl(String sliderurl) {
        this.sliderurl = sliderurl;
    }

    public String getSliderurl() {
        return sliderurl;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getUrls() {
        return urls;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getAuthors() {
        return authors;
    }

    /**
     * This pair keeps the underscore from the field name, unlike the other accessors.
     */
    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }
}
