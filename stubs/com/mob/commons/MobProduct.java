// Stand-in for MobTech's product contract (com.mob.commons.MobProduct): an SDK product by its tag.
package com.mob.commons;

public interface MobProduct {
    String getProductTag();
}
