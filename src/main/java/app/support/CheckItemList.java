package app.support;

import java.util.List;

/**
 * The list of checks made by {@link NetworkCheckItems#createItems}; it is the scanner that runs them.
 */
public class CheckItemList extends NetworkScanner {

    public CheckItemList(List<CheckItem> items) {
        super(items);
    }
}
