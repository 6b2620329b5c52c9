/*
 * Data for one child menu entry; MenuAdapter shows its childTitle and childImage.
 */
package usa.app.unitedgospelradio;

class ChildItem {

    String childItemId;
    String childTitle;
    String childLink;
    String childImage;
    String childLayoutview;
    String childRssLink;
    String childCategoryId;
    String childApplicationId;
    String childEnableDatetime;
    Integer childPosition;
}
