/*
 * Holds one comment as six strings: author, creation date, content, its own id, its parent id and
 * the item id. Being Serializable lets instances travel in Intent extras or Bundles. Only plain
 * getters and setters are provided, with no validation.
 */
package usa.app.unitedgospelradio.Comments;

import java.io.Serializable;

public class CommentsItem implements Serializable {
    private String author;
    private String createddate;
    private String content;
    private String id;
    private String parent_id;
    private String itemId;

    /**
     * Argument order is author, createddate, content, id, parent_id, itemId. All six are strings,
     * so swapping two of them still compiles.
     */
    public CommentsItem(String author, String createddate, String content, String id, String parent_id, String itemId) {
        this.author = author;
        this.createddate = createddate;
        this.content = content;
        this.id = id;
        this.parent_id = parent_id;
        this.itemId = itemId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
    public void setCreatedDate(String createddate) {
        this.createddate = createddate;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public String getAuthor() {
        return author;
    }
    public String getCreatedDate() {
        return createddate;
    }
    public String getContent() {
        return content;
    }
    public String getId() {
        return id;
    }
    public String getParentId() {
        return parent_id;
    }
    public String getItemId() {
        return itemId;
    }
}
