/*
 * Holds cache key names in pairs: one key for an API's cached data and a matching key, suffixed
 * _version, for its version.
 */
package com.sollaza.businesscontrol.util;

/**
 * 缓存接口数据及其版本号所用的键名
 */
public class CacheApiVersionModle {

    public static final String _ORG_QUERYORGLIST_VERSION_STRING = "_org_queryOrgList_version";

    public static final String _ORG_QUERYORGLIST_STRING = "_org_queryOrgList";

    //查询活动详情：
    public static final String _ACTIVITY_DETAILS_VERSION_STRING = "_activity_details_version";

    public static final String _ACTIVITY_DETAILS_STRING = "_activity_details";

}
