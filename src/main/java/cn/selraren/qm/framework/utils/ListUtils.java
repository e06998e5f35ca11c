package cn.selraren.qm.framework.utils;

import java.util.List;

public class ListUtils {

    /**
     * True when the list is null or has no element.
     */
    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }
}
