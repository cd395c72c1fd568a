// Stand-in for SwipeMenuListView (SwipeMenuCreator), written for this project.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
