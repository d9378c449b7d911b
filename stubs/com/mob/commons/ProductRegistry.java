// Stand-in for MobTech's product registry (com.mob.commons.ProductRegistry): the products in use, by tag.
package com.mob.commons;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProductRegistry {
    private static final Map<String, MobProduct> PRODUCTS = new LinkedHashMap<>();

    private ProductRegistry() {
    }

    public static synchronized void register(MobProduct product) {
        PRODUCTS.put(product.getProductTag(), product);
    }
}
