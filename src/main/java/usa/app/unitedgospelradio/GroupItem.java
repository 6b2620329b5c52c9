/*
 * Data for one top-level menu entry; items holds its child entries and starts empty, so a group
 * without children reports zero.
 */
package usa.app.unitedgospelradio;

import java.util.ArrayList;
import java.util.List;

class GroupItem {

    String groupItemId;
    String groupTitle;
    String groupLink;
    String groupImage;
    String groupLayoutview;
    String groupRssLink;
    String groupCategoryId;
    String groupApplicationId;
    String groupEnableDatetime;
    Integer groupPosition;

    List<ChildItem> items = new ArrayList<>();
}
