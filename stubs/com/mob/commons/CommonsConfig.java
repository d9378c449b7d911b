// Stand-in for MobTech's shared settings (com.mob.commons.CommonsConfig): device ids come from the
// shared generator, not one per product.
package com.mob.commons;

public final class CommonsConfig {
    private CommonsConfig() {
    }

    public static boolean useProductGenerator() {
        return false;
    }
}
