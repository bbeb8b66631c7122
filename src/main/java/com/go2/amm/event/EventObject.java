/*
 * Carries an event payload identified by an action string, with a map for named values and one
 * optional object; Go2Interface posts it on EventBus.
 */
package com.go2.amm.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 事件数据对象
public class EventObject extends ArrayList{
    private String action;
    private Map<String,Object> mMap = new HashMap<>();
    private Object mObject;

    public EventObject(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getMap() {
        return mMap;
    }

    public Object getObject() {
        return mObject;
    }

    /**
     * Returns this so construction and payload setting can be chained.
     */
    public EventObject setObject(Object object) {
        this.mObject = object;
        return this;
    }

}
