/*
 * Orders ad entities by ascending start time for AdEntityStore.getEntities; equal start times
 * compare as 0.
 */
package cn.norralin.ztsdk;

import cn.norralin.ztsdk.entity.AdEntity;

import java.util.Comparator;

public final class EntityComparator implements Comparator {

    final AdEntityStore store;

    public EntityComparator(AdEntityStore store) {
        this.store = store;
    }

    @Override
    public int compare(Object o1, Object o2) {
        AdEntity entity1 = (AdEntity) o1;
        AdEntity entity2 = (AdEntity) o2;
        // Comparing with < and > instead of subtracting keeps large long values from overflowing
        // the int result.
        return entity1.getStartTime() > entity2.getStartTime() ? 1 :
               (entity1.getStartTime() < entity2.getStartTime() ? -1 : 0);
    }
}
