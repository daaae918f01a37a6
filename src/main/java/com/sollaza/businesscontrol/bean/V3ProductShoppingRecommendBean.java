/*
 * Read-only model of shopping recommendations. It holds a list of product types, each with an id,
 * name and icon, and a list of factories, each with an id, name and logo. Either list may be null,
 * and nothing orders or links the two.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class V3ProductShoppingRecommendBean {
    private List<TypesBean> types;
    /**
     * factory is a list despite its singular name.
     */
    private List<FactoryBean> factory;

    public List<TypesBean> getTypes() {
        return types;
    }

    public List<FactoryBean> getFactory() {
        return factory;
    }

    public static class TypesBean {
        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class FactoryBean {
        private String id;
        private String name;
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
