/*
 * Holds a list of tab entries, each with an id and a name. ListBean also has setters, so entries
 * can be built or renamed in code, while the outer list has only a getter.
 */
package com.sollaza.businesscontrol.bean;

import java.util.List;

public class TypesTabBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
